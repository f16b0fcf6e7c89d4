/*
 * Contract through which the search screen asks for the selected files to be deleted.
 */
package com.obralix.app.ui.search;

import com.obralix.app.mvp.Presenter;
import com.obralix.app.data.models.FileInfo;

import java.util.List;

public interface SearchPresenter <V extends SearchView> extends Presenter<V> {

    void deleteFiles(List<FileInfo> fileInfoList);
}
