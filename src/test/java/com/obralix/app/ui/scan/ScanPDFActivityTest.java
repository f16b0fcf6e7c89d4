/*
 * Tests the scan flow: ScanPDFActivity collects pages from the gallery screen or from a camera
 * intent, edits them by rotating, cropping and deleting, and on save hands the job to PDFService.
 * Rx io and computation schedulers run inline, a fake media index feeds the gallery, and external
 * storage points at the parent of the PDF output folder. Every screen a test opens goes through
 * open, which records it so tearDown can close it. Page images are checked by decoding the files
 * the pager adapter names, and saved PDFs are loaded with PDFBox.
 */
package com.obralix.app.ui.scan;

import static com.obralix.app.ui.explorer.BrowseTestSupport.resetProcessState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.app.adapter.PdfPagerAdapter;
import com.obralix.app.core.DataManager;
import com.obralix.app.services.PDFService;
import com.obralix.app.ui.explorer.BrowseTestSupport;
import com.obralix.app.ui.explorer.PDFFileAdapter;
import com.obralix.app.ui.pdfviewer.v2.PDFViewOnlineActivity;
import com.obralix.app.ui.cropper.CropImageView;
import com.obralix.app.ui.scan.activity.crop.CropImageActivity;
import com.obralix.app.ui.scan.activity.gallery.GalleryPDFActivity;
import com.obralix.app.ui.scan.activity.home.HomeScanPDFActivity;
import com.obralix.app.ui.scan.activity.scan.ScanPDFActivity;
import com.obralix.app.util.storage.DownloadDirectory;
import com.obralix.pdfreader.R;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Native graphics mode makes Bitmap encoding, decoding and pixel reads real, which the size and
 * pixel checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanPDFActivityTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** The device's media index as the gallery reads it: the image paths given by a test. */
    public static class MediaProvider extends BrowseTestSupport.DeviceMediaStore {
        /**
         * Static, so the tests and the provider instance Robolectric creates share the list; tests
         * fill it before each gallery query.
         */
        static final List<String> images = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row per path, with the path in the first requested column and every other column
            // null.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : images) {
                Object[] row = new Object[projection.length];
                row[0] = path;
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    /**
     * Every screen opened in a test, closed in tearDown in the order it was opened.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private ActivityController<ScanPDFActivity> controller;
    private ScanPDFActivity activity;

    @Before
    public void setUp() {
        // Both io and computation work run inline on the calling thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MediaProvider.images.clear();
        resetProcessState();
        // the app keeps the storage folder it first saw: this test's storage is that folder
        File storage = new File(DownloadDirectory.DIR_DEFAULT_PDF_OUTPUT).getParentFile();
        // The folder is created before it is set as external storage.
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
    }

    @After
    public void tearDown() {
        // screens left open would stay subscribed to the app's event bus in later tests
        for (ActivityController<?> opened : screens) {
            opened.close();
        }
        RxJavaPlugins.reset();
        resetProcessState();
    }

    /**
     * setup takes the screen through create, start and resume before it is recorded.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks as a user would, after the app's click throttles have let go. */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        view.performClick();
        idle();
    }

    /**
     * A solid one-colour PNG of the given size in the temporary folder; later checks read that
     * width and height back.
     */
    private File png(String name, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = temp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void startScan(String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanPDFActivity.class);
        intent.putExtra("action_scan", action);
        controller = open(ScanPDFActivity.class, intent);
        activity = controller.get();
        idle();
    }

    /** Answers the gallery request the scan screen made by tapping the first image in the gallery screen. */
    private void pickFromGallery(File image) {
        MediaProvider.images.clear();
        MediaProvider.images.add(image.getPath());
        // Takes the request the scan screen made and checks that it targets the gallery screen.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GalleryPDFActivity.class.getName(), request.getComponent().getClassName());
        ActivityController<GalleryPDFActivity> gallery = open(GalleryPDFActivity.class, request);
        idle();
        RecyclerView grid = gallery.get().findViewById(R.id.rv_gallery);
        // The grid is measured and laid out at 960 by 1600 so it has child rows to tap.
        grid.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 960, 1600);
        click(grid.getChildAt(0));
        assertEquals(Activity.RESULT_OK, shadowOf(gallery.get()).getResultCode());
        // The gallery's result goes back to the scan screen as if the gallery had returned to it.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(gallery.get()).getResultIntent());
        idle();
    }

    private String pageText() {
        return ((TextView) activity.findViewById(R.id.pageNumber)).getText().toString();
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.view_pager);
    }

    private File page(int index) {
        // The adapter's URI string is used as a plain file path.
        return new File(((PdfPagerAdapter) pager().getAdapter()).getUri(index).toString());
    }

    /** A light page whose top-left quarter is dark, so its turn can be seen. */
    private File markedPage(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 0xffeeeeee is light grey and 0xff202020 dark grey; the loops paint x below width/2 and y
        // below height/2.
        bitmap.eraseColor(0xffeeeeee);
        for (int x = 0; x < width / 2; x++) {
            for (int y = 0; y < height / 2; y++) {
                bitmap.setPixel(x, y, 0xff202020);
            }
        }
        File file = temp.newFile("marked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static boolean dark(Bitmap bitmap, int x, int y) {
        // The low byte of an ARGB int is blue; on these grey pixels all channels match, so 0xee
        // (238) reads as light and 0x20 (32) as dark.
        return (bitmap.getPixel(x, y) & 0xff) < 128;
    }

    /** Taps the crop button, lets the crop screen run with the given steps, and hands its result back. */
    private void crop(java.util.function.Consumer<CropImageActivity> steps) {
        click(activity.findViewById(R.id.iv_crop));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(203, request.requestCode);
        // The crop screen is built from the same intent the scan screen sent.
        ActivityController<CropImageActivity> crop = open(CropImageActivity.class, request.intent);
        idle();
        steps.accept(crop.get());
        // Done must finish the crop screen; its result code and intent are then handed back to the
        // scan screen.
        click(crop.get().findViewById(R.id.toolbar_done));
        assertTrue(crop.get().isFinishing());
        shadowOf(activity).receiveResult(request.intent, shadowOf(crop.get()).getResultCode(),
                shadowOf(crop.get()).getResultIntent());
        idle();
    }

    private static void chooseRatio(CropImageActivity crop, String label) {
        RecyclerView ratios = crop.findViewById(R.id.rv_ratio);
        // Only ratio rows already laid out are searched, and a missing label fails the test.
        for (int i = 0; i < ratios.getChildCount(); i++) {
            TextView text = ratios.getChildAt(i).findViewById(R.id.tv_ratio);
            if (text.getText().toString().equals(label)) {
                click(ratios.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no ratio " + label);
    }

    /** Memory and storage enough for the scan screen and the service to take a save. */
    private static void roomToSave() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1L << 30 is 1073741824 bytes of free memory.
        memory.availMem = 1L << 30;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // The storage stats report 2^20 for the total, free and available block counts.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
    }

    /** Taps save, names the PDF, confirms the background notice; returns the service the screen started. */
    private Intent saveAs(String fileName) {
        click(activity.findViewById(R.id.toolbar_save));
        // The name dialog is a fragment tagged fragment_enter_file_name whose dialog is an
        // AlertDialog.
        DialogFragment nameDialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("fragment_enter_file_name");
        AlertDialog name = (AlertDialog) nameDialog.getDialog();
        ((EditText) name.findViewById(R.id.et_file_name)).setText(fileName);
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Once the name is accepted, the newest dialog is the background notice.
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // The service intent is only taken here; the test builds and runs PDFService itself later.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PDFService.class.getName(), service.getComponent().getClassName());
        return service;
    }

    @Test
    public void twoGalleryImagesBecomeTwoPages() throws IOException {
        // The provider is registered in each test before the scan screen queries it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        startScan("launcher_gallery");
        pickFromGallery(png("first.png", 300, 200, 0xffeeeeee));
        click(activity.findViewById(R.id.toolbar_gallery));
        // The second image is picked through the toolbar gallery button, after the first page
        // exists.
        pickFromGallery(png("second.png", 120, 160, 0xff333333));

        // After the second pick the pager shows the new last page, 2 of 2.
        assertEquals("2/2", pageText());
        pager().setCurrentItem(0);
        idle();
        assertEquals("1/2", pageText());
        Bitmap first = BitmapFactory.decodeFile(page(0).getPath());
        assertNotNull(first);
        // Pages keep their picked sizes: the first is 300 wide and the second 160 high.
        assertEquals(300, first.getWidth());
        assertEquals(160, BitmapFactory.decodeFile(page(1).getPath()).getHeight());
    }

    @Test
    public void rotatingLeftThenRightTurnsTheSavedPage() throws IOException {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        startScan("launcher_gallery");
        // 300 by 200, with the top-left quarter dark.
        pickFromGallery(markedPage(300, 200));

        // Turning left makes the page 200 by 300 and moves the dark quarter from the top-left to
        // the bottom-left, so (10, 290) is dark and (10, 10) is light.
        click(activity.findViewById(R.id.iv_rotate_left));
        Bitmap left = BitmapFactory.decodeFile(page(0).getPath());
        assertEquals(200, left.getWidth());
        assertEquals(300, left.getHeight());
        assertTrue(dark(left, 10, 290));
        assertFalse(dark(left, 10, 10));

        // Turning right undoes the turn: the width is 300 again and the dark quarter is back at
        // the top-left.
        click(activity.findViewById(R.id.iv_rotate_right));
        Bitmap back = BitmapFactory.decodeFile(page(0).getPath());
        assertEquals(300, back.getWidth());
        assertTrue(dark(back, 10, 10));
    }

    @Test
    public void cropWithOneToOneSavesASquarePage() throws IOException {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        startScan("launcher_gallery");
        pickFromGallery(png("wide.png", 300, 200, 0xffeeeeee));
        File before = page(0);

        // 1:1 on 300 by 200 is bounded by the height, giving 200 by 200, and the page file keeps
        // its path.
        crop(screen -> chooseRatio(screen, "1:1"));

        assertEquals(before, page(0));
        Bitmap cropped = BitmapFactory.decodeFile(page(0).getPath());
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        assertEquals("1/1", pageText());

        // the cropped page keeps a name the crop screen reads, so it can be cropped again
        crop(screen -> chooseRatio(screen, "3:4"));
        // 3:4 on 200 by 200 is bounded by the height, giving 200 high and 150 wide.
        Bitmap again = BitmapFactory.decodeFile(page(0).getPath());
        assertEquals(150, again.getWidth());
        assertEquals(200, again.getHeight());
    }

    @Test
    public void anUnreadableFirstImageClosesTheScreenWithAMessage() throws IOException {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        startScan("launcher_gallery");
        // Text saved under a PNG name cannot be decoded, so the first page fails to load.
        File broken = temp.newFile("broken.png");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not an image".getBytes());
        }
        pickFromGallery(broken);

        assertEquals(activity.getString(R.string.message_alert_image_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cropWithFreeRatioSavesTheWindowAsDragged() throws IOException {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        startScan("launcher_gallery");
        pickFromGallery(png("wide.png", 300, 200, 0xffeeeeee));

        crop(screen -> {
            chooseRatio(screen, screen.getString(R.string.lbl_free));
            CropImageView cropView = screen.findViewById(R.id.crop_image);
            // The free window starts 10% in from each side: 30 of 300 and 20 of 200 make (30, 20,
            // 270, 180).
            assertEquals(new Rect(30, 20, 270, 180), cropView.getCropRect());
            // drag the bottom-right corner 30 by 20 image pixels up and left
            View overlay = cropView.getCropOverlayView();
            // The image is fitted into the overlay at the smaller of the two scales and centred,
            // so image point (270, 180) sits at the centring offset plus 270 and 180 times the
            // scale.
            float scale = Math.min(overlay.getWidth() / 300f, overlay.getHeight() / 200f);
            float x = (overlay.getWidth() - 300 * scale) / 2 + 270 * scale;
            float y = (overlay.getHeight() - 200 * scale) / 2 + 180 * scale;
            long now = SystemClock.uptimeMillis();
            overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            // The move covers 30 and 20 image pixels converted to overlay pixels, and the release
            // happens at that same point.
            overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x - 30 * scale, y - 20 * scale, 0));
            overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 90, MotionEvent.ACTION_UP, x - 30 * scale, y - 20 * scale, 0));
            // Only the dragged corner moves: right becomes 270 - 30 = 240 and bottom becomes 180 -
            // 20 = 160.
            assertEquals(new Rect(30, 20, 240, 160), cropView.getCropRect());
        });

        Bitmap cropped = BitmapFactory.decodeFile(page(0).getPath());
        // The saved page is the window: 240 - 30 = 210 wide and 160 - 20 = 140 high.
        assertEquals(210, cropped.getWidth());
        assertEquals(140, cropped.getHeight());
    }

    @Test
    public void deletingTheCurrentPageLeavesTheOther() throws IOException {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        startScan("launcher_gallery");
        pickFromGallery(png("first.png", 300, 200, 0xffeeeeee));
        click(activity.findViewById(R.id.toolbar_gallery));
        pickFromGallery(png("second.png", 120, 160, 0xff333333));
        // After the second pick the current page is the second one, so deleting removes it along
        // with its file.
        File second = page(1);

        click(activity.findViewById(R.id.iv_delete));

        assertEquals("1/1", pageText());
        assertFalse(second.exists());
        assertEquals(300, BitmapFactory.decodeFile(page(0).getPath()).getWidth());
    }

    @Test
    public void backWithPagesAsksBeforeLeaving() throws IOException {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        startScan("launcher_gallery");
        pickFromGallery(png("first.png", 300, 200, 0xffeeeeee));

        // With a page present, back shows a confirm dialog instead of finishing.
        activity.onBackPressed();
        idle();
        assertFalse(activity.isFinishing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.msg_do_you_want_exits), dialog.getContentView().getText().toString());

        // The positive action confirms the exit and finishes the screen.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCameraShotBecomesAPage() throws IOException {
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A resolve entry makes the capture intent resolve to an activity, so the scan screen can
        // start a camera.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(capture, camera);
        startScan("launcher_camera");

        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // The camera writes to the EXTRA_OUTPUT URI, so the test writes a 160 by 240 PNG there and
        // returns RESULT_OK with no data.
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap shot = Bitmap.createBitmap(160, 240, Bitmap.Config.ARGB_8888);
        shot.eraseColor(0xffdddddd);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();

        assertEquals("1/1", pageText());
        Bitmap page = BitmapFactory.decodeFile(page(0).getPath());
        assertEquals(160, page.getWidth());
        // The page keeps the shot's size.
        assertEquals(240, page.getHeight());
    }

    @Test
    public void savingMakesOnePdfOfThePagesInOrderListedAndOpened() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        roomToSave();
        // Home is opened with no intent, and its gallery button gives the scan intent, which the
        // test then builds itself.
        ActivityController<HomeScanPDFActivity> home = open(HomeScanPDFActivity.class, null);
        click(home.get().findViewById(R.id.iv_gallery));
        Intent scan = shadowOf(home.get()).getNextStartedActivity();
        // Home is paused while the scan screen is in front and resumed before the service runs, so
        // what it lists and starts can be checked afterwards.
        home.pause();
        controller = open(ScanPDFActivity.class, scan);
        activity = controller.get();
        idle();
        pickFromGallery(png("wide.png", 300, 200, 0xffeeeeee));
        click(activity.findViewById(R.id.toolbar_gallery));
        pickFromGallery(png("tall.png", 120, 160, 0xff333333));

        Intent service = saveAs("receipts");

        // The scan screen is closed before the service runs.
        controller.close();
        home.resume();
        // startCommand with flags 0 and start id 1 runs the saved job; idling then delivers what
        // it posts to the main thread.
        Robolectric.buildService(PDFService.class, service).create().startCommand(0, 1);
        idle();

        File pdf = new File(DownloadDirectory.DIR_DEFAULT_PDF_OUTPUT, "receipts.pdf");
        try (PDDocument document = PDDocument.load(pdf)) {
            assertEquals(2, document.getNumberOfPages());
            // the wide page first (turned to lie on its page), the tall one second
            assertEquals(90, document.getPage(0).getRotation());
            assertEquals(0, document.getPage(1).getRotation());
        }
        PDFFileAdapter listed = (PDFFileAdapter) ((RecyclerView) home.get().findViewById(R.id.rv_contents)).getAdapter();
        assertEquals(pdf.getPath(), listed.getItem(0).getPath());
        // The repository holds the new PDF under type 4, the type HomeScanPDFActivityTest's listed
        // file uses.
        assertEquals("4", DataManager.getInstance().getFileRepository().findFile(pdf.getPath(), "4").getType());
        // After the save, home must start the viewer.
        Intent viewer = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(PDFViewOnlineActivity.class.getName(), viewer.getComponent().getClassName());
    }

    @Test
    public void aPageThatCannotBeReadWhenSavingFailsTheSaveAndKeepsThePages() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        roomToSave();
        startScan("launcher_gallery");
        pickFromGallery(png("first.png", 300, 200, 0xffeeeeee));
        click(activity.findViewById(R.id.toolbar_gallery));
        pickFromGallery(png("second.png", 120, 160, 0xff333333));
        File first = page(0);
        File second = page(1);
        Intent service = saveAs("unreadable");

        // The second page's file is overwritten with text after the save is queued and before the
        // service runs.
        try (FileOutputStream out = new FileOutputStream(second)) {
            out.write("not an image".getBytes());
        }
        Robolectric.buildService(PDFService.class, service).create().startCommand(0, 1);
        idle();

        // No PDF may be left behind, the first page's file must still exist, and the error toast
        // must show.
        assertFalse(new File(DownloadDirectory.DIR_DEFAULT_PDF_OUTPUT, "unreadable.pdf").exists());
        assertTrue(first.exists());
        assertEquals(activity.getString(R.string.lbl_create_file_error), ShadowToast.getTextOfLatestToast());
    }
}
