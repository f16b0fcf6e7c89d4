/*
 * Backs the merge picker list: it holds the files shown and a map from each selected file to its
 * 1-based pick order, which MergePDFHolder reads to show a number on each row. toggleSelection
 * keeps the numbers contiguous, so removing a pick renumbers the later ones. Every change to the
 * selection refreshes the whole list with notifyDataSetChanged. getFiles and getSelectedItems
 * return the live list and map themselves, not copies.
 */
package com.obralix.app.ui.merge.content;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obralix.app.listener.ItemActionListener;
import com.obralix.app.data.models.FileInfo;
import com.obralix.pdfreader.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MergePDFAdapter extends RecyclerView.Adapter<MergePDFHolder> {
    private ItemActionListener listener;
    private List<FileInfo> files;
    /**
     * Keys are FileInfo objects, so lookups depend on how FileInfo defines equality.
     */
    private Map<FileInfo, Integer> selectedItems = new HashMap<>();

    public MergePDFAdapter(List<FileInfo> files, int viewPdfType) {
        // A null list is replaced by an empty one so getItemCount and binding never see null.
        if (files == null) {
            files = new ArrayList<>();
        }
        this.files = files;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public List<FileInfo> getFiles() {
        return files;
    }

    public boolean isSelected(int position) {
        FileInfo file = getFiles().get(position);
        return selectedItems.containsKey(file);
    }

    public void toggleSelection(int position) {
        FileInfo file = getFiles().get(position);
        if (selectedItems.containsKey(file)) {
            // Example: picks A=1, B=2, C=3; toggling B removes it and C drops to 2, leaving A=1
            // and C=2.
            int fPosition = selectedItems.get(file);
            // Shift the order numbers of files selected after this one
            for (FileInfo f : selectedItems.keySet()) {
                // Only the values of existing keys change inside the loop, so calling put while
                // iterating keySet does not change the map's structure.
                if (selectedItems.get(f) > fPosition)
                    selectedItems.put(f, selectedItems.get(f) - 1);
            }
            selectedItems.remove(file);
        } else {
            // A new pick gets the next number: with two files already picked it gets 3.
            selectedItems.put(file, selectedItems.values().size() + 1);
        }
        notifyDataSetChanged();
    }

    @Override
    public MergePDFHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pdf_file_merge, parent, false);
        return new MergePDFHolder(view);
    }

    @Override
    public void onBindViewHolder(MergePDFHolder holder, int position) {
        holder.bind(files.get(position), listener, selectedItems);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }


    public int getSelectedCount() {
        return selectedItems.size();
    }

    public FileInfo getFile(int pos) {
        // Out-of-range positions, such as the -1 RecyclerView reports for a holder no longer
        // bound, give null instead of throwing.
        return (pos >= 0 && pos < files.size()) ? files.get(pos) : null;
    }

    public Map<FileInfo, Integer> getSelectedItems() {
        return selectedItems;
    }

    public void updateFile(FileInfo file) {
        for (FileInfo loopFile : files) {
            // Files are matched by path rather than by object, and only the first match is
            // updated.
            if (loopFile.getPath().equals(file.getPath())) {
                loopFile.setIsPassword(file.getIsPassword());
                loopFile.setStateCheckPassword(file.getStateCheckPassword());
                // A selected file whose password state was updated is deselected through
                // toggleSelection, which also renumbers the other picks; otherwise only its own
                // row is redrawn.
                if (selectedItems.containsKey(loopFile)) {
                    toggleSelection(files.indexOf(loopFile));
                } else
                    notifyItemChanged(files.indexOf(loopFile));
                break;
            }
        }
    }
}
