package com.obralix.app.ui.create.activity.home;

import com.obralix.app.data.models.FileInfo;
import com.obralix.app.mvp.Presenter;

import java.util.List;

/**
 * Presenter contract for the create-PDF home screen; the generic bound ties it to HomeCreatePDFView.
 */
public interface HomeCreatePDFPresenter<V extends HomeCreatePDFView> extends Presenter<V> {

    /** Loads the PDFs made by Create (repository type "3"). */
    void loadFiles();

    /** Deletes the given files. */
    void deleteFiles(List<FileInfo> selectedFiles);
}
