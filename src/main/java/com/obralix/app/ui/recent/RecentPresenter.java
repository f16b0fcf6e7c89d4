/*
 * Contract the recent screen calls to reload its file list and to delete chosen files.
 */
package com.obralix.app.ui.recent;

import com.obralix.app.mvp.Presenter;
import com.obralix.app.data.models.FileInfo;

import java.util.List;

public interface RecentPresenter<V extends RecentView> extends Presenter<V> {
    void reloadFiles();

    void deleteFiles(List<FileInfo> documents);
}
