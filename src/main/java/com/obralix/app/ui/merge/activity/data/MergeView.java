/*
 * Calls the merge presenter makes on its screen in addition to LoadingView: password prompt, row
 * toggling, closing, and showing files or the empty state.
 */
package com.obralix.app.ui.merge.activity.data;

import com.obralix.app.data.models.FileInfo;
import com.obralix.app.mvp.LoadingView;

import java.util.List;

public interface MergeView extends LoadingView {

  void showPasswordDialog(String fileName, String filePath);

  void onItemChecked(int position);

  void closeScreen();

  void showFiles(List<FileInfo> files);

  void showEmptyState(boolean isEmpty);
}
