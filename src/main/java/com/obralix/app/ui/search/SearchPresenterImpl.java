/*
 * Deletes the files chosen on the search screen; an empty list only shows a toast and deletes
 * nothing.
 */
package com.obralix.app.ui.search;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.util.PdfFileActions;
import com.obralix.pdfreader.R;

import java.util.List;

public class SearchPresenterImpl <V extends SearchView> extends BasePresenter<V> implements SearchPresenter<V> {

    public SearchPresenterImpl(Context context) {
        super(context);
    }

    @Override
    public void deleteFiles(List<FileInfo> fileInfoList) {
        if(fileInfoList.size() == 0) {
            Toast.makeText(context,R.string.message_no_files_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        // Casts context to Activity, so this presenter must be created with an Activity.
        PdfFileActions.deleteFiles((Activity) context, fileInfoList);
    }
}
