/*
 * Callbacks through which the scan home presenter shows the file list, the empty state and the
 * latest image path.
 */
package com.obralix.app.ui.scan.activity.home;

import com.obralix.app.data.models.FileInfo;
import com.obralix.app.mvp.LoadingView;

import java.util.List;

public interface HomeScanView extends LoadingView {
    void showFiles(List<FileInfo> fileInfos);

    void updateEmptyView(boolean isEmptyState);

    void showLatestImage(String image);
}
