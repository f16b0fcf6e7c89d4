/*
 * Drives the scan-to-PDF screen: it asks for camera and storage permissions, turns each picked
 * image into a processed page in the cache, and, when images are picked for export, checks memory
 * and disk space before asking for a file name. The name comes back in onTextEntered, which checks
 * the output folder and existing files and then hands the sorted path list and target path to
 * PDFService, closing the activity. Page work runs on an I/O thread and leaves its bitmap,
 * timestamp and error text in fields that the main-thread subscriber reads afterwards. The context
 * is cast to ScanPDFActivity or Activity, so it must be one.
 */
package com.obralix.app.ui.scan.activity.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.LogUtils;
import com.obralix.app.listener.PathSelectionListener;
import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.core.DataManager;
import com.obralix.app.services.PDFService;
import com.obralix.app.ui.toolset.DisposableManager;
import com.obralix.app.ui.view.dialog.FileNameDialogFragment;
import com.obralix.app.util.BitmapUtils;
import com.obralix.app.util.FileUtils2;
import com.obralix.app.util.PdfFileActions;
import com.obralix.app.util.storage.DownloadDirectory;
import com.obralix.pdfreader.R;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import common.utils.AppLogger;
import common.utils.PermissionUtils;
import lib.vision.core.ImageProcessor;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScanPdfPresenter<V extends ScanView> extends BasePresenter<V> implements ScanPresenterContract<V>, PathSelectionListener {

    /**
     * Filled by onImagesSelected from the picked URIs as strings and sent by startPdfService as
     * the "dataEntry" extra; cleared on each new selection, so only the latest pick is exported.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Holds the latest page-processing subscription, which is also registered with
     * DisposableManager.
     */
    private Disposable disposable;
    /**
     * Written on the I/O thread when a page is saved and read by the main-thread subscriber to
     * rebuild the cached file name.
     */
    private long timestamp;
    /**
     * The processed page from the latest processImagePath run; replaced by each run and passed to
     * the view on success.
     */
    private Bitmap bitmap;
    /**
     * Non-null only when ImageProcessor threw during the current run; the subscriber uses it to
     * choose between the two failure messages.
     */
    private String errorMessage = null;

    public ScanPdfPresenter(Context context) {
        super(context);
        // PDFBox-Android needs its resources loaded before any PDF work is done.
        PDFBoxResourceLoader.init(this.context);
    }

    /**
     * Shows a notice and finishes the activity first, then sorts the paths in natural String
     * order, so pages follow that order rather than pick order, and starts PDFService with the
     * "action_service_scan" action.
     */
    private void startPdfService(String path) {
        Toast.makeText(context, context.getString(R.string.msg_processing_data), Toast.LENGTH_SHORT).show();
        ((ScanPDFActivity) context).finish();
        Collections.sort(selectedPaths);
        Intent service = new Intent(context, PDFService.class);
        service.setAction("action_service_scan");
        service.putExtra("dataEntry", selectedPaths);
        service.putExtra("file_path", path);
        // ContextCompat calls startForegroundService on API 26 and later and startService below.
        ContextCompat.startForegroundService(context, service);
    }

    /**
     * Without storage permission this only requests it and returns; the user must pick again once
     * it is granted.
     */
    public void onImagesSelected(List<Uri> imageUris) {
        if (!PermissionUtils.hasStoragePermission(context)) {
            PermissionUtils.requestStoragePermission(context);
            return;
        }

        selectedPaths.clear();
        for (int i = 0; i < imageUris.size(); i++) {
            Uri item = imageUris.get(i);
            selectedPaths.add(item.toString());
        }
        // The total is the sum of File.length over each path string, logged in whole megabytes by
        // integer division, e.g. 5242880 bytes logs as 5.
        long totalSelectedPhotoSize = 0;
        for (String path : selectedPaths) {
            File file = new File(path);
            totalSelectedPhotoSize += file.length();
        }

        AppLogger.log("Total selected photos size : " + totalSelectedPhotoSize / 1024 / 1024);
        // RAM is checked before disk space, so a selection too large for memory shows the
        // non-cancelable dialog and never reaches the space check; only when both pass is the name
        // dialog shown.
        if (!FileUtils2.hasRamForProcessing(context, totalSelectedPhotoSize)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.msg_select_to_many_files);
            builder.setPositiveButton(R.string.button_gotit, null);
            builder.setCancelable(false);
            builder.show();
        } else if (!FileUtils2.hasEnoughSpace(totalSelectedPhotoSize)) {
            Toast.makeText(context, context.getString(R.string.msg_not_enough_memory),
                    Toast.LENGTH_SHORT).show();
        } else {
            FragmentManager fm = ((ScanPDFActivity) context).getSupportFragmentManager();
            // The user's chosen name comes back through onTextEntered, because this presenter is
            // set as the dialog's listener.
            FileNameDialogFragment fragment = FileNameDialogFragment.newInstance("data");
            fragment.setListener(this);
            fragment.show(fm, "fragment_enter_file_name");
        }
    }

    /**
     * Shows progress, then decodes, processes and caches the image at path off the main thread,
     * and reports the bitmap and its cache path to the view, or null and an empty path plus a
     * message on failure.
     */
    public void processImagePath(String path) {
        getView().showProcessing();
        // Cleared before each run so a message left by an earlier failure can't pick the wrong
        // text for this one.
        errorMessage = null;
        try {
            // The decode, the processing and the page save run on the scheduler passed to
            // subscribeOn; the result is delivered on the scheduler passed to observeOn. The errors
            // handler maps any throwable to false.
            DisposableManager.add(disposable = Observable.fromCallable(() -> {
                bitmap = BitmapUtils.decodeSafely(path);
                if (bitmap != null) {
                    try {
                        bitmap = ImageProcessor.process(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        errorMessage = e.toString();
                        LogUtils.d("CVException: " + errorMessage);
                        return false;
                    }
                    // The same timestamp names the saved page file and the path rebuilt in the
                    // subscriber below; the two must stay in step.
                    timestamp = System.currentTimeMillis();
                    FileUtils2.savePageBitmap(bitmap, context, timestamp);
                    return true;
                }
                // A null decode returns false with errorMessage still null, so the view shows the
                // generic image-error message.
                return false;
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorReturn(throwable -> false)
                    .subscribe(result -> {
                        // getView may be null if the view detached while the work ran; then
                        // nothing is shown.
                        if (!result && getView() != null) {
                            getView().onImageReady(null, "");
                            if (errorMessage != null) {
                                getView().showMessage(context.getString(R.string.msg_please_select_image_other));
                            } else {
                                getView().showMessage(context.getString(R.string.message_alert_image_error));
                            }
                        } else if (getView() != null) {
                            getView().onImageReady(bitmap, context.getCacheDir() + File.separator + "pdf_page_" + timestamp + ".png");
                            Log.d("PdfBox-Android-Sample", "Success data");
                        }
                    }));
        } catch (Exception e) {
            // Reached only if building or subscribing the chain throws on this thread; errors
            // inside the callable go through onErrorReturn instead.
            getView().onImageReady(null, "");
            Log.e("PdfBox-Android-Sample", "Exception thrown while creating PDF", e);
        }

    }

    /**
     * Removes the cached page file first, then tells the view to drop the current page.
     */
    public void deletePage(String path) {
        FileUtils2.clearCacheFile(context, path);
        getView().removeCurrentPage();
    }

    public void onPrepare() {

    }

    @Override
    public void detachView() {
        super.detachView();
    }

    /**
     * Yes closes the screen through the view; no has no callback attached. The window is sized to
     * wrap its content before it is shown.
     */
    public void showExitDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.content(context.getResources().getString(R.string.msg_do_you_want_exits));
        builder.inputType(16385);
        builder.negativeText(context.getString(R.string.action_no));
        builder.positiveText(context.getString(R.string.lbl_yes));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                getView().closeScreen();

            }
        });

        MaterialDialog dialog = builder.build();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Below API 23 permissions are granted at install, so the camera opens directly; otherwise a
     * missing grant triggers a request with code 1010, whose answer arrives in the activity's
     * permission result callback.
     */
    public void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, 1010);
            } else {
                getView().startCamera();
            }
        } else {
            getView().startCamera();
        }
    }

    /**
     * The request fires only when both read and write are denied; if either is granted the gallery
     * opens. The request uses code 1011.
     */
    public void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[]
                        {
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 1011);
            } else {
                getView().openGallery();
            }
        } else {
            getView().openGallery();
        }
    }

    public void handleSelectedUri(Context context, int position, Uri uri) {
        String path = uri.toString();
        if (path.contains("file:///")) {
            getView().startCrop(uri);
        } else if (BitmapUtils.decodeFull(path) != null) {
            Uri imageUri = Uri.fromFile(new File(uri.toString()));
            getView().startCrop(imageUri);
        } else {
            getView().startCrop(null);
        }
    }

    /**
     * Required by the listener interface; the file-name flow has no password step, so this does
     * nothing.
     */
    @Override
    public void onPasswordEntered(String password) {

    }

    /**
     * Called by FileNameDialogFragment with the name typed by the user; ".pdf" is appended here.
     */
    @Override
    public void onTextEntered(String fileName) {
        try {
            File folder = new File(DownloadDirectory.DIR_DEFAULT_PDF_OUTPUT);
            // mkdir creates only the last folder level, so this needs the parent to exist; any
            // exception is printed and the flow continues.
            if (!folder.exists()) {
                folder.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        File file = new File(DownloadDirectory.DIR_DEFAULT_PDF_OUTPUT + File.separator + fileName + ".pdf");
        // A name is refused if the file is already on disk or already known to the file
        // repository; the toast is shown and no service starts.
        if (file.exists() || DataManager.getInstance().getFileRepository().containsFile(file.getAbsolutePath())) {
            Toast.makeText(context, context.getString(R.string.msg_file_exists), Toast.LENGTH_SHORT).show();
            return;
        }
        // When the notice dialog is shown, the service starts from its button callback; when it is
        // not shown (false), the service starts at once.
        if (!PdfFileActions.showBackgroundNoticeDialog((Activity) context, (dialog, which) -> {
            startPdfService(file.getAbsolutePath());
        })) {
            startPdfService(file.getAbsolutePath());
        }
    }

    @Override
    public void onDialogCancelled() {

    }

    @Override
    public void onCancelClicked() {

    }
}
