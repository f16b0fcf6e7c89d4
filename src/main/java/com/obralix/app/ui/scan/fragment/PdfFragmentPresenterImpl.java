/*
 * Rotates one page image by 90 degrees left or right when a RotateImageEvent matches the page's
 * position. It decodes the image at the given path on an I/O thread, rotates it, shows it in the
 * given ImageView on the main thread, then writes it back to the same path in a second background
 * task and tells the view when that save is done. The rotation angle and the result bitmap are
 * fields shared between the worker and main threads.
 */
package com.obralix.app.ui.scan.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import common.utils.AppLogger;

import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.core.event.RotateImageEvent;
import com.obralix.app.ui.toolset.DisposableManager;
import com.obralix.app.util.BitmapUtils;
import com.obralix.app.util.FileUtils2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PdfFragmentPresenterImpl<V extends PdfFragmentView> extends BasePresenter<V>
        implements PdfFragmentPresenter<V> {
    /**
     * Set to -90 or 90 just before each task starts; the callable reads it on the I/O thread.
     */
    private int rotation = 0;
    private Disposable disposable;
    private Bitmap bitmap;

    PdfFragmentPresenterImpl(Context context) {
        super(context);
    }

    /**
     * Every registered page fragment gets each event, so the position check lets only the matching
     * page rotate. Action 11 rotates left and 12 right; any other code only shows progress.
     */
    public void onImageEvent(int position, RotateImageEvent event, ImageView imageView, String path) {
        if (position != event.getPosition()) {
            return;
        }
        getView().showProcessing();
        if (event.getAction() == 11) {
            rotateLeft(position, imageView, path);
        } else if (event.getAction() == 12) {
            rotateRight(position, imageView, path);
        }

    }

    /**
     * The file is decoded fresh on each call and the result is saved over it, so turns build on
     * the stored image. The callable's boolean is ignored; the subscriber always saves and shows
     * the bitmap field.
     */
    private void rotateLeft(int position, ImageView imageView, String path) {
        AppLogger.log("");
        rotation = -90;
        try {
            DisposableManager.add(disposable = Observable.fromCallable(() -> {
                bitmap = null;
                bitmap = BitmapUtils.rotateBitmap(BitmapUtils.decodeFull(path), rotation);
                return false;
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        saveBitmap(bitmap, position, path);
                        imageView.setImageBitmap(bitmap);
                    }));
        } catch (Exception e) {
            Log.e("PdfBox-Android-Sample", "Exception thrown while creating PDF", e);
        }
    }

    /**
     * Works like rotateLeft with an angle of +90.
     */
    private void rotateRight(int position, ImageView imageView, String path) {
        AppLogger.log("");
        rotation = 90;
        try {
            DisposableManager.add(disposable = Observable.fromCallable(() -> {
                bitmap = null;
                bitmap = BitmapUtils.rotateBitmap(BitmapUtils.decodeFull(path), rotation);
                return false;
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        saveBitmap(bitmap, position, path);
                        imageView.setImageBitmap(bitmap);
                    }));
        } catch (Exception e) {
            Log.e("PdfBox-Android-Sample", "Exception thrown while creating PDF", e);
        }

    }

    /**
     * Writes the bitmap over the page file at path off the main thread, then calls onDataLoaded,
     * which posts the completion event; the view is checked for null since it may be gone by then.
     */
    public void saveBitmap(Bitmap bitmap, int position, String path) {
        try {
            DisposableManager.add(disposable = Observable.fromCallable(() -> {
                FileUtils2.savePageBitmap(bitmap, context, path);
                return false;
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        Log.d("PdfBox-Android-Sample", "Success data");
                        if (getView() != null) {
                            getView().onDataLoaded();
                        }
                    }));
        } catch (Exception e) {
            // Only exceptions thrown while building the chain land here; the view is still told
            // loading is done so the progress state ends.
            if (getView() != null) {
                getView().onDataLoaded();
            }
            Log.e("PdfBox-Android-Sample", "Exception thrown while creating PDF", e);
        }
    }
}
