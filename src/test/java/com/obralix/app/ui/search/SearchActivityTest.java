/*
 * Tests the search screen as the PDF list opens it, over three PDFs written to storage before the
 * main screen is built. setUp waits for the list to show all three rows, taps the search icon, and
 * builds the search activity from the intent that tap started, so the search screen gets whatever
 * the list put in it. The helpers share that setup: type drives the query, names and row read the
 * results, and dialog fetches the latest dialog. The tests cover case-insensitive matching,
 * clearing the query, opening a result, renaming, deleting a selection, event handling and
 * unregistration.
 */
package com.obralix.app.ui.search;

import static com.obralix.app.ui.explorer.BrowseTestSupport.findText;
import static com.obralix.app.ui.explorer.BrowseTestSupport.grantStorage;
import static com.obralix.app.ui.explorer.BrowseTestSupport.makePdf;
import static com.obralix.app.ui.explorer.BrowseTestSupport.nextTap;
import static com.obralix.app.ui.explorer.BrowseTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.obralix.app.core.event.EventType;
import com.obralix.app.core.event.FileUpdateEvent;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.data.models.PDFInfo;
import com.obralix.app.ui.explorer.PDFFileAdapter;
import com.obralix.app.ui.main.MainActivity;
import com.obralix.app.ui.pdfviewer.v2.PDFViewOnlineActivity;
import com.obralix.pdfreader.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The search screen as the PDF list opens it, over real PDFs in the device's storage. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private MainActivity main;
    private RecyclerView pdfList;
    private SearchActivity search;
    private RecyclerView results;
    /**
     * Kept so tests can compare result paths against it and find the renamed file in the same
     * folder.
     */
    private File notes;

    @Before
    public void setUp() throws Exception {
        grantStorage();
        // Two of the names hold "report" in different case and the third holds only "note", so
        // each query has a known expected hit set.
        makePdf("Download/Annual Report.pdf", 1);
        makePdf("Documents/report-2.pdf", 1);
        notes = makePdf("Download/notes.pdf", 1);
        main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        pdfList = main.findViewById(R.id.rv_contents);
        // The search starts only after the list has shown all three rows, so the files are known
        // to have been found.
        waitUntil(() -> pdfList.getChildCount() == 3);

        nextTap();
        main.findViewById(R.id.iv_search).performClick();
        // Uses the intent main actually started, not a hand-made one, so the screen sees the same
        // extras the list sends.
        search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        results = search.findViewById(R.id.rv_contents);
    }

    /**
     * Sets the query text, then waits and idles the main looper so the result the filter posts
     * back is delivered before the caller's own wait.
     */
    private void type(String text) throws InterruptedException {
        ((EditText) search.findViewById(R.id.toolbar_search_input)).setText(text);
        // The filter runs on its own thread.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the adapter's backing list rather than laid-out rows, so the result is the full data
     * set in adapter order.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (FileInfo file : ((PDFFileAdapter) list.getAdapter()).getFiles()) {
            names.add(file.getName());
        }
        return names;
    }

    /**
     * Goes up two levels from the matched title to reach the clickable row; the assertion names
     * the file when it is missing.
     */
    private View row(String name) {
        View title = findText(results, name);
        assertNotNull(name + " not shown", title);
        return (View) title.getParent().getParent();
    }

    /**
     * Idles first so a dialog shown by the previous click has been created before it is fetched.
     */
    private AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Before any query, the empty message is shown; "REPORT" then matches "Annual Report.pdf" and
     * "report-2.pdf" but not notes, which shows the match ignores case.
     */
    @Test
    public void findsNamesHoldingTheTextInAnyCaseAndClearingEmptiesTheResults() throws Exception {
        View message = search.findViewById(R.id.ll_content_message);
        assertTrue(message.isShown());
        assertEquals(search.getString(R.string.message_pdf_file_empty),
                ((TextView) search.findViewById(R.id.tv_content_message)).getText().toString());

        type("REPORT");
        waitUntil(() -> results.getChildCount() == 2);
        assertTrue(names(results).containsAll(List.of("Annual Report.pdf", "report-2.pdf")));
        assertFalse(message.isShown());

        nextTap();
        search.findViewById(R.id.toolbar_search_clear).performClick();
        // Clearing starts a new filter run on its thread, so the same wait as in type is needed
        // before checking the adapter.
        Thread.sleep(100);
        // Item count rather than child count is checked, because zero items must also mean the
        // adapter list itself is empty.
        waitUntil(() -> results.getAdapter().getItemCount() == 0);
        assertEquals("", ((EditText) search.findViewById(R.id.toolbar_search_input)).getText().toString());
        assertTrue(message.isShown());
    }

    @Test
    public void aResultOpensInTheViewer() throws Exception {
        type("note");
        waitUntil(() -> results.getChildCount() == 1);

        // A row click must start the viewer with a PDFInfo under "info" whose path is the tapped
        // file.
        row("notes.pdf").performClick();

        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(PDFViewOnlineActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(notes.getPath(), ((PDFInfo) started.getParcelableExtra("info")).getPath());
    }

    @Test
    public void aFileRenamedFromTheResultsShowsItsNewNameThereAndInThePdfList() throws Exception {
        type("notes");
        waitUntil(() -> results.getChildCount() == 1);

        // The rename path goes through the row's option button, its popup menu, and the rename
        // dialog.
        row("notes.pdf").findViewById(R.id.item_option).performClick();
        View menu = shadowOf(search.getApplication()).getLatestPopupWindow().getContentView();
        findText(menu, search.getString(R.string.menu_file_rename)).performClick();
        AlertDialog rename = dialog();
        ((EditText) rename.findViewById(R.id.et_file_name)).setText("notes 2024.pdf");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The file must be renamed on disk in its own folder, and both the results and the main
        // list must show the new name instead of the old one.
        assertTrue(new File(notes.getParent(), "notes 2024.pdf").exists());
        waitUntil(() -> findText(results, "notes 2024.pdf") != null);
        assertEquals(List.of("notes 2024.pdf"), names(results));
        assertTrue(names(pdfList).contains("notes 2024.pdf"));
        assertFalse(names(pdfList).contains("notes.pdf"));
    }

    @Test
    public void deletingSelectedResultsLeavesThePdfListInStep() throws Exception {
        type("report");
        waitUntil(() -> results.getChildCount() == 2);

        // A long click enters selection mode, and delete then asks for confirmation before
        // removing the selected file.
        row("report-2.pdf").performLongClick();
        assertTrue(search.findViewById(R.id.toolbar_layout_selection_mode).isShown());
        nextTap();
        search.findViewById(R.id.toolbar_selection_delete).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("Annual Report.pdf"), names(results));
        // The main list must also drop to two rows without being reloaded by the test.
        waitUntil(() -> pdfList.getChildCount() == 2);
        assertNull(findText(pdfList, "report-2.pdf"));
    }

    /**
     * The event carries the FileInfo already held by the main list while the "report" query hides
     * it; a later "notes" query must still show it exactly once.
     */
    @Test
    public void aNewFileEventForAListedFileHiddenByTheQueryAddsNoSecondEntry() throws Exception {
        type("report");
        waitUntil(() -> results.getChildCount() == 2);
        FileInfo listed = null;
        for (FileInfo file : ((PDFFileAdapter) pdfList.getAdapter()).getFiles()) {
            // Keeps the entry whose path matches notes; listed stays null if no entry matches.
            listed = file.getPath().equals(notes.getPath()) ? file : listed;
        }
        EventBus.getDefault().post(new FileUpdateEvent(EventType.UPDATE_PDF_FILE, listed, 6));

        type("notes");
        waitUntil(() -> results.getChildCount() > 0);
        assertEquals(List.of("notes.pdf"), names(results));
    }

    @Test
    public void aClosedSearchScreenNoLongerTakesFileEvents() {
        // Built with no intent, then taken through pause, stop and destroy, after which the
        // activity must no longer be an event bus subscriber.
        ActivityController<SearchActivity> closed = Robolectric.buildActivity(SearchActivity.class).setup();
        closed.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(closed.get()));
    }
}
