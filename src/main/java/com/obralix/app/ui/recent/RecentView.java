/*
 * Callbacks the recent-files presenter uses to show the loaded list and switch an empty state, on
 * top of LoadingView.
 */
package com.obralix.app.ui.recent;

import com.obralix.app.data.models.FileInfo;
import com.obralix.app.mvp.LoadingView;

import java.util.List;

public interface RecentView extends LoadingView {

    void showFiles(List<FileInfo> list);

    void showEmptyState(boolean isEmpty);
}
