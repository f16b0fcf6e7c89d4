package com.obralix.app.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.common.PreferenceHelper;
import com.obralix.app.core.DataManager;
import com.obralix.app.core.OperationResult;
import com.obralix.app.core.event.EventType;
import com.obralix.app.core.event.FileUpdateEvent;
import com.obralix.app.data.models.ComparatorFileInfo;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.listener.PathSelectionListener;
import com.obralix.app.ui.pdfviewer.v2.PDFViewOnlineActivity;
import com.obralix.app.ui.view.OptionPopup;
import com.obralix.app.ui.view.dialog.FileNameDialogFragment;
import com.obralix.pdfreader.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What every file list does to a file: the per-file menu (open, rename, share, delete, and for
 * the recent list remove from recent), the sort dialog, deleting and renaming on disk. Each change
 * is posted as a FileUpdateEvent, so every open list follows it.
 */
public final class PdfFileActions {
    private static final String KEY_BACKGROUND_NOTICE_SHOWN = "background_notice_shown";

    /** The sort choices in dialog order: field and order of each. */
    private static final String[][] SORTS = {
            {ComparatorFileInfo.FIELD_NAME, ComparatorFileInfo.ORDER_ASC},
            {ComparatorFileInfo.FIELD_NAME, ComparatorFileInfo.ORDER_DESC},
            {ComparatorFileInfo.FIELD_DATE, ComparatorFileInfo.ORDER_DESC},
            {ComparatorFileInfo.FIELD_DATE, ComparatorFileInfo.ORDER_ASC},
            {ComparatorFileInfo.FIELD_SIZE, ComparatorFileInfo.ORDER_DESC},
            {ComparatorFileInfo.FIELD_SIZE, ComparatorFileInfo.ORDER_ASC}};
    private static final int[] SORT_LABELS = {R.string.lbl_sort_name_asc, R.string.lbl_sort_name_desc,
            R.string.lbl_sort_date_desc, R.string.lbl_sort_date_asc, R.string.lbl_sort_size_desc,
            R.string.lbl_sort_size_asc};

    private PdfFileActions() {
    }

    /**
     * Shows the menu of one file under its option button. isRecent adds "remove from recent";
     * the last flag is set by no caller and switches nothing.
     */
    public static OptionPopup showFileMenu(Activity activity, View anchor, FileInfo fileInfo, boolean isRecent, boolean unused) {
        int[] options = isRecent
                ? new int[]{R.string.menu_file_open, R.string.menu_file_rename, R.string.menu_file_share, R.string.menu_file_delete, R.string.menu_file_remove_recent}
                : new int[]{R.string.menu_file_open, R.string.menu_file_rename, R.string.menu_file_share, R.string.menu_file_delete};
        OptionPopup popup = new OptionPopup(activity, options, option -> {
            if (!new File(fileInfo.getPath()).exists()) {
                showFileNotExist(activity, fileInfo);
            } else if (option == R.string.menu_file_open) {
                if (FileUtils.isPdfFile(fileInfo.getName())) {
                    PDFViewOnlineActivity.openFromFileInfo(activity, fileInfo);
                } else {
                    FileUtils2.openFile(activity, fileInfo);
                }
            } else if (option == R.string.menu_file_rename) {
                showRenameDialog(activity, fileInfo);
            } else if (option == R.string.menu_file_share) {
                FileUtils2.shareFile(activity, fileInfo.getPath());
            } else if (option == R.string.menu_file_delete) {
                deleteFiles(activity, Collections.singletonList(fileInfo));
            } else if (option == R.string.menu_file_remove_recent) {
                DataManager.getInstance().getFileRepository().removeRecentFile(fileInfo);
                EventBus.getDefault().post(new FileUpdateEvent(EventType.UPDATE_RECENT_PDF, fileInfo, 3));
            }
        });
        popup.show(anchor);
        return popup;
    }

