package com.obralix.app.ui.explorer;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.obralix.app.core.DataManager;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.util.PdfFileActions;
import com.obralix.app.util.dialog.LoadingDialogUtils;
import com.obralix.pdfreader.R;

import java.util.List;

/**
 * Loads the device's PDFs for the PDF list, deletes the selected ones and re-reads the disk when
 * the list comes back into view.
 */
public class PDFFilePresenter<V extends FileExplorerView> extends BasePresenter<V> implements FileExplorerPresenter<V> {

    public PDFFilePresenter(Context context) {
        super(context);
    }

    @Override
    public void loadFiles() {
        if (getView() != null) {
            getView().showLoading();
        }
        DataManager.getInstance().getFileManager().loadPdfFiles(files -> {
            LoadingDialogUtils.dismiss(context);
            // The view may detach while files load, so it is checked again here.
            if (getView() != null) {
                getView().showEmptyState(files.isEmpty());
                getView().showFiles(files);
            }
        });
    }

    /**
     * Deletes the given files (the list's selection).
     */
    @Override
    public void deleteFiles(List<FileInfo> fileInfos) {
        if (fileInfos.size() == 0) {
            Toast.makeText(context, R.string.message_no_files_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        PdfFileActions.deleteFiles((Activity) context, fileInfos);
    }

    /**
     * Re-reads the device's PDFs and hands them to the view, which adds those it lacks; the
     * argument is not used.
     */
    @Override
    public void syncFiles(int unused) {
        DataManager.getInstance().getFileManager().loadPdfFiles(files -> {
            if (getView() != null) {
                getView().appendFiles(files);
            }
        });
    }
}
