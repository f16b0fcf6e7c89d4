/*
 * Presenter for the scan home screen: it loads the scanned file list, finds the newest non-empty
 * image in the device media store, and deletes selected files, reporting results to an attached
 * HomeScanView. Every view callback is guarded by a getView() null check, since results can arrive
 * after the view has detached. The image lookup runs on an I/O thread and reports on the main
 * thread, handing its result over through the latestPath field. The constructor's context is cast
 * to Activity for permission requests and deletion, so it must be an Activity.
 */
package com.obralix.app.ui.scan.activity.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.obralix.app.data.models.FileInfo;
import com.obralix.app.core.DataManager;
import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.ui.toolset.DisposableManager;
import com.obralix.app.util.PdfFileActions;
import com.obralix.pdfreader.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class HomeScanPDFPresenter<V extends HomeScanView> extends BasePresenter<V>
        implements HomeScanPDFPresenterContract<V> {
    /**
     * Written on the I/O thread during the media scan and holds the last row path examined.
     */
    private String currentPath = null;
    /**
     * Path of the newest non-empty image, or null when none was found; read on the main thread
     * after the scan finishes.
     */
    private String latestPath = null;

    public HomeScanPDFPresenter(Context context) {
        super(context);
    }

    /**
     * Returns true below API 23, where storage permissions are granted at install, or when both
     * are granted. Otherwise it requests both with request code 1 and returns false without
     * waiting for the user's answer.
     */
    private boolean requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions((Activity) context, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
                return false;
            }
        } else return true;
    }

    public void loadFiles() {
        if (getView() != null) getView().showLoading();
        // The string argument is passed to the file manager unchanged; the empty state is set
        // before the list is shown.
        DataManager.getInstance().getFileManager().loadFiles(fileInfoList -> {
                            if (getView() != null) {
                                getView().updateEmptyView(fileInfoList.isEmpty());
                                getView().showFiles(fileInfoList);
                            }
                        },
                "4");
    }

    public void loadLatestImage(Activity activity) {
        latestPath = null;
        // Without permission the method returns early, so showLatestImage is not called until a
        // later call made after the grant.
        if (!requestStoragePermission()) return;
        try {
            DisposableManager.add(Observable.fromCallable(() -> {
                Cursor cursor = null;
                try {
                    final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    final String[] columns = { MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
                    final String orderBy = MediaStore.Images.Media.DATE_MODIFIED+" DESC";
                    // A null cursor makes the next line throw, and the catch turns that into a
                    // false result.
                    cursor = activity.getContentResolver().query(uri, columns, null,null, orderBy);


                    final int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                    // Rows come newest-modified first and the loop stops at the first file with
                    // non-zero length. If the newest file is missing (length 0) and the next is
                    // 2048 bytes, latestPath becomes the second path. If no row qualifies,
                    // latestPath stays null and the result is still true.
                    while (cursor.moveToNext()) {
                        currentPath = cursor.getString(columnIndex);
                        if (new File(currentPath).length() > 0) {
                            latestPath = currentPath;
                            break;
                        }
                    }

                    cursor.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    if (cursor != null) cursor.close();
                    return false;
                }
                return true;
            })
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(throwable -> false)
                    .subscribe(success -> {
                        // False, from a query failure or a stream error, shows the
                        // permission-denied toast; true passes latestPath, possibly null, to the
                        // view.
                        if (!success && getView() != null) {
                            Toast.makeText(activity, context.getString(R.string.msg_permission_denied),
                                    Toast.LENGTH_SHORT).show();
                        } else if (getView() != null) getView().showLatestImage(latestPath);
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteFiles(List<FileInfo> selectedFiles) {

        // An empty selection only shows a message, and a null list throws here.
        if (selectedFiles.size() == 0) {
            Toast.makeText(context, R.string.message_no_files_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        PdfFileActions.deleteFiles((Activity) context, selectedFiles);
    }
}
