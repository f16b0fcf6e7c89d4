/*
 * Lists the in-progress PDF actions of one task type in a RecyclerView. reloadActions rebuilds the
 * list from the repository's action queue, keeping only the action type that taskType maps to.
 * updateAction merges one progress report into the list by notification id. Finished actions drop
 * out, known ones are updated in place, and unknown ones are inserted at the top.
 */
package com.obralix.app.ui.explorer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import common.utils.AppLogger;

import com.obralix.app.data.models.PDFAction;
import com.obralix.app.core.DataManager;
import com.obralix.pdfreader.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class PDFFileProcessingAdapter extends RecyclerView.Adapter<PDFFileCreateProcessingViewHolder> {
    private List<PDFAction> actions;
    /**
     * Must be non-null because it is switched on; "3", "4" and "5" map to create, scan and merge
     * actions, and any other value yields an empty list.
     */
    private String taskType;

    public PDFFileProcessingAdapter(String taskType) {
        this.taskType = taskType;
        reloadActions(false);
    }

    @Override
    public void onBindViewHolder(PDFFileCreateProcessingViewHolder holder, int position) {
        holder.bind(actions.get(position));
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }

    /**
     * Reports that are not finished copy their output path, state and progress into the listed
     * object rather than replacing it, so holders keep binding the same instance.
     */
    public void updateAction(PDFAction pdfAction) {
        // State 4 removes the entry with the same notification id; a finished action that is not
        // listed is not added.
        if(pdfAction.getState() == PDFAction.State.DONE) {
            // Need remove from list and update adapter
            for (PDFAction action : actions) {
                // Same
                if (pdfAction.getNotificationId() == action.getNotificationId()) {
                    int index = actions.indexOf(action);
                    this.actions.remove(index);
                    notifyItemRemoved(index);
                    return;
                }
            }
            return;
        }
        for (PDFAction action : actions) {
            // Same
            if(pdfAction.getNotificationId() == action.getNotificationId()) {
                action.setOutputPath(pdfAction.getOutputPath());
                action.setState(pdfAction.getState());
                action.setProgress(pdfAction.getProgress());
                int pos = actions.indexOf(action);
                notifyItemChanged(pos);
                return;
            }
        }
        // An unknown action is placed at index 0, the same end where reloadActions puts entries,
        // and a full refresh is posted.
        actions.add(0, pdfAction);
        notifyDataSetChanged();
    }

    /**
     * Builds a new list each time, so positions handed out earlier no longer apply. Prepending
     * each match reverses queue order: a queue [a, b, c] of the matching type becomes [c, b, a].
     */
    public void reloadActions(boolean force) {
        Queue<PDFAction> queue = DataManager.getInstance().getActionRepository().loadQueue();
        // Need filter
        actions = new ArrayList<>();
        switch (taskType) {
            case "3":
                for(PDFAction action:queue) {
                    if(action.getActionType() == PDFAction.Type.CREATE_PDF) {
                        actions.add(0, action);
                    }
                }
                break;
            case "4":
                for(PDFAction action:queue) {
                    if(action.getActionType() == PDFAction.Type.SCAN_PDF) {
                        actions.add(0, action);
                    }
                }
                break;
            case "5":
                for(PDFAction action:queue) {
                    if(action.getActionType() == PDFAction.Type.MERGE_PDF) {
                        actions.add(0, action);
                    }
                }
                break;
        }
        AppLogger.log("Total item processing : "+actions.size());
        // A refresh is posted only when forced; the constructor passes false.
        if (force) {
            notifyDataSetChanged();
        }
    }

    @Override
    public PDFFileCreateProcessingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and the viewType argument is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pdf_file_creating, parent, false);
        return new PDFFileCreateProcessingViewHolder(view);
    }
}