    /**
     * Tells that the file is gone and drops it from the lists.
     */
    public static void showFileNotExist(Activity activity, FileInfo fileInfo) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.message_file_not_exist, fileInfo.getName()))
                .setPositiveButton(android.R.string.ok, null)
                .show();
        EventBus.getDefault().post(new FileUpdateEvent(EventType.UPDATE_PDF_FILE, fileInfo, 8));
    }

    /**
     * Lets the user pick the sort field and order; the choice is saved and the lists re-sort.
     */
    public static void showSortDialog(Activity activity) {
        String field = DataManager.getInstance().getPreferences().getSortField();
        String order = DataManager.getInstance().getPreferences().getSortOrder();
        int checked = -1;
        CharSequence[] labels = new CharSequence[SORTS.length];
        for (int i = 0; i < SORTS.length; i++) {
            labels[i] = activity.getString(SORT_LABELS[i]);
            if (SORTS[i][0].equals(field) && SORTS[i][1].equals(order)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.title_sort_by)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    DataManager.getInstance().getPreferences().setSortField(SORTS[which][0]);
                    DataManager.getInstance().getPreferences().setSortOrder(SORTS[which][1]);
                    dialog.dismiss();
                    EventBus.getDefault().post(EventType.EVENT_UPDATE_SORT);
                })
                .show();
    }

    /**
     * Asks, then deletes the files from disk; each deleted file is posted as removed.
     */
    public static void deleteFiles(Activity activity, List<FileInfo> files) {
        if (files.isEmpty()) {
            return;
        }
        // The list may be an adapter's live selection, which the removed events change.
        List<FileInfo> toDelete = new ArrayList<>(files);
        String message = toDelete.size() == 1
                ? activity.getString(R.string.message_confirm_delete_one, toDelete.get(0).getName())
                : activity.getString(R.string.message_confirm_delete_many, toDelete.size());
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.menu_file_delete, (dialog, which) -> {
                    OperationResult failed = null;
                    for (FileInfo fileInfo : toDelete) {
                        OperationResult result = FileUtils2.deleteFile(activity, fileInfo);
                        if (result.isSuccess()) {
                            EventBus.getDefault().post(new FileUpdateEvent(EventType.UPDATE_PDF_FILE, fileInfo, 8));
                        } else {
                            failed = result;
                        }
                    }
                    Toast.makeText(activity, failed != null ? failed.getMessage()
                            : activity.getString(R.string.message_delete_file_success), Toast.LENGTH_SHORT).show();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Tells, the first time only, that the job runs in the background. Returns true when the
     * notice is shown: its button then runs onConfirm. False means the caller goes on at once.
     */
    public static boolean showBackgroundNoticeDialog(Activity activity, DialogInterface.OnClickListener onConfirm) {
        if (PreferenceHelper.getString(activity, KEY_BACKGROUND_NOTICE_SHOWN, null) != null) {
            return false;
        }
        PreferenceHelper.putString(activity, KEY_BACKGROUND_NOTICE_SHOWN, "1");
        new AlertDialog.Builder(activity)
                .setMessage(R.string.message_background_notice)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, onConfirm)
                .show();
        return true;
    }

    private static void showRenameDialog(Activity activity, FileInfo fileInfo) {
        FileNameDialogFragment dialog = FileNameDialogFragment.newInstance(fileInfo.getName());
        dialog.setListener(new PathSelectionListener() {
            @Override
            public void onPasswordEntered(String password) {
            }

            @Override
            public void onTextEntered(String newName) {
                renameFile(activity, fileInfo, newName);
            }

            @Override
            public void onDialogCancelled() {
            }

            @Override
            public void onCancelClicked() {
            }
        });
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "fragment_rename_file");
    }

    /**
     * Renames the file on disk to newName (extension included), moves its stored rows to the new
     * path and posts the old and new file.
     */
    private static void renameFile(Activity activity, FileInfo fileInfo, String newName) {
        OperationResult result = FileUtils2.renameFile(activity, fileInfo.getPath(), newName);
        Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
        if (result.isSuccess()) {
            FileInfo newInfo = new FileInfo(new File(new File(fileInfo.getPath()).getParentFile(), newName));
            newInfo.setType(fileInfo.getType());
            newInfo.setIsPassword(fileInfo.getIsPassword());
            newInfo.setPassword(fileInfo.getPassword());
            DataManager.getInstance().getFileRepository().renameFile(fileInfo.getPath(), newInfo);
            EventBus.getDefault().post(new FileUpdateEvent(EventType.UPDATE_PDF_FILE, fileInfo, newInfo, 7));
        }
    }
}
