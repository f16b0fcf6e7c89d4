/*
 * Screen that loads an image from a URI passed in the launch intent, lets the user pick a crop
 * aspect ratio from a horizontal list, and returns the cropped image to the caller. onCreate binds
 * the views, reads the source and options, and asks CropPresenter for the ratios, which come back
 * through showRatios. Done starts an asynchronous save in CropImageView. Its completion callback,
 * or a failed image load, calls finishWithResult, which sets the result intent and closes the
 * screen. The options object is shared state: ratio clicks change its window padding, and
 * cropImage reads its output settings.
 */
package com.obralix.app.ui.scan.activity.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obralix.app.data.models.Ratio;
import com.obralix.app.mvp.BaseActivity;
import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.ui.cropper.CropImage;
import com.obralix.app.ui.cropper.CropImageOptions;
import com.obralix.app.ui.cropper.CropImageView;
import com.obralix.app.ui.scan.activity.crop.content.OnRatioClickListener;
import com.obralix.app.ui.scan.activity.crop.content.RatioAdapter;
import com.obralix.app.util.ClickThrottle;
import com.obralix.app.util.FileUtils2;
import com.obralix.pdfreader.R;

import java.io.File;
import java.util.List;

public class CropImageActivity extends BaseActivity<CropPresenter> implements
        CropView,
        CropImageView.OnSetImageUriCompleteListener,
        CropImageView.OnCropImageCompleteListener, OnRatioClickListener {

    @BindView(R.id.crop_image)
    CropImageView cropImageView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_done)
    TextView tvDone;
    @BindView(R.id.fr_empty_ads)
    ViewGroup mAdHolder;
    @BindView(R.id.rv_ratio)
    RecyclerView rvRatio;

    private RatioAdapter ratioAdapter;
    /**
     * Read from the launch bundle in loadSourceImage. It is null before that, so every use relies
     * on onCreate having run.
     */
    private CropImageOptions options;
    private Uri sourceUri;
    /**
     * Parsed from the source URI string and used only to name the cache output file when the
     * caller gives no output URI.
     */
    private long pageId = 0L;

    /**
     * Expects a bundle under CROP_IMAGE_EXTRA_BUNDLE that holds the options and the source URI.
     * The image loads asynchronously and reports back through onSetImageUriComplete.
     */
    private void loadSourceImage() {
        Bundle bundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        options = bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS");
        sourceUri = bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE");
        cropImageView.setImageUriAsync(sourceUri);
        pageId = FileUtils2.getPageIndexFromName(sourceUri.toString());
    }

    private void setupRatioList() {
        setupBaseViews();
        // The adapter starts with no ratios; presenter.loadRatios fills it by calling back
        // showRatios.
        ratioAdapter = new RatioAdapter(this, null);
        ratioAdapter.setListener(this);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvRatio.setLayoutManager(llm);
        rvRatio.setHasFixedSize(true);
        rvRatio.setNestedScrollingEnabled(false);
        rvRatio.setAdapter(ratioAdapter);
        // Must run after the adapter is created, because showRatios writes straight into
        // ratioAdapter.
        presenter.loadRatios();
    }

    /**
     * The toolbar holds its own title and buttons, so the action bar title is not drawn over them.
     */
    private void setupBaseViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * With skipCrop set, the screen finishes at once with no output URI and sample size 1.
     * Otherwise the save runs asynchronously and onCropImageComplete finishes the screen later.
     */
    protected void cropImage() {
        if (options.skipCrop) {
            finishWithResult(null, null, 1);
        } else {
            Uri outputUri = getOutputUri();
            cropImageView.saveCroppedImageAsync(
                    outputUri,
                    options.outputFormat,
                    options.outputQuality,
                    options.reqWidth,
                    options.reqHeight,
                    options.requestSizeOptions);
        }
    }


    /**
     * Uses the caller's output URI unless it is null or Uri.EMPTY. Otherwise it builds a cache-dir
     * file URI from pageId and the format: pageId 3 with JPEG gives pdf_page_3.jpg. Any format
     * other than PNG or JPEG gets .webp, and the same page always maps to the same file name.
     */
    protected Uri getOutputUri() {
        // Get the Uri to use as the output image file
        Uri outputUri = options.outputUri;
        if (outputUri == null || outputUri.equals(Uri.EMPTY)) {
            try {
                String ext = options.outputFormat == Bitmap.CompressFormat.PNG ? ".png" :
                        options.outputFormat == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";

                outputUri = Uri.fromFile(new File(this.getCacheDir() + File.separator + "pdf_page_" + pageId + ext));
            } catch (Exception e) {
                throw new RuntimeException("Failed to create temp file for output image", e);
            }
        }

        return outputUri;
    }

    /**
     * Packs the source URI, output URI, error, crop points, crop rect, rotation, whole-image rect
     * and sample size into one CropImageResult, placed beside a copy of every extra from the
     * launch intent.
     */
    protected Intent buildResultIntent(Uri uri, Exception error, int sampleSize) {
        CropImage.CropImageResult result = new CropImage.CropImageResult(
                cropImageView.getImageUri(),
                uri,
                error,
                cropImageView.getCropPoints(),
                cropImageView.getCropRect(),
                cropImageView.getRotatedDegrees(),
                cropImageView.getWholeImageRect(),
                sampleSize);
        Intent intent = new Intent();
        intent.putExtras(getIntent()); // pass crop options to result intent
        intent.putExtra("CROP_IMAGE_EXTRA_RESULT", result);

        return intent;
    }

    protected void finishWithResult(Uri uri, Exception error, int sampleSize) {
        // The result is RESULT_OK only when there is no error, and 204 otherwise. Loading is
        // dismissed here to close the indicator that the Done click opened.
        setResult(error == null
                ? Activity.RESULT_OK
                : 204, buildResultIntent(uri, error, sampleSize));
        dismissLoading();
        finish();
    }

    @Override
    public void showRatios(List<Ratio> ratios) {
        // Replaces the whole list, then checks index 0, which is Free in CropPresenter's order.
        // This only changes the checked flags; the crop window is not reconfigured until a ratio
        // is clicked.
        ratioAdapter.updateRatios(ratios);
        selectRatio(ratioAdapter.getRatio(0), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_picture);
        // Views must be bound before loadSourceImage and setupRatioList touch them.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        loadSourceImage();
        setupRatioList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Crop listeners stay attached until onDestroy, so a crop that ends while the screen is
        // stopped still sets the result and finishes.
        cropImageView.setOnSetImageUriCompleteListener(this);
        cropImageView.setOnCropImageCompleteListener(this);
    }

    @Override
    protected void onDestroy() {
        // Clearing both listeners stops a late load or save result from calling into this
        // destroyed activity.
        super.onDestroy();
        cropImageView.setOnSetImageUriCompleteListener(null);
        cropImageView.setOnCropImageCompleteListener(null);
    }

    @OnClick({R.id.toolbar_back, R.id.toolbar_done})
    public void onToolbarClick(View view) {
        // Both buttons return without acting when ClickThrottle rejects the tap within its 100 ms
        // delay.
        switch (view.getId()) {
            case R.id.toolbar_back:
                if (!ClickThrottle.getInstance().tryClickWithDelay(100L)) {
                    return;
                }
                finish();
                break;
            case R.id.toolbar_done:
                if (!ClickThrottle.getInstance().tryClickWithDelay(100L)) {
                    return;
                }
                // Detaching the ratio listener stops ratio taps from changing options or the crop
                // window while the save runs.
                ratioAdapter.setListener(null);
                // Paired with dismissLoading in finishWithResult, which every completion path
                // reaches.
                showLoading();
                cropImage();
                break;
        }
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return mAdHolder;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new CropPresenter<>(this);
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // On success, applies the optional initial crop rect, and applies the initial rotation
        // only when it is 0 or more. A load error finishes at once with result code 204 and no
        // output.
        if (error == null) {
            Rect rect = options.initialCropRect;
            if (rect != null) {
                cropImageView.setCropRect(rect);
            }
            int rotate = options.initialRotation;
            if (rotate > -1) {
                cropImageView.setRotatedDegrees(rotate);
            }
        } else {
            finishWithResult(null, error, 1);
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        finishWithResult(result.getUri(), result.getError(), result.getSampleSize());
    }

    /**
     * Checks the entry equal to itemSelected, unchecks every other one, then refreshes once.
     * Callers pass the index of itemSelected as position, so the checked entry is written back to
     * its own slot.
     */
    private void selectRatio(Ratio itemSelected, int position) {
        for (int i = 0; i < ratioAdapter.getRatios().size(); i++) {
            Ratio selected = ratioAdapter.getRatio(i);
            if (selected.equals(itemSelected)) {
                selected.setChecked(true);
                ratioAdapter.replaceRatio(position, selected);
            } else {
                selected.setChecked(false);
                ratioAdapter.replaceRatio(i, selected);
            }
        }
        ratioAdapter.refreshList();
    }

    @Override
    public void onItemClick(View view, int position) {
        // A throttled tap only shows a wait toast; the selection and crop window stay unchanged.
        if (!ClickThrottle.getInstance().tryClick()) {
            Toast.makeText(context, getString(R.string.msg_please_wait_a_second), Toast.LENGTH_SHORT).show();
            return;
        }

        Ratio ratio = ratioAdapter.getRatio(position);
        selectRatio(ratio, position);
        // Type 0 is free-form with 0.1 window padding. Types 1 to 9 set padding to 0 and lock
        // width:height, so type 6 locks 9:16. The padding is pushed to the overlay before the
        // aspect is set. Types outside 0 to 9 change only the checked state.
        switch (ratio.getType()) {
            case 0:
                options.windowPaddingRatio = 0.1f;
                cropImageView.getCropOverlayView().setInitialAttributeValues(options);
                cropImageView.setFreeAspectRatio();
                break;
            case 1:
                options.windowPaddingRatio = 0f;
                cropImageView.getCropOverlayView().setInitialAttributeValues(options);
                cropImageView.setAspectRatio(1, 1);
                break;
            case 2:
                options.windowPaddingRatio = 0f;
                cropImageView.getCropOverlayView().setInitialAttributeValues(options);
                cropImageView.setAspectRatio(2, 3);
                break;
            case 3:
                options.windowPaddingRatio = 0f;
                cropImageView.getCropOverlayView().setInitialAttributeValues(options);
                cropImageView.setAspectRatio(3, 2);
                break;
            case 4:
                options.windowPaddingRatio = 0f;
                cropImageView.getCropOverlayView().setInitialAttributeValues(options);
                cropImageView.setAspectRatio(3, 4);
                break;
            case 5:
                options.windowPaddingRatio = 0f;
                cropImageView.getCropOverlayView().setInitialAttributeValues(options);
                cropImageView.setAspectRatio(4, 3);
                break;
            case 6:
                options.windowPaddingRatio = 0f;
                cropImageView.getCropOverlayView().setInitialAttributeValues(options);
                cropImageView.setAspectRatio(9, 16);
                break;
            case 7:
                options.windowPaddingRatio = 0f;
                cropImageView.getCropOverlayView().setInitialAttributeValues(options);
                cropImageView.setAspectRatio(16, 9);
                break;
            case 8:
                options.windowPaddingRatio = 0f;
                cropImageView.getCropOverlayView().setInitialAttributeValues(options);
                cropImageView.setAspectRatio(9, 18);
                break;
            case 9:
                options.windowPaddingRatio = 0f;
                cropImageView.getCropOverlayView().setInitialAttributeValues(options);
                cropImageView.setAspectRatio(18, 9);
                break;
        }
    }
}
