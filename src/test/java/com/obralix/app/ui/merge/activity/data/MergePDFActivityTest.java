/*
 * Drives the merge flow on two PDFs written in setUp: from the merged-files home screen, through
 * the picker and the password and file-name dialogs, to PDFService. Helpers wrap each user step.
 * open waits for the picker's rows, tap selects a row by file name, password and name fill dialogs
 * found by fragment tag, and click idles the main looper around a tap. The main test runs the
 * started service itself, then checks the home list, the toast, a single viewer start and the
 * merged page widths. The other tests check refusals, the back prompt and an early update event.
 */
package com.obralix.app.ui.merge.activity.data;

import static com.obralix.app.ui.explorer.BrowseTestSupport.resetProcessState;
import static com.obralix.app.ui.explorer.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.app.core.event.EventType;
import com.obralix.app.core.event.FileUpdateEvent;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.services.PDFService;
import com.obralix.app.ui.create.activity.data.CreatePDFActivityTest;
import com.obralix.app.ui.merge.activity.home.HomeMergePDFActivity;
import com.obralix.app.ui.merge.content.MergePDFAdapter;
import com.obralix.app.ui.pdfviewer.v2.PDFViewOnlineActivity;
import com.obralix.app.util.storage.DownloadDirectory;
import com.obralix.pdfreader.R;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class MergePDFActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetProcessState();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1L << 32 is 4,294,967,296 bytes, 4 GiB; with an int 1, Java would mask the shift
        // distance to 0 and give 1.
        memory.availMem = 1L << 32;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Registers 1,048,576 total, free and available blocks for the storage root, so a
        // free-space reading there finds room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        // The output folder must exist before a merged file is saved there and before the
        // taken-name test creates a file in it.
        new File(DownloadDirectory.DIR_DEFAULT_PDF_OUTPUT).mkdirs();
        // the device's PDFs: 2 pages 200 pt wide, 3 pages 300 pt wide behind a password
        pdf("two.pdf", 2, 200, null);
        pdf("three.pdf", 3, 300, "secret");
    }

    @Test
    public void mergesAPlainAndAProtectedPdfInPickOrderThenListsAndOpensItOnce() throws Exception {
        HomeMergePDFActivity home = Robolectric.buildActivity(HomeMergePDFActivity.class).setup().get();
        click(() -> home.findViewById(R.id.iv_merge).performClick());
        // The picker is built from the very intent home started, so whatever home put into it is
        // kept.
        MergePDFActivity merge = open(shadowOf(home).getNextStartedActivity());

        tap(merge, "two.pdf");
        tap(merge, "three.pdf");
        // Tapping the protected file opens the password dialog; only the right password adds it,
        // which makes the count 02.
        password(merge, "secret");
        assertEquals("02 " + app.getString(R.string.lbl_selected), text(merge, R.id.toolbar_title));
        click(() -> merge.findViewById(R.id.toolbar_done).performClick());
        name(merge, "joined");
        assertTrue(merge.isFinishing());

        Intent job = shadowOf(app).getNextStartedService();
        // Robolectric records the service start without running it; building PDFService from that
        // intent and calling startCommand runs the job the picker handed over.
        Robolectric.buildService(PDFService.class, job).create().startCommand(0, 1);
        RecyclerView merged = home.findViewById(R.id.rv_contents);
        waitFor(() -> merged.getAdapter().getItemCount() == 1);

        assertEquals(app.getString(R.string.lbl_merge_file_success), ShadowToast.getTextOfLatestToast());
        assertEquals(PDFViewOnlineActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // A second poll that returns null shows the viewer was started exactly once.
        assertNull(shadowOf(home).getNextStartedActivity());
        try (PDDocument pdf = PDDocument.load(new File(DownloadDirectory.DIR_DEFAULT_PDF_OUTPUT, "joined.pdf"))) {
            StringBuilder widths = new StringBuilder();
            for (PDPage page : pdf.getPages()) widths.append((int) page.getMediaBox().getWidth()).append(' ');
            // Widths in merged order are two 200 pt pages from two.pdf, then three 300 pt pages
            // from three.pdf, so pick order is kept; the load needs no password, so the output is
            // not protected.
            assertEquals("200 200 300 300 300 ", widths.toString());
        }
    }

    @Test
    public void aWrongPasswordIsRefusedAndAskedAgain() {
        MergePDFActivity merge = open(new Intent(app, MergePDFActivity.class));

        tap(merge, "three.pdf");
        password(merge, "wrong");

        // The title stays the plain merge label, so nothing was selected, and the same password
        // fragment remains visible for another try.
        assertEquals(app.getString(R.string.msg_wrong_password), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.lbl_merge_pdf), text(merge, R.id.toolbar_title));
        DialogFragment again = (DialogFragment) merge.getSupportFragmentManager().findFragmentByTag("fragment_enter_password");
        assertTrue(again != null && again.isVisible());
    }

    @Test
    public void oneFileCannotBeMerged() {
        MergePDFActivity merge = open(new Intent(app, MergePDFActivity.class));

        tap(merge, "two.pdf");

        assertEquals(View.GONE, merge.findViewById(R.id.toolbar_done).getVisibility());
    }

    @Test
    public void aNameThatIsTakenIsRefused() throws Exception {
        MergePDFActivity merge = open(new Intent(app, MergePDFActivity.class));
        // The file is created after open and before naming, so only the name check can find it.
        new File(DownloadDirectory.DIR_DEFAULT_PDF_OUTPUT, "taken.pdf").createNewFile();
        tap(merge, "two.pdf");
        tap(merge, "three.pdf");
        password(merge, "secret");
        click(() -> merge.findViewById(R.id.toolbar_done).performClick());

        name(merge, "taken");

        assertEquals(app.getString(R.string.msg_file_exists), ShadowToast.getTextOfLatestToast());
        // No service start is recorded and the picker stays open, so nothing was merged.
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(merge.isFinishing());
    }

    @Test
    public void backWithASelectionAsksBeforeLeaving() {
        MergePDFActivity merge = open(new Intent(app, MergePDFActivity.class));
        tap(merge, "two.pdf");

        merge.onBackPressed();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The back prompt is a MaterialDialog, unlike the AlertDialogs elsewhere; its positive
        // action leaves the screen.
        assertTrue(dialog instanceof MaterialDialog && dialog.isShowing());
        assertFalse(merge.isFinishing());
        click(() -> ((MaterialDialog) dialog).getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick());
        assertTrue(merge.isFinishing());
    }

    @Test
    public void theMergedListOpensOnItsEmptyStateWithoutStorageAccess() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Only create runs, with no start or resume, so the empty state must already show after
        // onCreate.
        HomeMergePDFActivity home = Robolectric.buildActivity(HomeMergePDFActivity.class).create().get();

        assertEquals(View.VISIBLE, home.findViewById(R.id.empty_data).getVisibility());
    }

    @Test
    public void aFileCheckedBeforeTheListHasLoadedIsNoFault() {
        // With a TestScheduler as the io scheduler, io work waits until the test advances it,
        // which it never does, so the list is still unloaded when the event arrives.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            // open() is not used here because its wait needs the loaded list.
            MergePDFActivity merge = Robolectric.buildActivity(MergePDFActivity.class).setup().get();
            CreatePDFActivityTest.Failures failures = new CreatePDFActivityTest.Failures(merge);
            EventBus.getDefault().register(failures);

            // The event reports two.pdf as updated while the adapter is still empty; failures must
            // then hold nothing thrown, shown as "[]".
            EventBus.getDefault().post(new FileUpdateEvent(EventType.UPDATE_PDF_FILE,
                    new FileInfo(new File(Environment.getExternalStorageDirectory(), "two.pdf")), 9));

            EventBus.getDefault().unregister(failures);
            assertEquals("[]", failures.thrown.toString());
        } finally {
            // Reset in finally, so later tests get the normal io scheduler even when an assertion
            // fails.
            RxJavaPlugins.reset();
        }
    }

    private MergePDFActivity open(Intent intent) {
        MergePDFActivity merge = Robolectric.buildActivity(MergePDFActivity.class, intent).setup().get();
        RecyclerView list = merge.findViewById(R.id.rv_contents);
        // listed, and each file's password check done
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && list.findViewHolderForAdapterPosition(0).itemView.isEnabled()
                && list.findViewHolderForAdapterPosition(1).itemView.isEnabled());
        return merge;
    }

    private static void tap(MergePDFActivity merge, String name) {
        RecyclerView list = merge.findViewById(R.id.rv_contents);
        MergePDFAdapter adapter = (MergePDFAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Matching the adapter's file name rather than row text finds the row however the name
            // is displayed.
            if (adapter.getFile(i).getName().equals(name)) {
                View row = list.findViewHolderForAdapterPosition(i).itemView;
                click(row::performClick);
                return;
            }
        }
        // Reaching here means no listed file has that name.
        throw new AssertionError(name + " not listed");
    }

    private static void password(MergePDFActivity merge, String password) {
        DialogFragment dialog = (DialogFragment) merge.getSupportFragmentManager().findFragmentByTag("fragment_enter_password");
        ((EditText) dialog.getView().findViewById(R.id.et_password)).setText(password);
        click(() -> dialog.getView().findViewById(R.id.btn_ok).performClick());
    }

    /** The name typed in the file-name dialog, OK, and OK on the one-time background notice. */
    private static void name(MergePDFActivity merge, String name) {
        DialogFragment dialog = (DialogFragment) merge.getSupportFragmentManager().findFragmentByTag("fragment_enter_file_name");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        ((EditText) alert.findViewById(R.id.et_file_name)).setText(name);
        click(() -> alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        Dialog notice = ShadowDialog.getLatestDialog();
        // The notice shows only once. When it was already seen, the latest dialog is the name
        // alert itself or a closed one, and nothing more is tapped.
        if (notice != alert && notice instanceof AlertDialog && notice.isShowing()) {
            click(() -> ((AlertDialog) notice).getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        }
    }

    private static void pdf(String name, int pages, float width, String password) throws Exception {
        try (PDDocument document = new PDDocument()) {
            // Each page is width by 400 points.
            for (int i = 0; i < pages; i++) document.addPage(new PDPage(new PDRectangle(width, 400)));
            // The given password is the user password needed to open the file; "owner" is a
            // separate owner password.
            if (password != null) document.protect(new StandardProtectionPolicy("owner", password, new AccessPermission()));
            document.save(new File(Environment.getExternalStorageDirectory(), name));
        }
    }

    private static String text(MergePDFActivity merge, int id) {
        return ((TextView) merge.findViewById(id)).getText().toString();
    }

    /** A tap as a user makes it: past the app's double-click guard. */
    private static void click(Runnable tap) {
        // Moving the looper clock one second forward before the tap clears the guard window, and
        // idling afterwards runs what the tap posted before any assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

}
