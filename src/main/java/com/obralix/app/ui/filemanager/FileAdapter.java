/*
 * Adapts the PDF list's adapter to a folder's contents by overriding four hooks: the comparator it
 * sorts with, row binding, and the select-all check and toggle, which count and pick only
 * non-directory items.
 */
package com.obralix.app.ui.filemanager;

import android.view.View;

import com.obralix.app.core.DataManager;
import com.obralix.app.data.models.ComparatorFileInfo;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.ui.explorer.PDFFileAdapter;
import com.obralix.app.ui.explorer.PDFFileViewHolder;
import com.obralix.pdfreader.R;

import java.util.List;

/**
 * The PDF list's adapter for a folder's items: folders come first, each group in the chosen sort,
 * and only files can be selected or have a menu button (a folder opens on a tap of its row).
 */
public class FileAdapter extends PDFFileAdapter {

    public FileAdapter(List<FileInfo> items, int layoutType) {
        super(items, layoutType);
    }

    /**
     * Reads the sort field and order from preferences on each call, so each new comparator follows
     * the current setting.
     */
    @Override
    public ComparatorFileInfo createComparator() {
        String field = DataManager.getInstance().getPreferences().getSortField();
        String order = DataManager.getInstance().getPreferences().getSortOrder();
        return new ComparatorFileInfo(field, order) {
            @Override
            public int compare(FileInfo o1, FileInfo o2) {
                // For a mixed pair the directory gets -1 whatever the chosen order, so the order
                // setting can never move folders below files; two items of the same kind fall
                // through to the base comparison.
                if (o1.isDirectory() != o2.isDirectory()) {
                    return o1.isDirectory() ? -1 : 1;
                }
                return super.compare(o1, o2);
            }
        };
    }

    @Override
    public void onBindViewHolder(PDFFileViewHolder holder, int position) {
        // Runs after the base binding, so hiding the menu button here overrides whatever
        // visibility that binding set.
        super.onBindViewHolder(holder, position);
        if (getItem(position).isDirectory()) {
            holder.itemView.findViewById(R.id.item_option).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isAllSelected() {
        // Counts files only, because folders never enter the selection; e.g. 3 files and 2 folders
        // with 3 selected gives true, and a folder-only list with nothing selected also gives
        // true.
        int fileCount = 0;
        for (FileInfo item : getFiles()) {
            if (!item.isDirectory()) {
                fileCount++;
            }
        }
        return fileCount == getSelectedCount();
    }

    @Override
    public void toggleSelectAll() {
        // An empty list has nothing to toggle, so no rows are rebound and no selection action is
        // sent.
        if (getItemCount() == 0) {
            return;
        }
        // Read before clearing, since clearing changes the answer: if every file was selected the
        // result is an empty selection, otherwise every file.
        boolean allSelected = isAllSelected();
        getSelectedItems().clear();
        if (!allSelected) {
            for (FileInfo item : getFiles()) {
                if (!item.isDirectory()) {
                    getSelectedItems().add(item);
                }
            }
        }
        // Rebinds all rows for their new check state, then tells listeners the selection changed.
        notifyDataSetChanged();
        notifyAction("update_selection");
    }
}
