/*
 * Exercises FileManagerActivity over a storage root seeded in setUp with a Books folder, a Music
 * folder holding song.pdf, and guide.pdf, notes.txt and data.zzq. The screen starts at a device
 * level that lists internal storage. open taps a row and waits for a name expected in the next
 * folder; the path bar, the toolbar title and the adapter's FileInfo list are then read back.
 * Tests cover browsing and back, rotation, opening files, selection with share and delete, layout
 * and sort, and a card broadcast that returns the list to the device level.
 */
package com.obralix.app.ui.filemanager;

import static com.obralix.app.ui.explorer.BrowseTestSupport.findText;
import static com.obralix.app.ui.explorer.BrowseTestSupport.grantStorage;
import static com.obralix.app.ui.explorer.BrowseTestSupport.makePdf;
import static com.obralix.app.ui.explorer.BrowseTestSupport.nextTap;
import static com.obralix.app.ui.explorer.BrowseTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obralix.app.data.models.FileInfo;
import com.obralix.app.ui.pdfviewer.v2.PDFViewOnlineActivity;
import com.obralix.app.util.PdfFileActions;
import com.obralix.pdfreader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The file manager over folders and files made for the check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FileManagerActivityTest {
    private ActivityController<FileManagerActivity> controller;
    private FileManagerActivity activity;
    private RecyclerView list;
    private File storage;

    @Before
    public void setUp() throws Exception {
        grantStorage();
        storage = Environment.getExternalStorageDirectory();
        // Books stays empty, so the browse check also shows that an empty folder is listed.
        new File(storage, "Books").mkdirs();
        makePdf("Music/song.pdf", 1);
        makePdf("guide.pdf", 2);
        write("notes.txt");
        write("data.zzq");
        // Robolectric's MimeTypeMap starts with no mappings, so txt is mapped here to make
        // notes.txt resolve to text/plain; zzq is left unmapped on purpose.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        controller = Robolectric.buildActivity(FileManagerActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.list_item);
        // The wait is for the internal storage row, so every test starts from the device level
        // already drawn.
        waitUntil(() -> findText(list, activity.getString(R.string.lbl_internal_storage)) != null);
    }

    private void write(String name) throws Exception {
        try (FileWriter writer = new FileWriter(new File(storage, name))) {
            writer.write("text");
        }
    }

    private View row(String name) {
        View title = findText(list, name);
        assertNotNull(name + " not shown", title);
        // As in the PDF list, the title's grandparent is the row that takes clicks and long
        // clicks.
        return (View) title.getParent().getParent();
    }

    private void open(String name, String expectedRow) throws Exception {
        nextTap();
        row(name).performClick();
        // The wait is for a row of the next folder rather than for the path text, so that folder's
        // contents are loaded before the test reads them.
        waitUntil(() -> findText(list, expectedRow) != null);
    }

    private List<String> shownNames() {
        List<String> names = new ArrayList<>();
        // Names come from the adapter's backing list, not from views, so order checks see every
        // entry, laid out or not.
        for (FileInfo file : ((FileAdapter) list.getAdapter()).getFiles()) {
            names.add(file.getName());
        }
        return names;
    }

    private String path() {
        return ((TextView) activity.findViewById(R.id.tv_current_path)).getText().toString();
    }

    @Test
    public void browsesFoldersFirstWithThePathBarAndBackGoesUp() throws Exception {
        assertEquals(activity.getString(R.string.lbl_device), path());

        open(activity.getString(R.string.lbl_internal_storage), "guide.pdf");
        List<String> names = shownNames();
        // The first two entries must be the two folders. They are sorted before comparing, so this
        // checks folders-first but not the order between them.
        assertEquals(List.of("Books", "Music"), List.of(names.get(0), names.get(1)).stream().sorted().collect(Collectors.toList()));
        assertTrue(names.containsAll(List.of("guide.pdf", "notes.txt", "data.zzq")));
        for (String name : names) {
            // The options button must show only on files: hidden for Books and Music, where isFile
            // is false, and shown for the three files.
            assertEquals(name, new File(storage, name).isFile(), row(name).findViewById(R.id.item_option).isShown());
        }
        assertTrue(path().endsWith(activity.getString(R.string.lbl_internal_storage)));

        open("Music", "song.pdf");
        assertTrue(path().endsWith("Music"));
        assertEquals("Music", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        // Three backs walk up from Music to storage, from storage to the device level, and then
        // finish the activity.
        activity.onBackPressed();
        waitUntil(() -> findText(list, "guide.pdf") != null);
        activity.onBackPressed();
        waitUntil(() -> findText(list, activity.getString(R.string.lbl_internal_storage)) != null);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void turningTheDeviceKeepsTheScreenInItsFolder() throws Exception {
        open(activity.getString(R.string.lbl_internal_storage), "guide.pdf");
        open("Music", "song.pdf");

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Robolectric's configurationChange recreates an activity unless it declares that it
        // handles the change. Getting the same instance afterwards shows FileManagerActivity
        // handled it in place and stayed in Music.
        controller.configurationChange(landscape);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(activity, controller.get());
        assertFalse(activity.isFinishing());
        assertTrue(path().endsWith("Music"));
    }

    @Test
    public void opensPdfsInTheViewerAndOtherFilesThroughAChooser() throws Exception {
        open(activity.getString(R.string.lbl_internal_storage), "guide.pdf");

        nextTap();
        // A PDF goes straight to the app's viewer, with no chooser.
        row("guide.pdf").performClick();
        assertEquals(PDFViewOnlineActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        nextTap();
        row("notes.txt").performClick();
        // Other files go through a chooser. The real ACTION_VIEW intent is its EXTRA_INTENT, typed
        // from the extension mapping added in setUp.
        Intent view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());

        nextTap();
        row("data.zzq").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog openAs = (AlertDialog) ShadowDialog.getLatestDialog();
        openAs.getListView().performItemClick(null, 1, 1);
        view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", view.getType());
    }

    @Test
    public void foldersAreRefusedAndSelectedFilesSharedAndDeleted() throws Exception {
        open(activity.getString(R.string.lbl_internal_storage), "guide.pdf");

        // A long click on a folder shows a toast instead of starting a selection.
        row("Books").performLongClick();
        assertEquals(activity.getString(R.string.message_cannot_select_folder), ShadowToast.getTextOfLatestToast());

        row("guide.pdf").performLongClick();
        nextTap();
        // After one file is long-clicked, select-all gives 03: the three files, with both folders
        // left out.
        activity.findViewById(R.id.toolbar_selection_select).performClick();
        assertEquals("03 " + activity.getString(R.string.lbl_selected),
                ((TextView) activity.findViewById(R.id.toolbar_selection_title)).getText().toString());

        nextTap();
        activity.findViewById(R.id.toolbar_selection_share).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // There is one Uri per selected file, so 3 for guide.pdf, notes.txt and data.zzq.
        assertEquals(3, uris.size());

        nextTap();
        activity.findViewById(R.id.toolbar_selection_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(storage, "guide.pdf").exists());
        assertFalse(new File(storage, "notes.txt").exists());
        assertEquals(List.of("Books", "Music"), shownNames().stream().sorted().collect(Collectors.toList()));
    }

    @Test
    public void layoutAndSortApply() throws Exception {
        open(activity.getString(R.string.lbl_internal_storage), "guide.pdf");

        nextTap();
        activity.findViewById(R.id.toolbar_toggle_layout).performClick();
        // Idling the main looper lets the toggle's work finish before the layout manager is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);

        // The sort dialog is opened through PdfFileActions directly rather than through a toolbar
        // button.
        PdfFileActions.showSortDialog(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Name, Z to A: folders still first.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Both groups are reversed by name: Music before Books, then notes.txt, guide.pdf,
        // data.zzq. They are compared as the adapter holds them, without sorting.
        assertEquals(List.of("Music", "Books", "notes.txt", "guide.pdf", "data.zzq"), shownNames());
    }

    @Test
    public void aStorageCardComingOrGoingShowsTheStorageListAgain() throws Exception {
        open(activity.getString(R.string.lbl_internal_storage), "guide.pdf");

        // The system names no receiver; Robolectric hands a broadcast to a manifest receiver only by name.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///storage/card"))
                .setClass(activity, SdCardReceiver.class));

        // After the card event the list must return to the storage level and the path bar to the
        // device label.
        waitUntil(() -> findText(list, activity.getString(R.string.lbl_internal_storage)) != null);
        assertEquals(activity.getString(R.string.lbl_device), path());
    }
}
