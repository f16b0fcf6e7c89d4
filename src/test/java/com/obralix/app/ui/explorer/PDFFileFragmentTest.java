/*
 * Checks the PDF list on MainActivity's start screen against PDF files written to storage before
 * the activity is built. Each test grants storage first. start then builds the activity and waits
 * until the adapter count and the laid-out rows both equal the expected count, so row lookups find
 * bound views. Tests then act through refresh, pause and resume, the layout toggle or a row tap.
 * Afterwards they read row texts, the empty message, the layout manager or the next started
 * activity.
 */
package com.obralix.app.ui.explorer;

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

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obralix.app.ui.main.MainActivity;
import com.obralix.app.ui.pdfviewer.v2.PDFViewOnlineActivity;
import com.obralix.app.util.AppUtils;
import com.obralix.pdfreader.R;

import common.utils.DateFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;

/** The PDF list as MainActivity shows it, over real PDFs in the device's storage. */
@RunWith(RobolectricTestRunner.class)
public class PDFFileFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Without this grant MainActivity sends the user to RequestStorageActivity instead of
        // listing files, as MainActivityTest shows.
        grantStorage();
    }

    private void start(int expectedCount) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.rv_contents);
        // Checking getChildCount as well as the item count matters: the adapter can report items
        // before the RecyclerView lays them out, and row() searches only laid-out child views.
        waitUntil(() -> list.getAdapter().getItemCount() == expectedCount && list.getChildCount() == expectedCount);
    }

    private View row(String name) {
        View title = findText(list, name);
        assertNotNull(name + " not shown", title);
        // The title's grandparent is taken as the whole row, so findViewById on it reaches the
        // date, size and other cells of the same item.
        return (View) title.getParent().getParent();
    }

    @Test
    public void listShowsTheDevicePdfsWithNameDateAndSize() throws Exception {
        // The two files sit in different folders and have one and three pages, so the list must
        // gather PDFs from more than one directory.
        File first = makePdf("Download/first.pdf", 1);
        File second = makePdf("Documents/second.pdf", 3);

        start(2);

        for (File file : new File[]{first, second}) {
            View row = row(file.getName());
            // The expected strings come from the app's own formatters, so each row must show that
            // file's own lastModified and length.
            assertEquals(DateFormatter.formatDate(activity, file.lastModified()),
                    ((TextView) row.findViewById(R.id.item_modify_time)).getText().toString());
            assertEquals(AppUtils.formatFileSize(file.length()),
                    ((TextView) row.findViewById(R.id.item_size)).getText().toString());
        }
    }

    @Test
    public void noPdfShowsTheEmptyMessage() throws Exception {
        start(0);

        TextView message = activity.findViewById(R.id.tv_content_message);
        // contentEquals compares the app's empty-list string with the CharSequence the TextView
        // holds.
        waitUntil(() -> activity.getString(R.string.message_pdf_file_empty).contentEquals(message.getText()));
        assertTrue(activity.findViewById(R.id.ll_content_message).isShown());
        assertFalse(list.isShown());
    }

    @Test
    public void pullToRefreshFindsAPdfAddedMeanwhile() throws Exception {
        makePdf("first.pdf", 1);
        start(1);
        // This file is written after the first scan, so only a new scan can list it.
        makePdf("Download/added.pdf", 1);

        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh_list);
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection and calling onRefresh runs the app's refresh as a pull would, without a
        // gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();

        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertNotNull(row("added.pdf"));
    }

    @Test
    public void comingBackToTheListAddsPdfsMadeElsewhere() throws Exception {
        makePdf("first.pdf", 1);
        start(1);
        makePdf("Download/elsewhere.pdf", 1);

        // The same instance is paused and resumed rather than recreated, so the second PDF can
        // only appear through work done on resume, not through a fresh onCreate.
        controller.pause().resume();

        waitUntil(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void toggleSwitchesBetweenListAndGrid() throws Exception {
        makePdf("first.pdf", 1);
        start(1);
        View toggle = activity.findViewById(R.id.toolbar_toggle_layout);

        nextTap();
        toggle.performClick();
        waitUntil(() -> list.getChildCount() == 1);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // The grid cell leaves the size out.
        assertFalse(list.getChildAt(0).findViewById(R.id.item_size).isShown());

        nextTap();
        toggle.performClick();
        waitUntil(() -> list.getChildCount() == 1);
        // Toggling again leaves the grid layout and brings the size cell back into view.
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(list.getChildAt(0).findViewById(R.id.item_size).isShown());
    }

    @Test
    public void tapOnAPdfOpensTheViewer() throws Exception {
        File file = makePdf("first.pdf", 1);
        start(1);

        nextTap();
        row("first.pdf").performClick();

        // Robolectric records the intent the tap sent instead of starting the viewer, so its
        // component class can be read here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFViewOnlineActivity.class.getName(), started.getComponent().getClassName());
    }
}
