/*
 * Tests HomeScanPDFActivity, the screen that lists scanned PDFs. Rx io work runs inline on a
 * trampoline scheduler, and process state is reset around each test. ScanPDFActivityTest's media
 * provider is registered empty for the screen to query. One test fills the file repository, checks
 * which file is listed, and taps a row and the camera button to check the started intents; the
 * other starts the screen without storage permission.
 */
package com.obralix.app.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obralix.app.core.DataManager;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.ui.explorer.BrowseTestSupport;
import com.obralix.app.ui.explorer.PDFFileAdapter;
import com.obralix.app.ui.pdfviewer.v2.PDFViewOnlineActivity;
import com.obralix.app.ui.scan.activity.home.HomeScanPDFActivity;
import com.obralix.app.ui.scan.activity.scan.ScanPDFActivity;
import com.obralix.pdfreader.R;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class HomeScanPDFActivityTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Kept in a field so tearDown can close whichever screen the test built.
     */
    private ActivityController<HomeScanPDFActivity> screen;

    @Before
    public void setUp() {
        // Work scheduled on io runs at once on the calling thread, so its results are in place
        // after the main looper idles.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        BrowseTestSupport.resetProcessState();
        Robolectric.setupContentProvider(ScanPDFActivityTest.MediaProvider.class, MediaStore.AUTHORITY);
        // The image list is static and shared with the other scan tests, so it is emptied for each
        // test.
        ScanPDFActivityTest.MediaProvider.images.clear();
    }

    @After
    public void tearDown() {
        // a screen left open would stay subscribed to the app's event bus in later tests
        screen.close();
        RxJavaPlugins.reset();
        BrowseTestSupport.resetProcessState();
    }

    @Test
    public void listsTheScannedPdfsOpensOneAndStartsAScan() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pdf = temp.newFile("scan.pdf");
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.save(pdf);
        }
        // Two files go in, under types 4 and 3; only the one under 4 is expected in the list.
        DataManager.getInstance().getFileRepository().insertFile(new FileInfo(pdf), "4");
        DataManager.getInstance().getFileRepository().insertFile(new FileInfo(temp.newFile("made.pdf")), "3");

        screen = Robolectric.buildActivity(HomeScanPDFActivity.class).setup();
        HomeScanPDFActivity activity = screen.get();
        shadowOf(Looper.getMainLooper()).idle();

        PDFFileAdapter adapter = (PDFFileAdapter) ((RecyclerView) activity.findViewById(R.id.rv_contents)).getAdapter();
        assertEquals(1, adapter.getItemCount());
        assertEquals(pdf.getPath(), adapter.getItem(0).getPath());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_created).getVisibility());

        // A second of looper time passes so the click guard accepts a new click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((RecyclerView) activity.findViewById(R.id.rv_contents)).getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFViewOnlineActivity.class.getName(), opened.getComponent().getClassName());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.iv_camera).performClick();
        // lets ButterKnife's click guard, which is shared by every screen, take clicks again
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanPDFActivity.class.getName(), started.getComponent().getClassName());
        // The camera button must start the scan screen with action_scan set to launcher_camera.
        assertEquals("launcher_camera", started.getStringExtra("action_scan"));
    }

    @Test
    public void opensWithoutStoragePermissionShowingTheEmptyView() {
        // Only create runs, and this test grants no permission; the empty view must show and the
        // refresh list stay hidden.
        screen = Robolectric.buildActivity(HomeScanPDFActivity.class).create();
        HomeScanPDFActivity activity = screen.get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_data).getVisibility());
        assertTrue(activity.findViewById(R.id.refresh_list).getVisibility() != View.VISIBLE);
    }
}
