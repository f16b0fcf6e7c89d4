package com.obralix.app.ui.create.activity.home;

import com.obralix.app.mvp.LoadingView;
import com.obralix.app.data.models.FileInfo;

import java.util.List;

/**
 * View contract for the create-PDF home screen, plus the loading state inherited from LoadingView.
 */
public interface HomeCreatePDFView extends LoadingView {

    /**
     * Set data to list files
     * @param fileList files to show
     */
    void setFileList(List<FileInfo> fileList);

    /**
     * Show/Hide empty layout
     * @param isEmpty true to show the empty layout
     */
    void showEmptyState(boolean isEmpty);

}
