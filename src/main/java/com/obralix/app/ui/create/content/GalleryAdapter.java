/*
 * Adapter for an image grid with numbered multi-selection. Entries whose path is the literal
 * "item_camera" get view type 0 and a CameraHolder, and all others get type 1 and a GalleryHolder.
 * The selectedImages map holds each selected image's 1-based order of selection; toggleSelection
 * keeps those numbers consecutive, and GalleryHolder.bind reads them to draw its badge.
 */
package com.obralix.app.ui.create.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obralix.app.data.models.ImageInfo;
import com.obralix.pdfreader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ImageInfo> images;
    /**
     * Keyed by ImageInfo rather than by position, so numbers stay with the right image when
     * addImage shifts positions.
     */
    private Map<ImageInfo, Integer> selectedImages = new HashMap<>();
    private LayoutInflater inflater;
    private GalleryItemListener listener;

    public GalleryAdapter(Context context, List<ImageInfo> imageInfo) {
        // A non-null list is kept as given, not copied, so addImage and addImages also change the
        // caller's list.
        this.images = imageInfo == null ? new ArrayList<>() : imageInfo;
        this.inflater = LayoutInflater.from(context);
    }

    public void setListener(GalleryItemListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 0) {
            return new GalleryHolder(inflater.inflate(R.layout.item_image, parent, false));
        }

        return new CameraHolder(inflater.inflate(R.layout.item_camera, parent, false));
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public Map<ImageInfo, Integer> getSelectedImages() {
        return selectedImages;
    }

    /**
     * isSelected
     *
     * @param position image
     * @return boolean selection state
     */
    public boolean isSelected(int position) {
        ImageInfo image = getImages().get(position);
        return selectedImages.containsKey(image);
    }

    /**
     * toggleSelection
     *
     * @param position image
     */
    public void toggleSelection(int position) {
        // NO_POSITION is ignored so a click on a holder without a position does nothing.
        if (position == RecyclerView.NO_POSITION) return;

        ImageInfo image = getImages().get(position);
        if (selectedImages.containsKey(image)) {
            int currentPositionRemove = selectedImages.get(image);
            // Closes the gap left by the removed number: with A=1, B=2, C=3 and B removed, C drops
            // to 2 and A keeps 1.
            for (ImageInfo im : selectedImages.keySet()) {
                int number = selectedImages.get(im);
                if (number > currentPositionRemove) {
                    selectedImages.put(im, selectedImages.get(im) - 1);
                }
            }
            selectedImages.remove(image);
            notifyItemChanged(position);
            // Re-render selected
            for (ImageInfo item : selectedImages.keySet()) {
                int indexImage = indexOfImage(item);
                if (indexImage == -1) {
                    return;
                } else {
                    notifyItemChanged(indexImage);
                }
            }
        } else {
            // New selections take the next number: with two images already selected, the new one
            // is numbered 3.
            selectedImages.put(image, selectedImages.values().size() + 1);
            notifyItemChanged(position);
        }
    }

    public int indexOfImage(ImageInfo imageInfo) {
        for (ImageInfo img : images) {
            // Matches by path, ignoring case, while the selection map looks images up by the
            // ImageInfo key.
            if (img.getPath().equalsIgnoreCase(imageInfo.getPath())) {
                return images.indexOf(img);
            }
        }
        return -1;
    }

    public ImageInfo getImage(int pos) {
        if (pos < 0 || pos >= images.size()) return null;
        return images.get(pos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is read for every position, but only the gallery branch uses it; camera rows
        // bind just the listener.
        ImageInfo item = images.get(position);
        int type = getItemViewType(position);

        switch (type) {
            case 0:
                CameraHolder cameraHolder = (CameraHolder) holder;
                cameraHolder.bind(listener);
                break;
            case 1:
                GalleryHolder galleryHolder = (GalleryHolder) holder;
                galleryHolder.bind(item, listener, selectedImages);
                break;
        }

    }

    public int getSelectedCount() {
        return selectedImages.size();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    /**
     * addImages
     *
     * @param imageInfo image paths
     */
    public void addImages(List<ImageInfo> imageInfo) {
        if (imageInfo == null || imageInfo.isEmpty()) return;

        images.addAll(imageInfo);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (images.get(position).getPath().equals("item_camera")) {
            return 0;
        }

        return 1;
    }

    public void addImage(String photo) {
        ImageInfo imageInfo = new ImageInfo(photo, 0, false);
        // Index 1 places the new photo directly after the first entry; the list must already hold
        // at least one entry, or add throws IndexOutOfBoundsException.
        images.add(1, imageInfo);
        notifyItemInserted(1);
    }

}
