/*
 * Drives PDF creation from images end to end under Robolectric: a fake media provider lists three
 * generated images, the tests tap the gallery grid, name the output and start PDFService by hand,
 * then inspect the home screen's lists and the written PDF with PDFBox. The helpers step the main
 * looper and its clock, so taps get past the app's click guards and background loads have time to
 * finish. setUp resets process-wide state, refills the static image list and fakes enough memory
 * and free storage for the service's checks. Other tests cover a taken name, an empty pick, a
 * camera shot and a job queue left by a stopped service.
 */
package com.obralix.app.ui.create.activity.data;

import static com.obralix.app.ui.explorer.BrowseTestSupport.resetProcessState;
import static com.obralix.app.ui.explorer.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obralix.app.core.DataManager;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.data.models.PDFAction;
import com.obralix.app.services.PDFService;
import com.obralix.app.ui.create.activity.home.HomeCreatePDFActivity;
import com.obralix.app.ui.explorer.BrowseTestSupport;
import com.obralix.app.ui.pdfviewer.v2.PDFViewOnlineActivity;
import com.obralix.app.util.storage.DownloadDirectory;
import com.obralix.pdfreader.R;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

@RunWith(RobolectricTestRunner.class)
public class CreatePDFActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Static because Robolectric creates the Media provider itself and the provider reads its rows
     * from here; setUp clears and refills the list for each test.
     */
    private static final List<String> images = new ArrayList<>();
    private Application app;

    /** The device's image index, as MediaStore answers the gallery's query. */
    public static class Media extends BrowseTestSupport.DeviceMediaStore {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns all listed images, whatever the uri, projection or selection,
            // each with its file path in DATA and "Camera" as its bucket.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            for (String image : images) cursor.addRow(new Object[]{image, "Camera"});
            return cursor;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before any tap, so click-guard times and FileProvider roots left by an earlier test
        // cannot block this one.
        resetProcessState();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // "media" is the MediaStore authority, so the app's image queries reach the Media provider
        // above.
        Robolectric.setupContentProvider(Media.class, "media");
        images.clear();
        // Grid position n shows images[n-1], because position 0 is the camera tile: 1 is portrait
        // (120x360), 2 is landscape (300x150, wider than tall), 3 is photo (200x260).
        images.add(image("portrait.png", 120, 360, Bitmap.CompressFormat.PNG));
        images.add(image("landscape.jpg", 300, 150, Bitmap.CompressFormat.JPEG));
        images.add(image("photo.png", 200, 260, Bitmap.CompressFormat.PNG));
        // The output folder must exist before a name can be checked against it and the PDF written
        // there.
        new File(DownloadDirectory.DIR_DEFAULT_PDF_OUTPUT).mkdirs();
        // room for the service's memory and disk checks
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1L << 32 bytes is 4 GiB of available memory.
        memory.availMem = 1L << 32;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 1 << 20 = 1,048,576 blocks total, free and available, so the disk check sees ample room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
    }

    @Test
    public void makesOnePagePerPickedImageInPickOrderThenListsAndOpensThePdf() throws Exception {
        HomeCreatePDFActivity home = Robolectric.buildActivity(HomeCreatePDFActivity.class).setup().get();
        click(() -> home.findViewById(R.id.iv_create).performClick());
        // The home screen's create button starts CreatePDFActivity; the test opens it from the
        // intent Robolectric recorded.
        CreatePDFActivity create = open(shadowOf(home).getNextStartedActivity());

        // Picks photo, then portrait, then landscape; the PDF's pages must follow this order of
        // picking, not grid order.
        pick(create, 3);
        pick(create, 1);
        pick(create, 2);
        // The title pads the count to two digits: three picks show "03".
        assertEquals("03 " + app.getString(R.string.lbl_selected), ((TextView) create.findViewById(R.id.toolbar_title)).getText().toString());
        name(create, "made");

        // Robolectric only records the service intent that naming starts; the service is built
        // with that intent and started here, so the job runs inside the test.
        Intent job = shadowOf(app).getNextStartedService();
        RecyclerView running = home.findViewById(R.id.rv_creating_pdf);
        // Rows is attached before the service starts so it can see the job's row appear and then
        // go.
        Rows rows = new Rows(running);
        Robolectric.buildService(PDFService.class, job).create().startCommand(0, 1);
        RecyclerView created = home.findViewById(R.id.rv_contents);
        // Polls up to 500 times, 10 ms apiece, until the made file is listed.
        waitFor(() -> created.getAdapter().getItemCount() == 1);

        // most is the highest row count seen and now the present one: "1 0" means the job's row
        // was shown, then removed.
        assertEquals("listed while made, gone when done", "1 0", rows.most + " " + rows.now());
        assertEquals(PDFViewOnlineActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        String out = job.getStringExtra("file_path");
        // The name "made" becomes made.pdf in the default output folder, passed in the "file_path"
        // extra.
        assertEquals(new File(DownloadDirectory.DIR_DEFAULT_PDF_OUTPUT, "made.pdf").getAbsolutePath(), out);
        try (PDDocument pdf = PDDocument.load(new File(out))) {
            assertEquals(3, pdf.getNumberOfPages());
            // Page 0 is the photo, picked first; page 1 is the portrait, picked second.
            assertImage(pdf.getPage(0), 200, 260, 0);
            assertImage(pdf.getPage(1), 120, 360, 0);
            // a landscape image is turned upright on a page shown turned back
            assertImage(pdf.getPage(2), 150, 300, 90);
        }
    }

    @Test
    public void aNameThatIsTakenIsRefused() throws Exception {
        // An existing taken.pdf in the output folder makes the name "taken" collide.
        new File(DownloadDirectory.DIR_DEFAULT_PDF_OUTPUT, "taken.pdf").createNewFile();
        CreatePDFActivity create = open(new Intent(app, CreatePDFActivity.class));
        pick(create, 1);

        name(create, "taken");

        assertEquals(app.getString(R.string.msg_file_exists), ShadowToast.getTextOfLatestToast());
        // A refused name must not start the service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void doneWithNothingPickedAsksForImages() throws Exception {
        CreatePDFActivity create = open(new Intent(app, CreatePDFActivity.class));

        click(() -> create.findViewById(R.id.toolbar_done).performClick());

        assertEquals(app.getString(R.string.msg_no_items_have_been_selected), ShadowToast.getTextOfLatestToast());
        // With nothing picked the name dialog must not open at all.
        assertNull(create.getSupportFragmentManager().findFragmentByTag("fragment_enter_file_name"));
    }

    @Test
    public void aCameraShotJoinsTheGridAfterTheCameraTile() throws Exception {
        CreatePDFActivity create = open(new Intent(app, CreatePDFActivity.class));

        // Position 0 is the camera tile; tapping it must start an image-capture intent for a
        // result.
        click(() -> itemView(create, 0).performClick());
        Intent camera = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // No camera runs here, so the test writes a 40x40 PNG into the first file it finds in
        // IMAGE_DIR, the file the activity is expected to have made before launching the camera.
        File[] shots = new File(DownloadDirectory.IMAGE_DIR).listFiles();
        try (FileOutputStream out = new FileOutputStream(shots[0])) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data intent, so the shot can only be found by the file made before
        // the camera started.
        shadowOf(create).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        idle();

        RecyclerView grid = create.findViewById(R.id.rv_gallery);
        // 5 = camera tile + three listed images + the new shot.
        assertEquals(5, grid.getAdapter().getItemCount());
        // Position 1 is now the shot, right after the camera tile; picking it shows one selected.
        pick(create, 1);
        assertEquals("01 " + app.getString(R.string.lbl_selected), ((TextView) create.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void aQueueLeftByAStoppedServiceIsReloadedIntoTheRunningList() throws Exception {
        HomeCreatePDFActivity home = Robolectric.buildActivity(HomeCreatePDFActivity.class).setup().get();
        Queue<PDFAction> queue = new LinkedList<>();
        // The queued job takes the portrait image and writes left.pdf into the test's temporary
        // folder.
        queue.add(new PDFAction(1, Collections.singletonList(new FileInfo(images.get(0), "portrait.png")),
                new File(tmp.getRoot(), "left.pdf").getPath()));
        // Saved before any service exists, as a service stopped mid-queue would leave it.
        DataManager.getInstance().getActionRepository().saveQueue(queue);

        RecyclerView running = home.findViewById(R.id.rv_creating_pdf);
        Rows rows = new Rows(running);
        // EventBus only logs what a subscriber throws, so Failures collects the home screen's
        // exceptions for the assertion below.
        Failures failures = new Failures(home);
        EventBus.getDefault().register(failures);

        // Only create(), with no start command: the service must find the saved queue on its own.
        Robolectric.buildService(PDFService.class).create();

        // The reloaded job's row must appear on the home screen and then go.
        waitFor(() -> rows.most == 1 && rows.now() == 0);
        EventBus.getDefault().unregister(failures);
        // "[]" means none of the home screen's handlers threw while the job ran.
        assertEquals("[]", failures.thrown.toString());
    }

    private CreatePDFActivity open(Intent intent) {
        CreatePDFActivity create = Robolectric.buildActivity(CreatePDFActivity.class, intent).setup().get();
        RecyclerView grid = create.findViewById(R.id.rv_gallery);
        // Four items are the camera tile plus three images; position 3 must also have a bound view
        // holder, or pick would have no view to tap.
        waitFor(() -> grid.getAdapter().getItemCount() == 4 && grid.findViewHolderForAdapterPosition(3) != null);
        return create;
    }

    private static android.view.View itemView(CreatePDFActivity create, int position) {
        RecyclerView grid = create.findViewById(R.id.rv_gallery);
        // A position without a bound view holder gives null here, so only positions already laid
        // out can be tapped.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void pick(CreatePDFActivity create, int position) {
        click(() -> itemView(create, position).performClick());
    }

    /** Done, then the name typed in the file-name dialog and OK. */
    private static void name(CreatePDFActivity create, String name) {
        click(() -> create.findViewById(R.id.toolbar_done).performClick());
        // The activity shows its name dialog under this tag; doneWithNothingPickedAsksForImages
        // checks that same tag to see that it is absent.
        DialogFragment dialog = (DialogFragment) create.getSupportFragmentManager().findFragmentByTag("fragment_enter_file_name");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        ((EditText) alert.findViewById(R.id.et_file_name)).setText(name);
        // The positive button submits the typed name.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // the first job tells once that it runs in the background
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog() != alert) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
    }

    private static void assertImage(PDPage page, int width, int height, int rotation) throws Exception {
        // Takes the first image in the page's resources; each made page holds one image.
        COSName name = page.getResources().getXObjectNames().iterator().next();
        PDImageXObject image = (PDImageXObject) page.getResources().getXObject(name);
        // One "WxH@rotation" string compares all three values together, and a failure shows all
        // three at once.
        assertEquals(width + "x" + height + "@" + rotation, image.getWidth() + "x" + image.getHeight() + "@" + page.getRotation());
    }

    private String image(String name, int width, int height, Bitmap.CompressFormat format) throws Exception {
        File file = tmp.newFile(name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality value; only the JPEG is affected.
            bitmap.compress(format, 90, out);
        }
        // These temporary-folder paths are the rows the Media provider reports.
        return file.getPath();
    }

    /** What a screen's event handlers throw (EventBus only logs it). */
    public static class Failures {
        /**
         * Only exceptions from this subscriber count; those from other subscribers are skipped.
         */
        private final Object screen;
        public final List<Throwable> thrown = new ArrayList<>();

        public Failures(Object screen) {
            this.screen = screen;
        }

        @Subscribe
        public void onFailure(SubscriberExceptionEvent event) {
            // Matched by identity, so only the very screen given to the constructor counts.
            if (event.causingSubscriber == screen) thrown.add(event.throwable);
        }
    }

    /** The rows of the running-jobs list as they come and go. */
    private static class Rows extends RecyclerView.AdapterDataObserver {
        private final RecyclerView.Adapter<?> adapter;
        /**
         * Updated only in onChanged, so a list whose adapter signals just item ranges would leave
         * it at 0.
         */
        int most;

        Rows(RecyclerView list) {
            // The adapter is captured once; if the list gets a new adapter later, that one is not
            // watched.
            adapter = list.getAdapter();
            adapter.registerAdapterDataObserver(this);
        }

        int now() {
            return adapter.getItemCount();
        }

        @Override
        public void onChanged() {
            most = Math.max(most, now());
        }
    }

    /** A tap as a user makes it: past the app's double-click guard. */
    private static void click(Runnable tap) {
        // Moving the clock a second first lets the click guards (500 ms) accept this tap;
        // afterwards the looper is drained so the tap's effects are done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap.run();
        idle();
    }

    private static void idle() {
        // Runs only tasks already due; delayed tasks wait until the clock is moved.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
