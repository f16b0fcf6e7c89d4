/*
 * Presenter contract for a file explorer: load the file list, delete given files, and sync.
 */
package com.obralix.app.ui.explorer;

import com.obralix.app.mvp.Presenter;
import com.obralix.app.data.models.FileInfo;

import java.util.List;

public interface FileExplorerPresenter<V extends FileExplorerView> extends Presenter<V> {
    void loadFiles();
    void deleteFiles(List<FileInfo> fileInfos);
    void syncFiles(int unused);
}
