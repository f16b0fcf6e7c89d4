/*
 * Robolectric tests that drive PDFViewOnlineActivity end to end with real PDFs built by PDFBox in
 * the app's files folder. Each test makes a file and starts the viewer with the intent a list or
 * another app would send. It then waits for the page label and checks views, toasts, dialogs,
 * started intents or stored data. Links are served by a local HttpServer bound to a free port,
 * which each test stops in a finally block. Toolbar taps go through click, which moves the clocks
 * forward first, and dialogs are looked up by fragment tag and awaited until visible.
 */
package com.obralix.app.ui.pdfviewer.v2;

import static com.obralix.app.ui.explorer.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.print.IPrintManager;
import android.view.MotionEvent;
import android.view.View;
import android.print.PrintManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.github.barteksc.pdfviewer.PDFView;
import com.obralix.app.core.DataManager;
import com.obralix.app.core.event.EventType;
import com.obralix.app.core.event.FileUpdateEvent;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.ui.main.MainActivity;
import com.obralix.app.util.storage.DownloadDirectory;
import com.obralix.pdfreader.R;
import com.sun.net.httpserver.HttpServer;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.obralix.app.ui.explorer.BrowseTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Each test builds its own PDFs and viewer screens, sharing only the application held in app.
 */
@RunWith(RobolectricTestRunner.class)
public class PDFViewOnlineActivityTest {
    /**
     * The Robolectric application, used for the files folder and for the resource strings the
     * checks compare against.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BrowseTestSupport.grantStorage();
    }

    @Test
    public void opensAPdfFromTheListWithTitlePageLabelAndSlider() throws Exception {
        // Three blank pages and no password.
        PDFViewOnlineActivity viewer = openFromList(makePdf("three.pdf", 3, null));

        assertEquals("three.pdf", text(viewer, R.id.toolbar_title));
        // The label is one-based over the page count, while the slider runs from index 0 to pages
        // minus one, so three pages give a max of 2.
        assertEquals("1/3", text(viewer, R.id.pageNumber));
        assertEquals(2, ((SeekBar) viewer.findViewById(R.id.pageSlider)).getMax());
    }

    @Test
    public void thePageBarSitsAtTheBottomBelowTheToolbarWhenNoBannerShows() throws Exception {
        PDFViewOnlineActivity viewer = openFromList(makePdf("three.pdf", 3, null));
        View bar = viewer.findViewById(R.id.bottom_progress);

        // The bar starts no higher than the toolbar's bottom edge, and its bottom edge equals its
        // parent's height, so it sits flush with the bottom.
        assertTrue(bar.getTop() >= viewer.findViewById(R.id.toolbar).getBottom());
        assertEquals(((View) bar.getParent()).getHeight(), bar.getBottom());
    }

    @Test
    public void goesToTheTypedPageAndAnswersAWrongOneWithAMessage() throws Exception {
        PDFViewOnlineActivity viewer = openFromList(makePdf("three.pdf", 3, null));

        goToPage(viewer, "3");
        // The move to page 3 is awaited before the wrong entries, so the final check shows they
        // left the page where it was.
        waitFor(() -> text(viewer, R.id.pageNumber).equals("3/3"));

        // 9 is past the last of three pages and the empty string is no number; both must give the
        // same toast.
        for (String wrong : new String[]{"9", ""}) {
            // Clearing the toasts first makes the latest toast the one this attempt raised.
            ShadowToast.reset();
            goToPage(viewer, wrong);
            assertEquals(app.getString(R.string.msg_please_enter_page_again), ShadowToast.getTextOfLatestToast());
        }
        assertEquals("3/3", text(viewer, R.id.pageNumber));
    }

    @Test
    public void switchesTheScrollingDirectionThatSettingsShows() throws Exception {
        PDFViewOnlineActivity viewer = openFromList(makePdf("three.pdf", 3, null));
        PDFView pdfView = viewer.findViewById(R.id.pdfView);
        // The starting direction is read rather than assumed, so the test holds whichever way the
        // preference starts.
        boolean wasVertical = pdfView.isSwipeVertical();

        click(viewer, R.id.iv_view_mode);

        waitFor(() -> pdfView.isSwipeVertical() != wasVertical);
        // After the toggle, the stored horizontal-scrolling preference must be the opposite of the
        // view's vertical swipe.
        assertEquals(!pdfView.isSwipeVertical(), DataManager.getInstance().getPreferences().isHorizontalScrolling());
    }

    @Test
    public void aTouchThatEndsOnTheFirstPageSaysSo() throws Exception {
        PDFViewOnlineActivity viewer = openFromList(makePdf("three.pdf", 3, null));
        View pdfView = viewer.findViewById(R.id.pdfView);
        // A down and an up at the same point, 50 ms apart, make a single tap while the viewer is
        // still on page one.
        long now = SystemClock.uptimeMillis();

        pdfView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pdfView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));

        waitFor(() -> app.getString(R.string.msg_first_page).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reopensAFileAtThePageItWasLeftOn() throws Exception {
        File pdf = makePdf("three.pdf", 3, null);
        PDFViewOnlineActivity first = openFromList(pdf);
        goToPage(first, "3");
        waitFor(() -> text(first, R.id.pageNumber).equals("3/3"));
        // The first viewer is finished before reopening, so the page must come from stored state
        // and not from a live activity.
        first.finish();

        PDFViewOnlineActivity again = openFromList(pdf);

        waitFor(() -> text(again, R.id.pageNumber).equals("3/3"));
        // getCurrentPage is zero-based, so the third page is index 2.
        assertEquals(2, ((PDFView) again.findViewById(R.id.pdfView)).getCurrentPage());
    }

    @Test
    public void anOpenedFileIsInRecent() throws Exception {
        File pdf = makePdf("three.pdf", 3, null);
        openFromList(pdf);

        List<FileInfo> recent = DataManager.getInstance().getFileRepository().getRecentFiles();
        // Opening once gives exactly one recent entry, with the file's path.
        assertEquals(1, recent.size());
        assertEquals(pdf.getPath(), recent.get(0).getPath());
    }

    @Test
    public void aPasswordPdfAsksForThePasswordRefusesAWrongOneAndShowsItsLock() throws Exception {
        File pdf = makePdf("locked.pdf", 2, "secret");
        // Subscribing before start catches the update event the viewer posts once the password is
        // accepted.
        Events events = new Events();
        EventBus.getDefault().register(events);
        // start does not wait for a page label, which cannot show before a password is given.
        PDFViewOnlineActivity viewer = start(listIntent(pdf));

        // After a wrong password the dialog shows again, so the second enterPassword waits until
        // it is visible once more.
        enterPassword(viewer, "wrong");
        waitFor(() -> app.getString(R.string.message_wrong_password).equals(ShadowToast.getTextOfLatestToast()));
        enterPassword(viewer, "secret");
        waitFor(() -> text(viewer, R.id.pageNumber).equals("1/2"));
        EventBus.getDefault().unregister(events);

        // The first event posted while subscribed is the one checked; both its file info and the
        // stored recent entry must carry the password flag.
        FileUpdateEvent lock = events.updates.get(0);
        assertEquals(EventType.UPDATE_PDF_FILE, lock.getEventType());
        assertEquals(9, lock.getAction());
        assertTrue(lock.getFileInfo().getIsPassword());
        assertTrue(DataManager.getInstance().getFileRepository().getRecentFile(pdf.getPath()).getIsPassword());
    }

    @Test
    public void cancellingThePasswordClosesTheViewer() throws Exception {
        PDFViewOnlineActivity viewer = start(listIntent(makePdf("locked.pdf", 2, "secret")));
        DialogFragment dialog = waitForDialog(viewer, "fragment_enter_password");

        // Cancel in the password dialog must finish the viewer.
        dialog.getView().findViewById(R.id.btn_cancel).performClick();

        assertTrue(viewer.isFinishing());
    }

    @Test
    public void opensAContentUriFromAnotherApp() throws Exception {
        // FileProvider maps the file to a content URI under the app's provider authority, as a
        // sharing app would send it; the title must still be the file's name.
        Uri uri = FileProvider.getUriForFile(app, "com.obralix.pdfreader.fileprovider", makePdf("shared.pdf", 2, null));

        PDFViewOnlineActivity viewer = open(new Intent(Intent.ACTION_VIEW, uri));

        assertEquals("shared.pdf", text(viewer, R.id.toolbar_title));
        assertEquals("1/2", text(viewer, R.id.pageNumber));
    }

    @Test
    public void opensAFileUriFromAnotherApp() throws Exception {
        // A file URI must open the same way, with the file's name as title and the first of two
        // pages shown.
        PDFViewOnlineActivity viewer = open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(makePdf("sent.pdf", 2, null))));

        assertEquals("sent.pdf", text(viewer, R.id.toolbar_title));
        assertEquals("1/2", text(viewer, R.id.pageNumber));
    }

    @Test
    public void aPdfFromAnotherAppLeavesOnlyItsViewerOpen() throws Exception {
        // The main screen and a viewer opened from the list are both running when the outside VIEW
        // intent arrives; only the new viewer may stay open.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        PDFViewOnlineActivity earlier = openFromList(makePdf("three.pdf", 3, null));

        PDFViewOnlineActivity sent = open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(makePdf("sent.pdf", 2, null))));

        assertTrue(main.isFinishing());
        assertTrue(earlier.isFinishing());
        assertFalse(sent.isFinishing());
    }

    @Test
    public void downloadsAndOpensAPdfLink() throws Exception {
        // The body is a real two-page PDF, served with its exact byte count as the length.
        byte[] pdf = Files.readAllBytes(makePdf("served.pdf", 2, null).toPath());
        HttpServer server = serve(pdf, 200, pdf.length);
        try {
            // The path ends in link.pdf, which must become both the title and the saved file name
            // in the default output folder.
            PDFViewOnlineActivity viewer = open(link(server, "/docs/link.pdf"));

            assertEquals("link.pdf", text(viewer, R.id.toolbar_title));
            assertEquals("1/2", text(viewer, R.id.pageNumber));
            assertTrue(new File(DownloadDirectory.DIR_DEFAULT_PDF_OUTPUT, "link.pdf").isFile());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void downloadsALinkServedInChunksWithoutALength() throws Exception {
        // A length of 0 makes HttpServer send the body chunked, so the download has no total size.
        HttpServer server = serve(Files.readAllBytes(makePdf("served.pdf", 2, null).toPath()), 200, 0);
        try {
            PDFViewOnlineActivity viewer = open(link(server, "/chunked.pdf"));

            assertEquals("1/2", text(viewer, R.id.pageNumber));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aDownloadCutShortLeavesNoFile() throws Exception {
        // Eight bytes are written against a declared length of 100000, so the body ends early; the
        // viewer must show the error and leave no file behind.
        HttpServer server = serve("%PDF-1.4".getBytes(), 200, 100000);
        try {
            start(link(server, "/cut.pdf"));

            assertErrorDialog();
            assertFalse(new File(DownloadDirectory.DIR_DEFAULT_PDF_OUTPUT, "cut.pdf").exists());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aLinkThatFailsShowsTheErrorDialog() throws Exception {
        // A 404 status with the four-byte body.
        HttpServer server = serve("gone".getBytes(), 404, 4);
        try {
            start(link(server, "/missing.pdf"));

            assertErrorDialog();
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void sharesTheOpenFile() throws Exception {
        PDFViewOnlineActivity viewer = openFromList(makePdf("three.pdf", 3, null));

        click(viewer, R.id.iv_share);

        // The viewer must start a chooser wrapping a SEND intent whose stream is a content URI for
        // the open file.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("three.pdf"));
    }

    @Test
    public void printHandsTheFileToThePrintManager() throws Exception {
        PDFViewOnlineActivity viewer = openFromList(makePdf("three.pdf", 3, null));
        List<Object[]> printCalls = new ArrayList<>();
        // A dynamic proxy stands in for the print service: it records the arguments of every print
        // call and returns null for every method.
        IPrintManager service = (IPrintManager) Proxy.newProxyInstance(IPrintManager.class.getClassLoader(),
                new Class<?>[]{IPrintManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("print")) printCalls.add(args);
                    return null;
                });
        // The ContextWrapper chain is unwrapped to the base context, whose shadow holds the system
        // services, so the activity gets this PrintManager when it asks for the print service.
        Context base = viewer;
        while (base instanceof ContextWrapper) base = ((ContextWrapper) base).getBaseContext();
        ((ShadowContextImpl) Shadow.extract(base)).setSystemService(Context.PRINT_SERVICE,
                new PrintManager(viewer, service, 0, 0));

        click(viewer, R.id.iv_print);

        // One print call, and its first argument, the job name, must be the file's name.
        assertEquals(1, printCalls.size());
        assertEquals("three.pdf", printCalls.get(0)[0]);
    }

    @Test
    public void aBrokenFileShowsTheErrorDialog() throws Exception {
        // Text saved under a .pdf name, so the file is found but cannot be parsed.
        File broken = new File(app.getFilesDir(), "broken.pdf");
        Files.write(broken.toPath(), "this is not a PDF".getBytes());

        start(listIntent(broken));

        assertErrorDialog();
    }

    /**
     * Waits until a dialog is showing, then checks that its platform message view holds the PDF
     * error string.
     */
    private void assertErrorDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.message_pdf_file_error),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * Lets the app build the viewer intent: a bare activity calls openFromFileInfo, and the intent
     * it started is read back instead of being launched.
     */
    private Intent listIntent(File pdf) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        PDFViewOnlineActivity.openFromFileInfo(list, new FileInfo(pdf));
        return shadowOf(list).getNextStartedActivity();
    }

    private PDFViewOnlineActivity openFromList(File pdf) {
        return open(listIntent(pdf));
    }

    /**
     * Creates, starts and resumes the viewer without waiting; used where no page label will show.
     */
    private PDFViewOnlineActivity start(Intent intent) {
        return Robolectric.buildActivity(PDFViewOnlineActivity.class, intent).setup().get();
    }

    /**
     * The label gains a slash only once a document has loaded, so on return the page count is
     * known.
     */
    private PDFViewOnlineActivity open(Intent intent) {
        PDFViewOnlineActivity viewer = start(intent);
        waitFor(() -> text(viewer, R.id.pageNumber).contains("/"));
        return viewer;
    }

    private void goToPage(PDFViewOnlineActivity viewer, String page) {
        click(viewer, R.id.iv_page);
        DialogFragment dialog = waitForDialog(viewer, "fragment_go_to_page");
        ((EditText) dialog.getView().findViewById(R.id.et_page)).setText(page);
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        // Waits until the dialog fragment is removed, so a later call finds a fresh dialog and not
        // this one.
        waitFor(() -> viewer.getSupportFragmentManager().findFragmentByTag("fragment_go_to_page") == null);
    }

    /**
     * Does not wait for the dialog to close, because after a wrong password it comes back, and
     * after the right one the caller awaits the page label.
     */
    private void enterPassword(PDFViewOnlineActivity viewer, String password) {
        DialogFragment dialog = waitForDialog(viewer, "fragment_enter_password");
        ((EditText) dialog.getView().findViewById(R.id.et_password)).setText(password);
        dialog.getView().findViewById(R.id.btn_ok).performClick();
    }

    private DialogFragment waitForDialog(PDFViewOnlineActivity viewer, String tag) {
        // A fragment found by tag is not enough: it must also be visible before its views are
        // used.
        waitFor(() -> viewer.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag(tag)).isVisible());
        return (DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A tap as a user makes it: past the app's double-click guard. */
    private static void click(Activity activity, int id) {
        // Sets the system clock one second past the thread time and runs the main looper over a
        // second, so the click lands outside the guard interval; idling afterwards runs what the
        // click posted.
        SystemClock.setCurrentTimeMillis(SystemClock.currentThreadTimeMillis() + 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private File makePdf(String name, int pages, String password) throws Exception {
        File file = new File(app.getFilesDir(), name);
        // try-with-resources closes the document once it is saved.
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages; i++) document.addPage(new PDPage());
            // The given string is the user password, which is needed to open the file; with null
            // the file is saved unencrypted.
            if (password != null) document.protect(new StandardProtectionPolicy("owner", password, new AccessPermission()));
            document.save(file);
        }
        return file;
    }

    /** A length of 0 sends the body in chunks, with no content length. */
    /** Another app's VIEW intent for a path on the test server. */
    private static Intent link(HttpServer server, String path) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + path));
    }

    private static HttpServer serve(byte[] body, int status, long length) throws Exception {
        // Port 0 lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so each link on this server gets the same response.
        server.createContext("/", exchange -> {
            // A positive length is sent as Content-Length and 0 as chunked; the body is written as
            // given, even when it is shorter than the declared length.
            exchange.sendResponseHeaders(status, length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }


    public static class Events {
        final List<FileUpdateEvent> updates = new ArrayList<>();

        @Subscribe
        public void onFileUpdate(FileUpdateEvent event) {
            updates.add(event);
        }
    }
}
