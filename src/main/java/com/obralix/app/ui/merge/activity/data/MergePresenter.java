/*
 * Presenter contract for the merge screen, covering list loading, exit confirmation, per-file
 * selection checks and starting a merge, plus the PathSelectionListener callbacks that the
 * password and file-name dialogs call back into.
 */
package com.obralix.app.ui.merge.activity.data;

import com.obralix.app.data.models.FileInfo;
import com.obralix.app.listener.PathSelectionListener;
import com.obralix.app.mvp.Presenter;
import com.obralix.app.ui.merge.content.MergePDFAdapter;

import java.util.List;
import java.util.Map;

public interface MergePresenter<V extends MergeView> extends Presenter<V>, PathSelectionListener {

  void showExitDialog();

  void loadFiles();

  void mergeFiles(List<FileInfo> files, MergePDFAdapter pdfAdapter);

    /**
     * selectedFiles is the adapter's current selection, keyed by file with an Integer value.
     */
    void onFileSelected(FileInfo f, int position,
                        Map<FileInfo, Integer> selectedFiles);
}
