/*
 * Supplies a RecyclerView with ImageInfo rows, each inflated from one item layout and filled in by
 * GalleryHolder. The list given to the constructor is kept as the backing store rather than
 * copied, and addImages appends to it. Every bind gets the current listener and the same selection
 * map.
 */
package com.obralix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obralix.app.data.models.ImageInfo;
import com.obralix.app.ui.create.content.GalleryHolder;
import com.obralix.app.ui.create.content.GalleryItemListener;
import com.obralix.pdfreader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<ImageInfo> images;
    private GalleryItemListener listener;
    /**
     * One map object, shared by every bound holder; this class never writes to it, so any entries
     * come from GalleryHolder.
     */
    private Map<ImageInfo, Integer> selectionMap = new HashMap<>();

    public ImageGalleryAdapter(Context context, List<ImageInfo> images) {
        // A null argument becomes an empty mutable list, so getItemCount returns 0 and addImages
        // can append.
        this.images = images != null ? images : new ArrayList<>();

        inflater = LayoutInflater.from(context);
    }

    public void setListener(GalleryItemListener listener) {
        // The listener is read at bind time, so rows bound before this call keep the old value
        // until they are rebound.
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_image, parent, false);
        return new GalleryHolder(view);
    }

    public ImageInfo getImage(int pos) {
        return images.get(pos);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports view type 1, so the check in onBindViewHolder always passes and each
        // holder is cast to GalleryHolder.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            ((GalleryHolder) holder).bind(images.get(position), listener, selectionMap);
        }
    }

    public void addImages(List<ImageInfo> imageInfoList) {
        if (imageInfoList == null || imageInfoList.isEmpty())
            return;

        images.addAll(imageInfoList);
        // A full refresh rebinds every visible row, not only the appended ones.
        notifyDataSetChanged();
    }
}
