/*
 * Hosts a pager of scanned page images that the user fills from the camera or an in-app gallery
 * screen, then rotates, crops, deletes and saves through button handlers. Clicks and activity
 * results call into ScanPdfPresenter, which answers through the ScanView methods such as
 * onImageReady, removeCurrentPage and startCrop. PdfPagerAdapter holds the page URIs and is the
 * shared state nearly every handler reads, so it is created in onCreate before any launcher action
 * runs. Rotation is requested by posting RotateImageEvent on EventBus, and loading state comes
 * back as EventType events on the main thread. Several paths finish the screen when the page list
 * is empty after a cancelled capture, a denied permission or an image that yielded no bitmap.
 */
package com.obralix.app.ui.scan.activity.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obralix.app.adapter.PdfPagerAdapter;
import com.obralix.app.core.event.EventType;
import com.obralix.app.core.event.RotateImageEvent;
import com.obralix.app.data.models.ImageInfo;
import com.obralix.app.mvp.BaseActivity;
import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.ui.cropper.CropImage;
import com.obralix.app.ui.cropper.CropImageView;
import com.obralix.app.ui.scan.activity.gallery.GalleryPDFActivity;
import com.obralix.app.util.ClickThrottle;
import com.obralix.app.util.FileUtils2;
import com.obralix.app.util.ImageFileUtils;
import com.obralix.pdfreader.R;
import common.utils.AppLogger;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanPDFActivity extends BaseActivity<ScanPdfPresenter> implements ScanView, ViewPager.OnPageChangeListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.crop_button_bar)
    LinearLayout lnCropBottomBar;
    @BindView(R.id.pageNumber)
    TextView tvPage;

    @BindView(R.id.iv_rotate_left)
    ImageView ivRotateLeft;
    @BindView(R.id.iv_rotate_right)
    ImageView ivRotateRight;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.iv_crop)
    ImageView ivCrop;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_camera)
    AppCompatImageView toolbarCamera;
    @BindView(R.id.toolbar_gallery)
    AppCompatImageView toolbarGallery;

    @BindView(R.id.fr_empty_ads)
    ViewGroup mAdHolder;

    /**
     * File the camera app writes into; set by takePicture and read again when request code 101
     * returns, so it must stay set until that result arrives.
     */
    private File cameraImageFile = null;
    /**
     * Main-thread handler used to delay gallery bookkeeping after a camera capture.
     */
    private Handler handler = new Handler();
    /**
     * Path of the last image picked in the gallery screen; it is kept between results, so a
     * gallery result without the extra leaves the previous value in place.
     */
    private String currentImagePath;
    /**
     * Page URIs in pager order; every page index used by the handlers below is an index into this
     * list.
     */
    private PdfPagerAdapter imagePagerAdapter;

    @Override
    public void startCamera() {
        // Runs the image-file cleanup before a new capture file is created.
        ImageFileUtils.deleteEmptyFiles(this);
        takePicture();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void removeCurrentPage() {
        // Removes the page at the pager's current position, then refreshes the counter so it shows
        // the new position and total.
        imagePagerAdapter.removeUri(viewPager.getCurrentItem());
        updatePageIndicator();
    }

    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Only proceeds when some installed app can handle the capture intent; otherwise the tap
        // does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                cameraImageFile = ImageFileUtils.createImageFile(this);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (cameraImageFile != null) {
                // EXTRA_OUTPUT makes the camera write the full image to this file through a
                // shareable URI instead of returning a thumbnail; request code 101 routes the
                // result to the capture branch of onActivityResult.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getShareUri(this, cameraImageFile.getPath()));
                startActivityForResult(intent, 101);
            }
        }
    }

    /**
     * Method to handle for Launcher shortcuts
     */
    private void handleLauncherAction() {
        // Reads the action_scan extra; launcher_camera and launcher_gallery start the same
        // permission checks as the toolbar buttons, while any other value or no extras leaves the
        // screen idle.
        if (getIntent().getExtras() != null) {
            String action_scan = getIntent().getStringExtra("action_scan");
            if (action_scan != null) {
                if (action_scan.equals("launcher_camera"))
                    launchCameraScan();
                else if (action_scan.equals("launcher_gallery"))
                    launchGalleryScan();
            }
        }
    }

    private void launchCameraScan() {
        presenter.checkCameraPermission();
    }

    private void launchGalleryScan() {
        presenter.checkStoragePermission();
    }

    /**
     * Shown after a denial when the rationale check returns false; OK opens this app's settings
     * page, and Cancel closes the dialog and finishes the screen if it holds no pages.
     */
    private void showPermissionSettingsDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.lbl_should_permission))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.action_ok), (dialog, which) -> {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A package URI naming this app tells the settings screen whose details to
                    // show.
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                })
                .setNegativeButton(getString(R.string.lbl_cancel), (dialog, which) -> {
                    dialog.cancel();
                    if (imagePagerAdapter.getCount() == 0)
                        finish();
                })
                .create().show();
    }

    /**
     * Pager positions are zero-based, so item 2 of 5 pages shows as 3/5; an empty list shows 0/0.
     */
    private void updatePageIndicator() {
        if (imagePagerAdapter.getUris().size() > 0) {
            int currentItem = viewPager.getCurrentItem() + 1;
            int total = imagePagerAdapter.getUris().size();
            tvPage.setText(currentItem + "/" + total);
        } else {
            tvPage.setText("0/0");
        }
    }

    @OnClick({R.id.iv_rotate_left, R.id.iv_rotate_right, R.id.iv_crop, R.id.iv_delete,
            R.id.toolbar_back, R.id.toolbar_save, R.id.toolbar_camera, R.id.toolbar_gallery
    })
    public void onActionClick(View view) {
        switch (view.getId()) {
            case R.id.iv_rotate_left:
                if (imagePagerAdapter.getCount() == 0) {
                    Toast.makeText(context, getString(R.string.msg_page_blank), Toast.LENGTH_SHORT).show();
                    return;
                }

                // A tap rejected by the throttle shows a wait message and posts nothing.
                if (!ClickThrottle.getInstance().tryClickWithDelay(1000)) {
                    Toast.makeText(context, R.string.msg_please_wait_a_second, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    int currentItem = viewPager.getCurrentItem();
                    // Rotation is carried out by EventBus subscribers of RotateImageEvent; the
                    // left button sends code 11 with the current index and the right button sends
                    // 12.
                    EventBus.getDefault().post(new RotateImageEvent(currentItem, 11));
                }
                break;

            case R.id.iv_rotate_right:
                if (imagePagerAdapter.getCount() == 0) {
                    Toast.makeText(context, getString(R.string.msg_page_blank), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!ClickThrottle.getInstance().tryClickWithDelay(1000)) {
                    Toast.makeText(context, R.string.msg_please_wait_a_second, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    int currentItem = viewPager.getCurrentItem();
                    EventBus.getDefault().post(new RotateImageEvent(currentItem, 12));
                }
                break;

            case R.id.iv_crop:
                if (imagePagerAdapter.getCount() == 0) {
                    Toast.makeText(context, getString(R.string.msg_page_blank), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!ClickThrottle.getInstance().tryClickWithDelay(1000))
                    return;

                // The crop result later replaces the URI at the pager's position at that time, so
                // the page shown must still be the one chosen here.
                if (imagePagerAdapter.getCount() > 0) {
                    int currentItem = viewPager.getCurrentItem();
                    Uri uri = imagePagerAdapter.getUris().get(currentItem);
                    presenter.handleSelectedUri(this, viewPager.getCurrentItem(), uri);
                }
                break;
            case R.id.iv_delete:
                if (imagePagerAdapter.getCount() == 0) {
                    Toast.makeText(context, getString(R.string.msg_page_blank), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!ClickThrottle.getInstance().tryClickWithDelay(100))
                    return;

                if (imagePagerAdapter.getCount() > 0) {
                    // Deletion goes through the presenter by URI string; the pager itself only
                    // shrinks through removeCurrentPage.
                    String uri = imagePagerAdapter.getUri(viewPager.getCurrentItem()).toString();
                    presenter.deletePage(uri);
                }
                break;
            case R.id.toolbar_back:
                if (!ClickThrottle.getInstance().tryClickWithDelay(100))
                    return;

                // With pages present, leaving goes through the presenter's exit dialog; with none,
                // the screen just closes.
                if (imagePagerAdapter.getUris().size() > 0)
                    presenter.showExitDialog();
                else
                    finish();
                break;
            case R.id.toolbar_save:
                if (imagePagerAdapter.getCount() == 0) {
                    Toast.makeText(context, getString(R.string.msg_page_blank), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!ClickThrottle.getInstance().tryClickWithDelay(100))
                    return;
                // Hands over the adapter's full URI list in pager order.
                presenter.onImagesSelected(imagePagerAdapter.getUris());
                break;
            case R.id.toolbar_camera:
                // Uses the throttle's default interval rather than an explicit delay.
                if (!ClickThrottle.getInstance().tryClick()) {
                    return;
                }
                launchCameraScan();
                break;
            case R.id.toolbar_gallery:
                if (!ClickThrottle.getInstance().tryClickWithDelay(1000))
                    return;
                launchGalleryScan();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.log("");
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK && result != null) {
                AppLogger.log("Update crop : " + viewPager.getCurrentItem() + " new URI : " + result.getUri().toString());
                try {
                    String path = result.getUri().toString();
                    if (path.startsWith("file:///")) {
                        path = path.replace("file://", "");
                        imagePagerAdapter.setUri(viewPager.getCurrentItem(), Uri.parse(path));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 100) {
            // Gallery screen result, matching request code 100 from openGallery.
            if (data != null) {
                if (data.getSerializableExtra("uri-image") != null) {
                    currentImagePath = ((ImageInfo) data.getSerializableExtra("uri-image")).getPath();
                }
                processImagePath(currentImagePath);
            } else if (imagePagerAdapter == null || imagePagerAdapter.getCount() == 0) {
                finish();
            }
        } else if (requestCode == 101) {
            // Camera result, matching request code 101 from takePicture.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Gallery bookkeeping runs 500 ms later on the main handler, while the page is
                    // processed at once from the same file path.
                    handler.postDelayed(() -> {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                            FileUtils2.deleteLatestScreenshot(this);
                        }
                        ImageFileUtils.saveToGallery(this, cameraImageFile.getPath());
                    }, 500);
                    processImagePath(cameraImageFile.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                try {
                    // Cancelled capture: the file created before launching the camera is removed,
                    // and the screen closes if it holds no pages.
                    if (cameraImageFile.exists()) {
                        FileUtils2.deleteMediaFile(this, cameraImageFile);
                    }
                    if (imagePagerAdapter == null || imagePagerAdapter.getCount() == 0) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the toolbar back button: exit dialog when pages exist, normal back
        // otherwise.
        if (imagePagerAdapter.getUris().size() > 0) {
            presenter.showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_pdf);
        // Views must be bound before setupViewPager and the click handlers touch them.
        ButterKnife.bind(this);

        // Registered for EventType events; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setSupportActionBar(toolbar);

        // initialize
        presenter.onPrepare();

        // create views
        setupViewPager(savedInstanceState);

        // Runs last, because the permission and result callbacks it can lead to read
        // imagePagerAdapter, which setupViewPager has just created.
        handleLauncherAction();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering stops EventBus delivering events to this activity and releases its
        // reference to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode lets the loading UI change even when the event is posted from a background
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventType eventType) {
        if (eventType == EventType.PROGRESSCING_DATA) {
            showProcessing();
        } else if (eventType == EventType.COMPELTE_DATA) {
            dismissLoading();
            AppLogger.log("Rotate complete: ===========");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1010 is handled as the camera permission: a grant retries the camera launch, a
        // denial with rationale available closes an empty screen, and a denial without it offers
        // the settings dialog.
        if (requestCode == 1010) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCameraScan();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    Log.d("ActivityCompat", "ActivityCompat");
                    if (imagePagerAdapter.getCount() == 0)
                        finish();
                } else {
                    showPermissionSettingsDialog();
                }
            }
        } else if (requestCode == 1011) {
            // Code 1011 is the storage request: the first two results must both be granted to open
            // the gallery, and a denial of either follows the camera rules, checking the rationale
            // for READ_EXTERNAL_STORAGE.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_DENIED || grantResults[1] == PackageManager.PERMISSION_DENIED)) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Log.d("ActivityCompat", "ActivityCompat");
                    if (imagePagerAdapter.getCount() == 0)
                        finish();
                } else {
                    showPermissionSettingsDialog();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ADJUST_NOTHING keeps the window from resizing or panning when a soft keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    private void setupViewPager(Bundle savedInstanceState) {
        // The adapter gets the support fragment manager, so its pages are fragments managed there.
        imagePagerAdapter = new PdfPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(imagePagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Selecting the title lets it scroll when its layout uses marquee ellipsizing.
        toolbarTitle.setSelected(true);
    }

    private void processImagePath(String path) {
        presenter.processImagePath(path);
    }

    @Override
    public void showProcessing() {
        // Pager clicks stay disabled while work runs; onImageReady turns them back on after a page
        // is added.
        showLoading();
        viewPager.setClickable(false);
    }

    @Override
    public void openGallery() {
        Intent intent = new Intent(this, GalleryPDFActivity.class);
        // Request code 100 routes the picked image to the gallery branch of onActivityResult.
        startActivityForResult(intent, 100);
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return mAdHolder;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new ScanPdfPresenter<>(context);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the counter in step with swipes.
        updatePageIndicator();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onImageReady(Bitmap bitmap, String path) {

        // A null bitmap adds no page; an empty screen closes, otherwise only the loading state
        // ends.
        if (bitmap == null) {
            new Handler().post(() -> {
                if (imagePagerAdapter.getCount() == 0) {
                    finish();
                } else {
                    dismissLoading();
                }
            });
            return;
        }

        // The new page is appended, and the posted step jumps to it after the adapter changes; for
        // a third page this is setCurrentItem(2) and the counter shows 3/3.
        imagePagerAdapter.addUri(Uri.parse(path));
        new Handler().post(() -> {
            viewPager.setCurrentItem(imagePagerAdapter.getCount() - 1, false);
            updatePageIndicator();
            viewPager.setClickable(true);
        });
        dismissLoading();
    }

    @Override
    public void startCrop(Uri imageUri) {
        // A null URI starts nothing; otherwise the cropper opens with guidelines and auto-zoom,
        // and its result returns under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        if (imageUri != null) {
            AppLogger.log("Uri : " + imageUri.toString());

            CropImage.ActivityBuilder builder = CropImage.activity(imageUri);
            builder.setGuidelines(CropImageView.CropGuidelines.ON);
            builder.setAutoZoomEnabled(true);
            builder.start(this);

        }
    }

    @Override
    public void closeScreen() {
        finish();
    }
}
