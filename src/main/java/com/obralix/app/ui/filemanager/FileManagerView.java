package com.obralix.app.ui.filemanager;

import com.obralix.app.data.models.FileInfo;
import com.obralix.app.mvp.LoadingView;

/**
 * The file manager screen as its presenter drives it.
 */
public interface FileManagerView extends LoadingView {
    /**
     * The items of this folder are loaded into the presenter's items.
     */
    void onFileUpdated(FileInfo folder);

    void checkStoragePermission();

    /**
     * Shows the folder spinner while a folder loads.
     */
    void showFolderLoading();

    /**
     * The current folder changed.
     */
    void onPathChanged();
}
