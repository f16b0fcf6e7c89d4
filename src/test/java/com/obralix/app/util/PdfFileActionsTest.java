/*
 * Robolectric tests drive MainActivity's PDF list against two real files in emulated storage:
 * beta.pdf (one page) in Download and alpha.pdf (twenty pages, one minute older) in Documents.
 * Each test clicks through a row's option menu, the toolbar or the selection bar, then idles the
 * main looper so dialogs, posted events and adapter updates run before it checks the disk and the
 * rows. The helpers assume an order: nextTap before each click so the throttles accept it, then
 * dialog() to fetch whatever dialog that click opened.
 */
package com.obralix.app.util;

import static com.obralix.app.ui.explorer.BrowseTestSupport.findText;
import static com.obralix.app.ui.explorer.BrowseTestSupport.grantStorage;
import static com.obralix.app.ui.explorer.BrowseTestSupport.makePdf;
import static com.obralix.app.ui.explorer.BrowseTestSupport.nextTap;
import static com.obralix.app.ui.explorer.BrowseTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.obralix.app.data.models.FileInfo;
import com.obralix.app.ui.explorer.PDFFileAdapter;
import com.obralix.app.ui.main.MainActivity;
import com.obralix.pdfreader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The file actions of the PDF list on real files: menu, rename, delete, share, sort, selection. */
@RunWith(RobolectricTestRunner.class)
public class PdfFileActionsTest {
    private MainActivity activity;
    private RecyclerView list;
    private File small;
    private File large;

    @Before
    public void setUp() throws Exception {
        // This must run before the files and the activity exist, since it clears click-throttle
        // and FileProvider state kept from earlier tests and installs the media store stub that
        // deletes go through.
        grantStorage();
        small = makePdf("Download/beta.pdf", 1);
        large = makePdf("Documents/alpha.pdf", 20);
        // Making alpha older as well as larger gives date and size sorts opposite answers: newest
        // first puts beta first, largest first puts alpha first.
        large.setLastModified(small.lastModified() - 60_000);
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        list = activity.findViewById(R.id.rv_contents);
        // Files load on a background thread, so the rows appear only after the looper has been
        // pumped for a while.
        waitUntil(() -> list.getChildCount() == 2);
    }

    private View row(String name) {
        View title = findText(list, name);
        assertNotNull(name + " not shown", title);
        // This relies on the row layout nesting the title two levels below the row view; a
        // different item layout returns the wrong view here.
        return (View) title.getParent().getParent();
    }

    private void menu(String fileName, int option) {
        // Advancing the clock by one second lets the 500 ms throttles accept the tap that opens
        // the popup.
        nextTap();
        row(fileName).findViewById(R.id.item_option).performClick();
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        findText(popup, activity.getString(option)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog dialog() {
        // Idling first lets a dialog shown from posted work exist before the latest one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void rename(String newName) {
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.et_file_name)).setText(newName);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> shownNames() {
        List<String> names = new ArrayList<>();
        for (FileInfo file : ((PDFFileAdapter) list.getAdapter()).getFiles()) {
            names.add(file.getName());
        }
        return names;
    }

    @Test
    public void renameChangesTheFileAndItsRow() {
        menu("beta.pdf", R.string.menu_file_rename);
        // The rename dialog starts with the current name, extension included, because
        // FileNameDialogFragment gets fileInfo.getName().
        assertEquals("beta.pdf", ((EditText) dialog().findViewById(R.id.et_file_name)).getText().toString());

        rename("gamma.pdf");

        assertFalse(small.exists());
        assertTrue(new File(small.getParent(), "gamma.pdf").exists());
        assertNotNull(row("gamma.pdf"));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyOrInvalidNameIsRefused() {
        menu("beta.pdf", R.string.menu_file_rename);
        AlertDialog dialog = dialog();
        // A blank name keeps the dialog open with an error on the field, and no rename is tried.
        rename("  ");
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.message_file_name_empty),
                ((EditText) dialog.findViewById(R.id.et_file_name)).getError().toString());

        // A name with a colon passes the dialog check, and the test expects a failure toast made
        // of the message followed by that name, with the file and its row left as they were.
        rename("be:ta.pdf");

        assertEquals(activity.getString(R.string.message_rename_failed_to) + "be:ta.pdf", ShadowToast.getTextOfLatestToast());
        assertTrue(small.exists());
        assertNotNull(row("beta.pdf"));
    }

    @Test
    public void deleteFromTheMenuRemovesFileAndRow() {
        menu("beta.pdf", R.string.menu_file_delete);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(small.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void shareFromTheMenuSendsAContentUri() {
        menu("beta.pdf", R.string.menu_file_share);

        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
    }

    @Test
    public void sortOrdersByNameDateAndSizeBothWays() {
        // The rows follow SORTS dialog order: name ascending, name descending, date newest first,
        // date oldest first, size largest first, size smallest first. For example, choice 4 puts
        // alpha (twenty pages) before beta (one page).
        String[][] expected = {{"alpha.pdf", "beta.pdf"}, {"beta.pdf", "alpha.pdf"}, {"beta.pdf", "alpha.pdf"},
                {"alpha.pdf", "beta.pdf"}, {"alpha.pdf", "beta.pdf"}, {"beta.pdf", "alpha.pdf"}};
        for (int choice = 0; choice < expected.length; choice++) {
            nextTap();
            activity.findViewById(R.id.toolbar_sort).performClick();
            AlertDialog dialog = dialog();
            // Clicking position choice selects SORTS[choice]; the listener saves it, dismisses the
            // dialog and posts EVENT_UPDATE_SORT, which re-sorts the list.
            dialog.getListView().performItemClick(null, choice, choice);
            shadowOf(Looper.getMainLooper()).idle();

            assertFalse(dialog.isShowing());
            assertEquals("choice " + choice, List.of(expected[choice]), shownNames());
        }
    }

    @Test
    public void selectionSelectsAllSharesAndDeletes() {
        nextTap();
        row("beta.pdf").performLongClick();
        TextView title = activity.findViewById(R.id.toolbar_selection_title);
        assertTrue(activity.findViewById(R.id.toolbar_layout_selection_mode).isShown());
        // The selection count is shown with two digits, so one file reads as "01".
        assertEquals("01 " + activity.getString(R.string.lbl_selected), title.getText().toString());

        nextTap();
        activity.findViewById(R.id.toolbar_selection_select).performClick();
        assertEquals("02 " + activity.getString(R.string.lbl_selected), title.getText().toString());

        nextTap();
        activity.findViewById(R.id.toolbar_selection_share).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // Both files go out as content URIs from FileProvider rather than as file paths.
        assertEquals("content", uris.get(1).getScheme());

        nextTap();
        activity.findViewById(R.id.toolbar_selection_delete).performClick();
        // One confirmation deletes the whole selection; once both rows are removed, the list shows
        // its empty message.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(small.exists());
        assertFalse(large.exists());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.message_pdf_file_empty),
                ((TextView) activity.findViewById(R.id.tv_content_message)).getText().toString());
    }

    @Test
    public void fileDeletedBehindTheAppsBackShowsItIsGone() {
        // Deleting the file outside the app leaves its row in place until it is touched.
        assertTrue(small.delete());

        nextTap();
        // Tapping a row whose file is gone shows the not-exist dialog, and afterwards the list
        // holds only one row.
        row("beta.pdf").performClick();

        TextView message = dialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.message_file_not_exist, "beta.pdf"), message.getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
