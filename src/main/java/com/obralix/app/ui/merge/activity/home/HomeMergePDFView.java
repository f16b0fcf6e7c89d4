/*
 * Callbacks the merge home presenter uses to update its screen: showing content or the empty
 * state, the file list, the created-file notice and short messages.
 */
package com.obralix.app.ui.merge.activity.home;

import com.obralix.app.mvp.LoadingView;
import com.obralix.app.data.models.FileInfo;

import java.util.List;

public interface HomeMergePDFView extends LoadingView {

    /**
     * True shows the empty state.
     */
    void updateContentVisibility(boolean isEmpty);

    void showFiles(List<FileInfo> files);

    void showCreatedFile(String message, FileInfo fileInfo);

    void showMessage(String message);
}
