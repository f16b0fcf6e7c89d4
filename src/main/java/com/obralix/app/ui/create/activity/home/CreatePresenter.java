/*
 * Presenter for the home screen's file list. loadFiles shows a loading state, asks the shared
 * DataManager's file manager for files and hands the result to the attached view. deleteFiles
 * either warns that nothing is selected or passes the selection to PdfFileActions.
 */
package com.obralix.app.ui.create.activity.home;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.core.DataManager;
import com.obralix.app.util.PdfFileActions;
import com.obralix.pdfreader.R;

import java.util.List;

public class CreatePresenter<V extends HomeCreatePDFView> extends BasePresenter<V> implements HomeCreatePDFPresenter<V> {
    public CreatePresenter(Context context) {
        super(context);
    }

    @Override
    public void loadFiles() {
        if (getView() != null)
            getView().showLoading();

        // The callback may run after the view has detached, so the view is checked again here
        // rather than relying on the check above.
        DataManager.getInstance().getFileManager().loadFiles(fileInfoList -> {
            if (getView() != null) {
                getView().showEmptyState(fileInfoList.isEmpty());
                getView().setFileList(fileInfoList);
            }
        }, "3");
    }

    @Override
    public void deleteFiles(List<FileInfo> selectedFiles) {
        if (selectedFiles.size() == 0) {
            Toast.makeText(context, R.string.message_no_files_selected, Toast.LENGTH_SHORT).show();
        } else {
            // The presenter's context must be an Activity here, or the cast throws
            // ClassCastException.
            PdfFileActions.deleteFiles((Activity) context, selectedFiles);
        }
    }
}
