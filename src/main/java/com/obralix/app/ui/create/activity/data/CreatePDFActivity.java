/*
 * Runs the image-picking screen for making a PDF: a three-column grid whose first item is a camera
 * tile, filled through the presenter's loadImages callbacks (showLoadingMessage, then
 * showContent). A tap toggles the image's selection in the adapter and refreshes the toolbar
 * count. A camera shot is written to a file created before the camera starts, and it joins the
 * grid when the result brings back a non-empty file. Done opens the file-name dialog;
 * onTextEntered checks the output path and starts PDFService in the foreground with the selected
 * images sorted by pick number.
 */
package com.obralix.app.ui.create.activity.data;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obralix.app.core.DataManager;
import com.obralix.app.data.models.ImageInfo;
import com.obralix.app.listener.PathSelectionListener;
import com.obralix.app.mvp.BaseActivity;
import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.services.PDFService;
import com.obralix.app.ui.create.content.GalleryAdapter;
import com.obralix.app.ui.create.content.GalleryItemListener;
import com.obralix.app.ui.scan.activity.gallery.GalleryPDFPresenter;
import com.obralix.app.ui.scan.activity.gallery.GalleryView;
import com.obralix.app.ui.view.dialog.FileNameDialogFragment;
import com.obralix.app.util.ClickThrottle;
import com.obralix.app.util.FileUtils2;
import com.obralix.app.util.ImageFileUtils;
import com.obralix.app.util.PdfFileActions;
import com.obralix.app.util.storage.DownloadDirectory;
import com.obralix.pdfreader.R;

import common.utils.AppLogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Create: the device's images in a grid whose first tile takes a camera shot. Taps number the
 * images in the order they are picked; Done asks for the output name and hands the images, in
 * that order, to PDFService.
 */
