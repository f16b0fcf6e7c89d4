/*
 * Row holder for the gallery's camera entry: bind stores the listener and loads the camera icon,
 * looked up by drawable name, while a tap forwards the adapter position to onCameraClick.
 */
package com.obralix.app.ui.create.content;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obralix.pdfreader.R;

public class CameraHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView cameraIcon;
    private GalleryItemListener listener;

    CameraHolder(View itemView) {
        super(itemView);
        cameraIcon = itemView.findViewById(R.id.iv_camera);
        itemView.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    void bind(GalleryItemListener listener) {
        this.listener = listener;
        Glide.with(cameraIcon.getContext()).load(getDrawableId("ic_creatpdf_camera")).into(cameraIcon);
    }

    @Override
    public void onClick(View view) {
        // Before bind has run the listener is null and taps are ignored.
        if (listener != null)
            listener.onCameraClick(view, getAdapterPosition());
    }

    private int getDrawableId(String drawable_name) {
        // Resolves a drawable by name at run time; getIdentifier returns 0 when the app package
        // has no such drawable.
        return cameraIcon.getContext().getResources().getIdentifier(drawable_name, "drawable", cameraIcon.getContext().getPackageName());
    }
}
