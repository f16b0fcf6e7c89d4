/*
 * Starts MainActivity under Robolectric and reads which activity it launches or whether it
 * finishes. Without the storage grant it sends the user to RequestStorageActivity. With the grant,
 * back asks or exits depending on a stored preference, the menu entries open four screens, and a
 * new-PDF intent opens the viewer.
 */
package com.obralix.app.ui.main;

import static com.obralix.app.ui.explorer.BrowseTestSupport.grantStorage;
import static com.obralix.app.ui.explorer.BrowseTestSupport.makePdf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.obralix.app.data.models.FileInfo;
import com.obralix.app.data.models.PDFInfo;
import com.obralix.app.ui.create.activity.home.HomeCreatePDFActivity;
import com.obralix.app.ui.filemanager.FileManagerActivity;
import com.obralix.app.ui.merge.activity.home.HomeMergePDFActivity;
import com.obralix.app.ui.pdfviewer.v2.PDFViewOnlineActivity;
import com.obralix.app.ui.pdfviewer.v2.RequestStorageActivity;
import com.obralix.app.ui.scan.activity.home.HomeScanPDFActivity;
import com.obralix.pdfreader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The start screen as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start(Intent intent) {
        // setup runs create, start and resume, so any activity started at launch is already
        // recorded when the test reads it.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void withoutStoragePermissionItAsksForIt() {
        // No grantStorage call here, so the storage permission is missing.
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RequestStorageActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeExitingWhenThePreferenceSaysSo() throws Exception {
        grantStorage();
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));

        activity.onBackPressed();
        // With no confirm_exit value stored, back shows a dialog rather than finishing.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        RuntimeEnvironment.getApplication().getSharedPreferences("pdf_reader_settings", Context.MODE_PRIVATE)
                .edit().putBoolean("confirm_exit", false).commit();
        MainActivity second = start(new Intent(Intent.ACTION_MAIN));
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }

    @Test
    public void menuOpensCreateScanMergeAndTheFileManager() throws Exception {
        grantStorage();
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        int[] entries = {R.id.menu_create_pdf, R.id.menu_scan_pdf, R.id.menu_merge_pdf, R.id.menu_file_manager};
        Class<?>[] screens = {HomeCreatePDFActivity.class, HomeScanPDFActivity.class, HomeMergePDFActivity.class, FileManagerActivity.class};

        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            // Each getNextStartedActivity call takes the next recorded intent. One click therefore
            // yields one started screen, checked in the same order as the menu ids.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aNewPdfFromTheServiceOpensInTheViewer() throws Exception {
        grantStorage();
        File made = makePdf("PDFReader/made.pdf", 2);
        // The intent carries the action and the extras that MainActivity reads for a newly made
        // PDF: its FileInfo, its path and that it is not encrypted.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setAction("new_pdf_file_created")
                .putExtra("info", new FileInfo(made))
                .putExtra("pdf-path", made.getPath())
                .putExtra("isEncrypted", false);

        MainActivity activity = start(intent);

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFViewOnlineActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets a PDFInfo for the same path, so the new file is the one that opens.
        assertEquals(made.getPath(), ((PDFInfo) viewer.getParcelableExtra("info")).getPath());
    }
}
