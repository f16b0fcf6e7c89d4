/*
 * Shows device images in a three-column grid and returns the one the user taps to the calling
 * activity. onCreate binds views, builds the adapter and then asks the presenter to load. The
 * presenter calls back showLoadingMessage first, then showContent once with either an error
 * message or the image list. showContent picks one of three screens: error text, the filled grid,
 * or an empty message with a banner ad. A tap on a loaded image finishes with RESULT_OK and puts
 * the image in the extra under the key uri-image.
 */
package com.obralix.app.ui.scan.activity.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obralix.app.mvp.BaseActivity;
import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.adapter.ImageGalleryAdapter;
import com.obralix.app.data.models.ImageInfo;
import com.obralix.app.ui.create.content.GalleryItemListener;
import com.obralix.app.util.ClickThrottle;
import com.obralix.pdfreader.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryPDFActivity extends BaseActivity<GalleryPDFPresenter> implements GalleryView, GalleryItemListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_gallery)
    RecyclerView rvGallery;
    @BindView(R.id.ll_content_message)
    View vLayoutContentMessage;
    @BindView(R.id.pb_content_loading)
    ProgressBar pbContentLoading;
    @BindView(R.id.tv_content_message)
    TextView tvContentMessage;
    @BindView(R.id.fr_empty_ads)
    ViewGroup mAdHolder;
    @BindView(R.id.fr_bottom_banner)
    ViewGroup bottomBanner;
    /**
     * Created in setupGalleryList; showContent adds rows to it, so it must exist before loading
     * starts.
     */
    private ImageGalleryAdapter adapter;
    private List<ImageInfo> images = new ArrayList<>();

    /**
     * Starts the presenter's load; it reports back through showLoadingMessage and showContent.
     */
    private void loadImages() {
        presenter.loadImages(this);
    }

    private void setupGalleryList() {
        getActivityContext();
        adapter = new ImageGalleryAdapter(this, images);
        adapter.setListener(this);
        getActivityContext();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvGallery.setLayoutManager(gridLayoutManager);
        rvGallery.setHasFixedSize(true);
        rvGallery.setNestedScrollingEnabled(false);
        rvGallery.setAdapter(adapter);
    }

    @Override
    public void onImageClick(View view, int pos) {
        // Proceeds only when ClickThrottle.tryClickWithDelay(200) returns true; otherwise the tap
        // is ignored.
        if (ClickThrottle.getInstance().tryClickWithDelay(200)) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("uri-image", adapter.getImage(pos));
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    public void onCameraClick(View view, int pos) {
    }

    @Override
    public void onFailedImageClick(View view, int pos) {
        // An image whose thumbnail failed to load cannot be picked; the user is told to choose
        // another file.
        Toast.makeText(context, getString(R.string.msg_please_select_file_other), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Binding must follow setContentView and come before setupGalleryList, which uses
        // rvGallery.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        setupGalleryList();
        // Loading comes after the adapter is set up because showContent hands its results to that
        // adapter.
        loadImages();
    }

    @OnClick({R.id.toolbar_back})
    public void onToolbarClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return bottomBanner;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new GalleryPDFPresenter(this);
    }

    @Override
    public void showLoadingMessage() {
        rvGallery.setVisibility(View.GONE);
        vLayoutContentMessage.setVisibility(View.VISIBLE);
        tvContentMessage.setText(R.string.message_loading_data);

        // The empty-state ad holder stays hidden while loading.
        mAdHolder.setVisibility(View.GONE);

    }

    @Override
    public void showContent(String messageError, List<ImageInfo> images) {
        if (messageError != null) {
            rvGallery.setVisibility(View.GONE);
            vLayoutContentMessage.setVisibility(View.VISIBLE);
            tvContentMessage.setText(messageError);
            // The spinner is hidden so that only the error text remains in the message area.
            pbContentLoading.setVisibility(View.GONE);
        } else if (images.size() != 0) {
            // The grid replaces the message area only when at least one image arrived.
            adapter.addImages(images);
            rvGallery.setVisibility(View.VISIBLE);
            vLayoutContentMessage.setVisibility(View.GONE);
        } else {
            // Empty result: the message area that showLoadingMessage left visible now shows the
            // empty text, and a banner ad is loaded into the empty-state holder.
            tvContentMessage.setText(R.string.msg_empty_data);
            pbContentLoading.setVisibility(View.GONE);

            mAdHolder.setVisibility(View.VISIBLE);
            loadBannerAd(mAdHolder);
        }
    }
}
