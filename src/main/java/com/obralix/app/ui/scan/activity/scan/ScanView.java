/*
 * Callbacks ScanPDFActivity implements for its presenter: starting camera, gallery and crop,
 * reporting loaded images, removing pages, showing progress and closing.
 */
package com.obralix.app.ui.scan.activity.scan;

import android.graphics.Bitmap;
import android.net.Uri;

import com.obralix.app.mvp.MvpView;

public interface ScanView extends MvpView {
    void startCamera();

    void showMessage(String msg);

    void removeCurrentPage();

    void showProcessing();

    void openGallery();

    void onImageReady(Bitmap bitmap,String path);

    void startCrop(Uri imageUri);

    void closeScreen();
}
