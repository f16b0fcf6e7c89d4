/*
 * Drives the merge home screen: it listens for local broadcasts that report a finished merge,
 * loads the file list into the view and deletes the files the user selected. The receiver is
 * registered as soon as the presenter is built and removed only in detachView, so detachView must
 * run for each instance or the receiver stays registered. Every call to the view is guarded by a
 * null check because the view may be detached when a broadcast or a file load arrives.
 */
package com.obralix.app.ui.merge.activity.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obralix.app.listener.PathSelectionListener;
import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.core.DataManager;
import com.obralix.app.util.PdfFileActions;
import com.obralix.pdfreader.R;

import java.util.List;

public class MergeHomePresenter<V extends HomeMergePDFView> extends BasePresenter<V>
        implements HomeMergePDFPresenter<V>, PathSelectionListener {

    private BroadcastReceiver mergeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A present "fileinfo_data" extra means the merge worked and is shown as the created
            // file; a missing one is reported with the merge error message.
            FileInfo mergeFile = (FileInfo) intent.getSerializableExtra("fileinfo_data");
            if (mergeFile != null) {
                if (getView() != null)
                    getView().showCreatedFile(MergeHomePresenter.this.context.getString(R.string.lbl_merge_file_success), mergeFile);
            } else {
                if (getView() != null)
                    getView().showMessage(MergeHomePresenter.this.context.getString(R.string.lbl_merge_file_error));
            }
        }
    };

    public MergeHomePresenter(Context mContext) {
        super(mContext);
        // Registered through the shared LocalBroadcastManager, so only in-process broadcasts with
        // the "merge_pdf" action reach mergeReceiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(mergeReceiver, new IntentFilter("merge_pdf"));
    }

    @Override
    public void detachView() {
        super.detachView();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mergeReceiver);
    }

    public void loadFiles() {
        // The loading state is shown first; the list itself arrives later through the callback
        // below.
        if (getView() != null) getView().showLoading();
        DataManager.getInstance().getFileManager().loadFiles(files -> {
            // The view is checked again here because it may have been detached while the files
            // were loading.
            if (getView() != null) {
                // Passes true to updateContentVisibility when no files came back.
                getView().updateContentVisibility(files.isEmpty());
                getView().showFiles(files);
            }
        }, "5");
    }

    /** Deletes the given files (the list's selection); the selection delete button calls it. */
    public void deleteFiles(List<FileInfo> selectedFiles) {
        // An empty selection only shows a short toast and deletes nothing.
        if (selectedFiles.size() == 0) {
            Toast.makeText(context, R.string.message_no_files_selected, Toast.LENGTH_SHORT).show();
            return;
        }

        // The context passed to the constructor must be an Activity here, or this cast throws
        // ClassCastException.
        PdfFileActions.deleteFiles((Activity) context, selectedFiles);
    }

    @Override
    public void onPasswordEntered(String password) {

    }

    @Override
    public void onCancelClicked() {

    }

    @Override
    public void onTextEntered(String text) {

    }

    @Override
    public void onDialogCancelled() {

    }

}
