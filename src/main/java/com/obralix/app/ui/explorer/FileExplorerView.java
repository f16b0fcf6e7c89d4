package com.obralix.app.ui.explorer;

import com.obralix.app.mvp.LoadingView;
import com.obralix.app.data.models.FileInfo;

import java.util.List;

/**
 * showLoading takes a flag, so the same call both shows and hides loading.
 */
public interface FileExplorerView extends LoadingView {
    void showFiles(List<FileInfo> fileInfos);

    void showLoading(boolean showLoading);

    void appendFiles(List<FileInfo> fileInfos);
}
