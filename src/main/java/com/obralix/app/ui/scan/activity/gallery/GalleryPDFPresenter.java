/*
 * Loads the device's image files for the gallery view from MediaStore on a background thread and
 * reports the result on the main thread. loadImages first puts the view into its loading state. It
 * then runs the query when storage permission is held, or requests the permission and shows the
 * no-file message at once. The query result is collected in the shared images list, which is
 * cleared at the start of each run and passed to the view as is, so the view gets the same list
 * object every time.
 */
package com.obralix.app.ui.scan.activity.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;

import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.data.models.ImageInfo;
import com.obralix.app.ui.toolset.DisposableManager;
import com.obralix.app.util.FileUtils2;
import com.obralix.pdfreader.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * MVP GalleryPDFActivity - Presenter
 */
public class GalleryPDFPresenter<V extends GalleryView> extends BasePresenter<V> implements GalleryPresenter<V> {

    /**
     * Filled only by the background query and read by the view in showContent.
     */
    private List<ImageInfo> images;
    private String imagePath = null;
    private Disposable disposable;

    public GalleryPDFPresenter(Context context) {
        super(context);
        this.images = new ArrayList<>();
    }

    private boolean checkStoragePermission() {
        // Below Android M, storage permission is granted at install, so no runtime check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // Uses request code 1. This method returns false without waiting for the user's
                // answer, so loadImages reports no files right away.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    public void loadImages(Activity activity) {
        getView().showLoadingMessage();
        if (checkStoragePermission()) {
            try {
                disposable = Observable.fromCallable(() -> {
                    Cursor cursor = null;
                    try {
                        images.clear();
                        Uri uri;
                        int column_index_data;
                        uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        String[] projection = {MediaStore.MediaColumns.DATA,
                                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

                        // Sorting by DATE_MODIFIED in descending order lists the newest images
                        // first.
                        String orderBy = MediaStore.Images.Media.DATE_MODIFIED;
                        cursor = activity.getContentResolver().query(uri, projection, null, null, orderBy + " DESC");

                        // If the query returned null, this line throws and the catch below returns
                        // false.
                        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);

                        while (cursor.moveToNext()) {
                            // Skips files of zero length or whose path does not exist, then keeps
                            // only jpg, png and jpeg files.
                            imagePath = cursor.getString(column_index_data);
                            File file = new File(imagePath);
                            if (file.length() > 0) {
                                if (FileUtils2.isImageFile(file)) {
                                    images.add(new ImageInfo(imagePath, 0, false));
                                }
                            }
                        }
                        // An exception during the scan closes the cursor in the catch and returns
                        // false, which shows the processing error.
                        cursor.close();
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (cursor != null) cursor.close();
                    }
                    return false;
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorReturn(throwable -> {
                            return false;
                        })
                        .subscribe(loaded -> {
                            // Both branches check the view because the result arrives later, and
                            // the view may be gone by then.
                            if (!loaded && getView() != null) {
                                getView().showContent(context.getString(R.string.msg_processing_error), images);
                            } else if (getView() != null) {
                                getView().showContent(null, images);
                            }
                        });
                // The subscription is handed to DisposableManager rather than kept only in this
                // presenter.
                DisposableManager.add(disposable);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        }
        // Reached only when permission is missing; images still holds whatever an earlier load put
        // there.
        getView().showContent(context.getString(R.string.msg_no_file_displayed), images);
    }
}
