package com.obralix.app.ui.explorer;

import com.obralix.app.mvp.LoadingView;
import com.obralix.app.data.models.FileInfo;

import java.util.List;

/**
 * showEmptyState takes a flag, so the same call both shows and hides the empty message.
 */
public interface FileExplorerView extends LoadingView {
    void showFiles(List<FileInfo> fileInfos);

    void showEmptyState(boolean isEmpty);

    void appendFiles(List<FileInfo> fileInfos);
}
