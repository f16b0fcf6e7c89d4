/*
 * Row holder for one gallery image: bind starts a Glide load of the image path into ivImage and
 * shows a numbered overlay when the image is in the adapter's selection map. A Glide request
 * listener records whether the last load failed. onClick uses that flag to choose between the
 * listener's onImageClick and onFailedImageClick, passing the adapter position.
 */
package com.obralix.app.ui.create.content;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obralix.app.data.models.ImageInfo;
import com.obralix.pdfreader.R;

import java.util.Map;

public class GalleryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @BindView(R.id.iv_gallery)
    ImageView ivImage;
    @BindView(R.id.iv_overlay)
    ImageView ivOverlay;
    @BindView(R.id.tv_num_image)
    TextView tvNumSelected;

    private GalleryItemListener listener;
    /**
     * Holders are reused across rows, so this keeps the previous row's outcome until the new load
     * reports success or failure.
     */
    private boolean loadFailed = false;

    public GalleryHolder(View itemView) {
        super(itemView);
        // ButterKnife fills the three @BindView fields from itemView before any bind call uses
        // them.
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (listener != null){
            // A click on an image whose load failed is routed to onFailedImageClick instead of
            // onImageClick.
            if (!loadFailed) {
                listener.onImageClick(view, getAdapterPosition());
            } else {
                listener.onFailedImageClick(view, getAdapterPosition());
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public void bind(final ImageInfo data, GalleryItemListener listener, Map<ImageInfo, Integer> selectedData) {
        this.listener = listener;

        RequestBuilder<Drawable> requestBuilder = Glide.with(ivImage.getContext()).load(data.getPath());
        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                loadFailed = true;
                // Returning false lets Glide continue its normal handling of the failure on the
                // target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                loadFailed = false;
                // Returning false lets Glide set the loaded drawable into ivImage itself.
                return false;
            }
        });

        requestBuilder
                .placeholder(R.drawable.img_image_placeholder)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivImage);

        // The badge shows the 1-based selection number kept by GalleryAdapter; unselected rows
        // clear the text and hide the overlay, which recycled rows need.
        if (selectedData.containsKey(data)) {
            ivOverlay.setVisibility(View.VISIBLE);
            tvNumSelected.setText("" + String.valueOf(selectedData.get(data)));
        } else {
            tvNumSelected.setText("");
            ivOverlay.setVisibility(View.GONE);
        }
    }
}
