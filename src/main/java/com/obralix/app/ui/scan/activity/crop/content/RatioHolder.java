/*
 * Holds one ratio row. It shows the ratio text, shows the overlay only for a checked ratio, and
 * forwards taps on the whole row to the listener given at the latest bind.
 */
package com.obralix.app.ui.scan.activity.crop.content;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obralix.app.data.models.Ratio;
import com.obralix.pdfreader.R;

public class RatioHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.tv_ratio)
    TextView tvRatio;
    @BindView(R.id.iv_overlay)
    ImageView ivOverlay;

    private OnRatioClickListener listener;

    public RatioHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    public void bind(Ratio ratio, OnRatioClickListener listener) {
        // The listener is stored on each bind because holders are reused across positions.
        this.listener = listener;
        tvRatio.setText(ratio.getRatio());
        if (ratio.isChecked()) {
            ivOverlay.setVisibility(View.VISIBLE);
        } else {
            ivOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The position is read at click time, so it can be RecyclerView.NO_POSITION if the row
            // is no longer bound.
            listener.onItemClick(v, getAdapterPosition());
        }
    }
}
