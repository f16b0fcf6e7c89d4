/*
 * Presenter for the recent-files screen. It checks delete requests and passes them to
 * PdfFileActions, and it reloads the recent list through the shared DataManager file manager.
 * Loading, empty-state and list updates go to the attached view, and each view call is
 * null-checked because the view may detach while a load runs.
 */
package com.obralix.app.ui.recent;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.obralix.app.core.DataManager;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.util.PdfFileActions;
import com.obralix.pdfreader.R;

import java.util.List;

public class RecentPresenterImpl<V extends RecentView> extends BasePresenter<V> implements RecentPresenter<V> {

    public RecentPresenterImpl(Context context) {
        super(context);
    }

    @Override
    public void deleteFiles(List<FileInfo> listDelete) {
        // An empty selection only shows a toast; nothing is deleted.
        if (listDelete.size() == 0) {
            Toast.makeText(context, R.string.message_no_files_selected, Toast.LENGTH_SHORT).show();
            return;
        }

        // The stored context is cast to Activity, so this presenter must be created with an
        // Activity for deletes to work.
        PdfFileActions.deleteFiles((Activity) context, listDelete);

    }

    @Override
    public void reloadFiles() {
        if (getView() != null) getView().showLoading();
        DataManager.getInstance().getFileManager().loadRecentFiles(list -> {
            if (getView() != null) {
                getView().showEmptyState(list.isEmpty());
                getView().showFiles(list);
            }
        });
    }
}
