/*
 * Tests the Recent tab of MainActivity. Each test opens real PDFs in PDFViewOnlineActivity the way
 * a list opens them, then starts MainActivity, selects the second tab and works the fragment
 * tagged recent through its RecyclerView. Rows are found by their title text and checked against
 * the adapter's file list. Menu actions, selection mode and dialogs are driven with plain clicks,
 * with nextTap called before each tap.
 */
package com.obralix.app.ui.recent;

import static com.obralix.app.ui.explorer.BrowseTestSupport.findText;
import static com.obralix.app.ui.explorer.BrowseTestSupport.grantStorage;
import static com.obralix.app.ui.explorer.BrowseTestSupport.makePdf;
import static com.obralix.app.ui.explorer.BrowseTestSupport.nextTap;
import static com.obralix.app.ui.explorer.BrowseTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.data.models.PDFInfo;
import com.obralix.app.ui.explorer.PDFFileAdapter;
import com.obralix.app.ui.main.MainActivity;
import com.obralix.app.ui.pdfviewer.v2.PDFViewOnlineActivity;
import com.obralix.pdfreader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The Recent page of MainActivity, filled by opening real PDFs in the viewer. */
@RunWith(RobolectricTestRunner.class)
public class RecentFragmentTest {
    /**
     * Set by startMain each time it runs, so these fields point at the newest main screen and its
     * Recent views.
     */
    private MainActivity main;
    private View recent;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        grantStorage();
    }

    private void startMain() {
        // Finishing the previous main screen before building another keeps a single live screen.
        if (main != null) {
            main.finish();
        }
        main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        recent = main.getSupportFragmentManager().findFragmentByTag("recent").getView();
        list = recent.findViewById(R.id.rv_contents);
    }

    /** Opens the file in the viewer as a list does, until its first page shows. */
    private void openInViewer(File pdf) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PDFViewOnlineActivity.openFromFileInfo(from, new FileInfo(pdf));
        // The viewer is started with the exact intent that openFromFileInfo produced.
        PDFViewOnlineActivity viewer = Robolectric.buildActivity(PDFViewOnlineActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        TextView page = viewer.findViewById(R.id.pageNumber);
        waitFor(() -> page.getText().toString().contains("/"));
    }

    private List<String> shownNames() {
        List<String> names = new ArrayList<>();
        // Names come from the adapter's data, not from rows on screen, so rows that are not laid
        // out still count.
        for (FileInfo file : ((PDFFileAdapter) list.getAdapter()).getFiles()) {
            names.add(file.getName());
        }
        return names;
    }

    private View row(String name) {
        View title = findText(list, name);
        assertNotNull(name + " not shown", title);
        // The title's grandparent is the whole row, the view that takes clicks and long clicks.
        return (View) title.getParent().getParent();
    }

    private void confirm() {
        // Idling first lets the confirm dialog show before its positive button is pressed; idling
        // again runs the work the button posts.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTwoPdfsOpenedInTheViewerNewestFirstAndOpensEach() throws Exception {
        File older = makePdf("Download/older.pdf", 1);
        File newer = makePdf("Documents/newer.pdf", 2);
        // The older file's modified time is set one minute before the newer one's.
        older.setLastModified(newer.lastModified() - 60_000);
        startMain();
        // Before any file is opened, the Recent tab shows its empty message.
        assertEquals(main.getString(R.string.message_recent_empty),
                ((TextView) recent.findViewById(R.id.tv_content_message)).getText().toString());

        openInViewer(older);
        openInViewer(newer);

        // The list is awaited because it fills while the main screen is already showing.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(List.of("newer.pdf", "older.pdf"), shownNames());
        for (File file : new File[]{newer, older}) {
            nextTap();
            row(file.getName()).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(PDFViewOnlineActivity.class.getName(), started.getComponent().getClassName());
            // Each row must open the viewer with a PDFInfo extra named info whose path is that
            // row's file.
            assertEquals(file.getPath(), ((PDFInfo) started.getParcelableExtra("info")).getPath());
        }
    }

    @Test
    public void aFileDeletedFromThePdfListLeavesRecent() throws Exception {
        File kept = makePdf("Download/kept.pdf", 1);
        File gone = makePdf("Download/gone.pdf", 1);
        openInViewer(kept);
        openInViewer(gone);
        startMain();
        waitFor(() -> list.getChildCount() == 2);

        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(0).select();
        RecyclerView pdfList = main.getSupportFragmentManager().findFragmentByTag("pdf_files").getView()
                .findViewById(R.id.rv_contents);
        waitFor(() -> findText(pdfList, "gone.pdf") != null);
        nextTap();
        ((View) findText(pdfList, "gone.pdf").getParent().getParent()).findViewById(R.id.item_option).performClick();
        // The option button opens a popup window, and the delete entry is found in it by its
        // label.
        View menu = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        findText(menu, main.getString(R.string.menu_file_delete)).performClick();
        confirm();

        assertFalse(gone.exists());
        // The Recent adapter read before the deletion must now hold only the kept file.
        assertEquals(List.of("kept.pdf"), shownNames());
    }

    @Test
    public void selectionModeSharesAndDeletes() throws Exception {
        File first = makePdf("Download/first.pdf", 1);
        File second = makePdf("Download/second.pdf", 1);
        openInViewer(first);
        openInViewer(second);
        startMain();
        waitFor(() -> list.getChildCount() == 2);

        nextTap();
        row("first.pdf").performLongClick();
        assertTrue(recent.findViewById(R.id.toolbar_layout_selection_mode).isShown());
        nextTap();
        recent.findViewById(R.id.toolbar_selection_select).performClick();
        // Select-all over two rows shows the count as 02 before the selected label.
        assertEquals("02 " + main.getString(R.string.lbl_selected),
                ((TextView) recent.findViewById(R.id.toolbar_selection_title)).getText().toString());

        nextTap();
        recent.findViewById(R.id.toolbar_selection_share).performClick();
        // Share wraps a SEND_MULTIPLE intent that carries one stream URI per selected file.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> shared = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, shared.size());

        nextTap();
        recent.findViewById(R.id.toolbar_selection_delete).performClick();
        confirm();

        assertFalse(first.exists());
        assertFalse(second.exists());
        // Deleting both files empties the adapter, leaves selection mode and brings the empty
        // message back.
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(recent.findViewById(R.id.toolbar_layout_selection_mode).isShown());
        assertEquals(main.getString(R.string.message_recent_empty),
                ((TextView) recent.findViewById(R.id.tv_content_message)).getText().toString());
    }

    @Test
    public void aFileRenamedFromRecentKeepsItsRowUnderTheNewName() throws Exception {
        // The name contains a space, which must survive the rename.
        openInViewer(makePdf("Download/older file.pdf", 1));
        startMain();
        waitFor(() -> list.getChildCount() == 1);

        nextTap();
        row("older file.pdf").findViewById(R.id.item_option).performClick();
        View menu = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        findText(menu, main.getString(R.string.menu_file_rename)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_file_name)).setText("older renamed.pdf");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("older renamed.pdf"), shownNames());

        // A new main screen reads Recent again, so the new name must have been stored and not only
        // set on the row.
        startMain();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(List.of("older renamed.pdf"), shownNames());
    }
}