public class CreatePDFActivity extends BaseActivity<GalleryPDFPresenter> implements GalleryView, GalleryItemListener,
        PathSelectionListener {

    private RecyclerView rvGallery;
    private View vLayoutContentMessage;
    private ProgressBar pbContentLoading;
    private TextView tvContentMessage;
    private TextView toolbarTitle;
    private ViewGroup mAdHolder;

    private GalleryAdapter adapter;
    /**
     * Set by onCameraClick before the camera starts and read by onActivityResult. It is null until
     * a file has first been created, and the result handler returns early while it is null.
     */
    private File cameraImageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pdf);
        rvGallery = findViewById(R.id.rv_gallery);
        vLayoutContentMessage = findViewById(R.id.ll_content_message);
        pbContentLoading = findViewById(R.id.pb_content_loading);
        tvContentMessage = findViewById(R.id.tv_content_message);
        toolbarTitle = findViewById(R.id.toolbar_title);
        mAdHolder = findViewById(R.id.fr_empty_ads);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.toolbar_done).setOnClickListener(v -> onDoneClick());

        // The camera tile is the item whose path is "item_camera", at index 0.
        List<ImageInfo> images = new ArrayList<>();
        images.add(new ImageInfo("item_camera", 0, false));
        adapter = new GalleryAdapter(this, images);
        adapter.setListener(this);
        // Three columns per row, with the camera tile at the first cell.
        rvGallery.setLayoutManager(new GridLayoutManager(this, 3));
        rvGallery.setAdapter(adapter);
        // Nothing is selected yet, so this shows the plain "select images" label.
        updateTitle();

        // Called only after the adapter is attached, because showContent adds the loaded images to
        // that adapter.
        presenter.loadImages(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new GalleryPDFPresenter(this);
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return findViewById(R.id.fr_bottom_banner);
    }

    @Override
    public void showLoadingMessage() {
        vLayoutContentMessage.setVisibility(View.VISIBLE);
        tvContentMessage.setText(R.string.message_loading_data);
        // The ad holder is hidden while loading, and nothing here shows it again.
        mAdHolder.setVisibility(View.GONE);
    }

    @Override
    public void showContent(String messageError, List<ImageInfo> images) {
        // The grid stays, so the camera tile can be used even when no image was found.
        pbContentLoading.setVisibility(View.GONE);
        // An error message wins over any images. An empty list leaves the message panel up with
        // the empty-data text, and only added images hide the panel.
        if (messageError != null) {
            tvContentMessage.setText(messageError);
        } else if (images.size() != 0) {
            adapter.addImages(images);
            vLayoutContentMessage.setVisibility(View.GONE);
        } else {
            tvContentMessage.setText(R.string.msg_empty_data);
        }
    }

    @Override
    public void onImageClick(View view, int position) {
        adapter.toggleSelection(position);
        updateTitle();
    }

    @Override
    public void onFailedImageClick(View view, int position) {
        // The image could not be shown, so it is not taken.
        Toast.makeText(this, R.string.msg_please_select_image_other, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCameraClick(View view, int position) {
        // When the throttle refuses the tap, the camera is not started and no file is made.
        if (!ClickThrottle.getInstance().tryClick()) return;
        // Clears files left empty by earlier attempts before a new one is made, for example after
        // a camera launch that found no app.
        ImageFileUtils.deleteEmptyFiles(this);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // If no file can be created, the camera is not started and cameraImageFile keeps any
            // earlier value.
            cameraImageFile = ImageFileUtils.createImageFile(this);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The camera writes the shot to this file; the result intent carries no image.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getShareUri(this, cameraImageFile.getPath()));
        try {
            // Request code 101 is the one onActivityResult checks for.
            startActivityForResult(intent, 101);
        } catch (ActivityNotFoundException e) {
            // no camera app: the empty file goes with the next deleteEmptyFiles
            AppLogger.error(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests, or those arriving before any file was created, are left to
        // the base class.
        if (requestCode != 101 || cameraImageFile == null) return;
        // A RESULT_OK that left the file empty counts as a failure, and the file is deleted like a
        // cancelled shot.
        if (resultCode == Activity.RESULT_OK && cameraImageFile.length() > 0) {
            ImageFileUtils.saveToGallery(this, cameraImageFile.getPath());
            // The shot goes right after the camera tile.
            adapter.addImage(cameraImageFile.getPath());
            // Hides the panel, so a shot taken when no images were found replaces the empty-data
            // text.
            vLayoutContentMessage.setVisibility(View.GONE);
        } else {
            FileUtils2.deleteMediaFile(this, cameraImageFile);
        }
    }

    private void updateTitle() {
        int count = adapter.getSelectedCount();
        if (count == 0) {
            toolbarTitle.setText(R.string.lbl_select_images);
        } else {
            // Counts below ten get a leading zero: 7 shows as "07 " plus the label, and 12 as "12
            // ".
            toolbarTitle.setText((count < 10 ? "0" + count : String.valueOf(count)) + " " + getString(R.string.lbl_selected));
        }
    }

    private void onDoneClick() {
        // Done does nothing if the throttle refuses it, or if no image is picked (a toast says
        // so).
        if (!ClickThrottle.getInstance().tryClickWithDelay(200)) return;
        if (adapter.getSelectedCount() == 0) {
            Toast.makeText(this, R.string.msg_no_items_have_been_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        FileNameDialogFragment dialog = FileNameDialogFragment.newInstance("data");
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), "fragment_enter_file_name");
    }

    /**
     * The name entered in the file-name dialog, without ".pdf".
     */
    @Override
    public void onTextEntered(String fileName) {
        File outputDir = new File(DownloadDirectory.DIR_DEFAULT_PDF_OUTPUT);
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        File file = new File(DownloadDirectory.DIR_DEFAULT_PDF_OUTPUT + File.separator + fileName + ".pdf");
        // A name is refused when the file exists or a queued job already writes it.
        if (file.exists() || DataManager.getInstance().getActionRepository().isFilePending(file.getAbsolutePath())) {
            Toast.makeText(this, R.string.msg_file_exists, Toast.LENGTH_SHORT).show();
            return;
        }
        // When the notice dialog is shown, the service starts from its click callback; when it
        // returns false, the service starts right away.
        if (!PdfFileActions.showBackgroundNoticeDialog(this, (d, which) -> startCreateService(file.getAbsolutePath())))
            startCreateService(file.getAbsolutePath());
    }

    private void startCreateService(String outFilePath) {
        // The images in the order they were picked.
        Map<ImageInfo, Integer> selected = adapter.getSelectedImages();
        ArrayList<ImageInfo> images = new ArrayList<>(selected.keySet());
        // Sorts ascending by the pick number stored as each map value: {A:2, B:1, C:3} gives B, A,
        // C.
        Collections.sort(images, (a, b) -> selected.get(a) - selected.get(b));

        Toast.makeText(this, R.string.msg_processing_data, Toast.LENGTH_SHORT).show();
        // finish() only schedules the close, so this activity can still start the service below.
        finish();
        Intent service = new Intent(this, PDFService.class).setAction("action_service_create");
        service.putExtra("dataEntry", images);
        service.putExtra("file_path", outFilePath);
        // Starts the service as a foreground service, which Android expects to promote itself to
        // the foreground soon after it starts.
        ContextCompat.startForegroundService(this, service);
    }

    /**
     * The password and cancel callbacks of PathSelectionListener have no work on this screen.
     */
    @Override
    public void onPasswordEntered(String password) {
    }

    @Override
    public void onDialogCancelled() {
    }

    @Override
    public void onCancelClicked() {
    }
}
