package com.obralix.app.ui.filemanager;

import com.obralix.app.data.models.FileInfo;
import com.obralix.app.mvp.Presenter;

import java.util.List;

public interface FileManagerPresenter<V extends FileManagerView> extends Presenter<V> {
    /**
     * The items of the current folder; the screen's adapter works on this list.
     */
    List<FileInfo> getItems();

    FileInfo getCurrentFolder();

    /**
     * Loads a folder. With addToHistory the folder shown so far is kept for going back up;
     * without it browsing starts anew from this folder.
     */
    void openFolder(FileInfo folder, boolean addToHistory);

    void reloadFiles();

    /**
     * Goes back to the folder opened before this one; false when there is none.
     */
    boolean canNavigateUp();

    void deleteFiles(List<FileInfo> files);
}
