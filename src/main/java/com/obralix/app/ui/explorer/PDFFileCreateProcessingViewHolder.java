/*
 * Shows one file that is still being created as a list row: the title is the file name taken from
 * the action's output path, and the bar reports the action's progress as a percentage out of 100.
 */
package com.obralix.app.ui.explorer;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obralix.app.data.models.PDFAction;
import com.obralix.app.ui.view.EllipsizeTextView;
import com.obralix.pdfreader.R;

import java.io.File;

public class PDFFileCreateProcessingViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_title)
    EllipsizeTextView title;

    @BindView(R.id.item_progress)
    ProgressBar progress;

    PDFFileCreateProcessingViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        progress.setMax(100);
    }

    public void bind(PDFAction action) {
        File file = new File(action.getOutputPath());
        title.setText(file.getName());
        // A progress of zero or less means no figure is known yet, so the bar spins. For example,
        // 0 gives an indeterminate bar, while 45 gives a fixed bar at 45 of 100.
        if (action.getProgress() <= 0) {
            progress.setIndeterminate(true);
        } else {
            progress.setIndeterminate(false);
            progress.setProgress(action.getProgress());
        }
    }
}
