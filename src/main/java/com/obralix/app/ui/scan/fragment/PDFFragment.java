/*
 * Shows one scanned page, decoded from the "uri_image" argument, and relays image rotation to its
 * presenter. It registers with EventBus when the view is created and unregisters when it is
 * destroyed; each RotateImageEvent is passed on with this fragment's position so the presenter
 * acts only for its own page. Progress is posted back out as EventType values: PROGRESSCING_DATA
 * when work starts and COMPELTE_DATA when the rotated page is saved.
 */
package com.obralix.app.ui.scan.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.obralix.app.mvp.BaseFragment;
import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.core.event.EventType;
import com.obralix.app.core.event.RotateImageEvent;
import com.obralix.app.ui.cropper.CropImageView;
import com.obralix.app.util.BitmapUtils;
import com.obralix.pdfreader.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PDFFragment extends BaseFragment<PdfFragmentPresenterImpl> implements PdfFragmentView, CropImageView.OnSetImageUriCompleteListener {

    @BindView(R.id.image_pdf)
    ImageView ivFilePDF;
    @BindView(R.id.ll_content_message)
    View vLayoutContentMessage;
    /**
     * Set from the "uri_image" argument; loadImage dereferences it, so the fragment needs that
     * argument.
     */
    private Uri imageUri;
    /**
     * Page index from "pos_pdf"; compared with each RotateImageEvent's position.
     */
    private int position;
    /**
     * Set from imageUri in loadImage and used as the file the presenter decodes and overwrites
     * when rotating.
     */
    private String imagePath;

    /**
     * Decodes the whole image on the calling main thread and hands the bitmap to Glide.
     */
    private void loadImage() {
        Bitmap bitmap = BitmapUtils.decodeFull(imagePath = imageUri.toString());
        Glide.with(this).load(bitmap).into(ivFilePDF);
    }

    /**
     * Stores the URI as a string and the position in the arguments, which onCreateView reads back.
     */
    public static PDFFragment newInstance(Uri image, int position) {
        PDFFragment fragment = new PDFFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uri_image", image.toString());
        bundle.putInt("pos_pdf", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new PdfFragmentPresenterImpl<>(context);
    }

    /**
     * Hides the message layout and shows the image view; a null bitmap leaves the current image in
     * place. The error argument is not used.
     */
    public void showBitmap(Bitmap bitmap, String error) {
        vLayoutContentMessage.setVisibility(View.GONE);
        ivFilePDF.setVisibility(View.VISIBLE);
        if (bitmap != null) {
            Glide.with(this).load(bitmap).into(ivFilePDF);
        }
    }

    @Override
    public void onDataLoaded() {
        ivFilePDF.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(EventType.COMPELTE_DATA);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Runs on the main thread because the presenter changes views before starting background work.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RotateImageEvent event) {
        presenter.onImageEvent(position, event, ivFilePDF, imagePath);
    }

    @Override
    public void showProcessing() {
        ivFilePDF.setVisibility(View.GONE);
        EventBus.getDefault().post(EventType.PROGRESSCING_DATA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdf, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while it has a view.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            imageUri = Uri.parse(getArguments().getString("uri_image"));
            position = getArguments().getInt("pos_pdf");
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has read the arguments, which loadImage needs.
        loadImage();
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // The URI and error are ignored; the image view is just made visible again.
        showBitmap(null, null);
    }
}
