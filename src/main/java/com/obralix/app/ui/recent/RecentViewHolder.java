/*
 * Row holder exposing three text views for a file's title, modification time and size.
 */
package com.obralix.app.ui.recent;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obralix.pdfreader.R;

/**
 * The constructor takes the row's item view, and onClick does nothing.
 */
public class RecentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * These three stay null until a RecentViewHolder_ViewBinding is made over the row view, and
     * they are null again after its unbind.
     */
    @BindView(R.id.item_title)
    TextView title;

    @BindView(R.id.item_modify_time)
    TextView modifyTime;
    @BindView(R.id.item_size)
    TextView size;

    protected RecentViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {

    }
}
