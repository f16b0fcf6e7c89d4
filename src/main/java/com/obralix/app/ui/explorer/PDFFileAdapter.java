/*
 * Shows a sorted list of FileInfo entries in a RecyclerView, as list or grid rows, and tracks a
 * multi-select mode over them. The sort order comes from preference values that are read each time
 * a comparator is built. The incremental edits addFile, replaceFile and removeFile place entries
 * with that same comparator, so the list stays sorted without a full re-sort. Selection state
 * lives in selectionMode and selectedItems. Changes reach a FileSelectionListener as action
 * strings, and shifts between an empty and a non-empty list arrive through onEmptyChanged.
 */
package com.obralix.app.ui.explorer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obralix.app.listener.ItemActionListener;
import com.obralix.app.data.models.ComparatorFileInfo;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.core.DataManager;
import com.obralix.pdfreader.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PDFFileAdapter extends RecyclerView.Adapter<PDFFileViewHolder> {

    /**
     * Backing list, held by reference and sorted in place, so a caller that passes a list shares
     * it with the adapter.
     */
    private List<FileInfo> files;
    private ItemActionListener itemListener;
    private FileSelectionListener selectionListener;
    /**
     * 0 selects the list layout and icons and any other value selects the grid ones; it is read
     * whenever holders are created and bound.
     */
    private int viewType;
    private boolean selectionMode = false;
    /**
     * Entries chosen in selection mode, matched by FileInfo equality through contains, indexOf and
     * remove.
     */
    private List<FileInfo> selectedItems = new ArrayList<>();
    /**
     * Becomes true on the first updateFiles call and is never reset.
     */
    private boolean loaded = false;

    /**
     * A null list becomes an empty one. Stable ids let RecyclerView keep rows matched by path hash
     * across full refreshes.
     */
    public PDFFileAdapter(List<FileInfo> files, int viewType) {
        this.viewType = viewType;
        this.files = files != null ? files : new ArrayList<>();
        sortFiles();
        setHasStableIds(true);
    }

    public void setItemListener(ItemActionListener listener) {
        this.itemListener = listener;
    }

    /**
     * Reads the sort field and order from preferences on every call, so resort and later inserts
     * follow a changed setting.
     */
    public ComparatorFileInfo createComparator() {
        String field = DataManager.getInstance().getPreferences().getSortField();
        String order = DataManager.getInstance().getPreferences().getSortOrder();
        return new ComparatorFileInfo(field, order);
    }

    /**
     * Returns null for positions outside the list, such as the -1 a holder reports once it has no
     * adapter position.
     */
    public FileInfo getItem(int position) {
        if (position < 0 || position >= getFiles().size()) {
            return null;
        }
        return getFiles().get(position);
    }

    /**
     * Only stores the value and posts no refresh, so rows keep their layout until holders are
     * recreated and rebound.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Returns the live selection list, not a copy.
     */
    public List<FileInfo> getSelectedItems() {
        return selectedItems;
    }

    public List<String> getSelectedPaths() {
        List<String> paths = new ArrayList<>();
        for (FileInfo item : selectedItems) {
            paths.add(item.getPath());
        }
        return paths;
    }

    /**
     * Compares counts only, so with no files and no selection this is true; toggleSelectAll guards
     * against that case.
     */
    public boolean isAllSelected() {
        return getItemCount() == selectedItems.size();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    protected void sortFiles() {
        Collections.sort(files, createComparator());
    }

    /**
     * Re-sorts with the current preference order and then rebinds every row.
     */
    public void resort() {
        sortFiles();
        notifyDataSetChanged();
    }

    /**
     * When every entry is already selected this clears the selection; otherwise it copies every
     * file in. Selection mode itself is not changed, and the update_selection notice reaches the
     * listener only if the adapter is already in selection mode.
     */
    public void toggleSelectAll() {
        if (getItemCount() == 0) {
            return;
        }
        if (isAllSelected()) {
            selectedItems.clear();
            notifyDataSetChanged();
            // Update UI
        } else {
            selectedItems.clear();
            selectedItems.addAll(getFiles());
            notifyDataSetChanged();
        }
        notifyAction("update_selection"); // Only update selection count
    }

    public void setSelectionListener(FileSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * The first toggle both selects the item and enters selection mode, which needs a full rebind
     * so every row shows its check icon; later toggles rebind only the touched row. Example: in
     * normal mode, toggling position 2 selects it, sets selectionMode and sends enable_selection.
     */
    public void toggleSelection(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        FileInfo item = getFiles().get(position);
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            selectedItems.add(item);
        }
        if (!selectionMode) {
            selectionMode = true;
            notifyDataSetChanged();
            notifyAction("enable_selection"); // Start selection mode
        } else {
            // Update UI
            notifyItemChanged(position);
            notifyAction("update_selection"); // Only update selection count
        }
    }

    /**
     * Actions pass only in selection mode, except disable_selection. That one must get through
     * even though setSelectionMode(false) has already cleared the flag before calling here.
     */
    protected void notifyAction(String action) {
        if (isSelectionMode() || "disable_selection".equals(action)) {
            if (selectionListener != null) {
                selectionListener.onActionChanged(action);
            }
        }
    }

    /**
     * The row's check state comes from membership in selectedItems, so a replaced FileInfo shows
     * as selected only if replaceFile swapped its selected entry too.
     */
    @Override
    public void onBindViewHolder(PDFFileViewHolder holder, int position) {
        FileInfo item = getFiles().get(position);
        holder.bind(item, viewType, itemListener, selectionMode, selectedItems.contains(item));
    }

    public List<FileInfo> getFiles() {
        return files;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * The viewType parameter is ignored; the field decides between the list and grid layouts.
     */
    @Override
    public PDFFileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
            this.viewType == 0 ? R.layout.item_pdf_file_list : R.layout.item_pdf_file_grid,
            parent, false
        );
        return new PDFFileViewHolder(itemView);
    }

    /**
     * The id is the hash of the path, so an entry replaced under the same path keeps its id.
     */
    @Override
    public long getItemId(int position) {
        return getFiles().get(position).getPath().hashCode();
    }

    /**
     * Replaces the whole list and sorts it in place. Leaving selection mode already posts a full
     * refresh, so only the other branch calls notifyDataSetChanged. The old emptiness decides
     * which notice to try. Going from empty to filled sends onEmptyChanged(false), and going from
     * filled to empty sends onEmptyChanged(true). When emptiness does not change, nothing is sent,
     * because each helper rechecks the new count.
     */
    public void updateFiles(List<FileInfo> newList) {
        loaded = true;
        boolean isEmpty = files.isEmpty();
        files = newList != null ? newList : new ArrayList<>();
        sortFiles();
        if (selectionMode) {
            setSelectionMode(false);
        } else {
            notifyDataSetChanged();
        }
        if (isEmpty) {
            notifyNotEmpty();
        } else {
            notifyEmpty();
        }
    }

    /**
     * Scans for the first entry that the new one sorts strictly before; ties land after equal
     * entries, and no match means the end. Example: for names sorted [A, C, D], inserting B
     * returns 1 and inserting D returns 3.
     */
    private int findInsertPosition(FileInfo fileInfo) {
        ComparatorFileInfo comparator = createComparator();
        int insertPos = -1;
        for (int i = 0; i < getFiles().size(); i++) {
            if (comparator.compare(fileInfo, getFiles().get(i)) < 0) {
                insertPos = i;
                break;
            }
        }
        insertPos = insertPos == -1 ? getFiles().size() : insertPos;
        return insertPos;
    }

    /**
     * Leaving the mode clears the selection before the refresh, so every row rebinds unchecked.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        if (selectionMode) {
            notifyDataSetChanged();
            notifyAction("enable_selection"); // Start selection mode
        } else {
            selectedItems.clear();
            notifyDataSetChanged();
            notifyAction("disable_selection");  // End selection mode
        }
    }

    private void notifyNotEmpty() {
        if (getItemCount() >= 1) {
            if (selectionListener != null) {
                selectionListener.onEmptyChanged(false);
            }
        }
    }

    /**
     * Acts only when the list is now empty. It first leaves selection mode, so disable_selection
     * is sent before the empty notice.
     */
    private void notifyEmpty() {
        if (getItemCount() == 0) {
            if (isSelectionMode()) {
                setSelectionMode(false);
            }
            if (selectionListener != null) {
                selectionListener.onEmptyChanged(true);
            }
        }
    }

    /**
     * Iterates a copy so that removing from the live list cannot break the loop. Paths match
     * case-insensitively and every match is removed, each with its own removal notice, deselection
     * and empty check.
     */
    public void removeFile(String path) {
        for (FileInfo fileInfo : new ArrayList<>(getFiles())) {
            if (fileInfo.getPath().equalsIgnoreCase(path)) {
                int pos = getFiles().indexOf(fileInfo);
                getFiles().remove(pos);
                notifyItemRemoved(pos);
                deselectPath(path);
                notifyEmpty();
            }
        }
    }

    /**
     * Outside selection mode there is nothing to clear, because leaving the mode empties
     * selectedItems.
     */
    private void deselectPath(String path) {
        if (!selectionMode) {
            return;
        }
        for (FileInfo fileInfo : new ArrayList<>(selectedItems)) {
            if (fileInfo.getPath().equalsIgnoreCase(path)) {
                selectedItems.remove(fileInfo);
                notifyAction("update_selection"); // Only update selection count
            }
        }
    }

    /**
     * Returns the row position used, or -1 for null. A path already listed, ignoring case, is
     * handed to replaceFile instead of being added twice. The emptiness flag is read before
     * inserting, so onEmptyChanged(false) fires only for the first entry.
     */
    public int addFile(FileInfo fileInfo) {
        if (fileInfo == null) {
            return -1;
        }
        boolean isEmpty = getFiles().isEmpty();
        for (FileInfo listed : getFiles()) {
            if (listed.getPath().equalsIgnoreCase(fileInfo.getPath())) {
                return replaceFile(fileInfo.getPath(), fileInfo);
            }
        }
        int insertPos = findInsertPosition(fileInfo);
        getFiles().add(insertPos, fileInfo);
        if (isEmpty) {
            notifyNotEmpty();
        }
        notifyItemInserted(insertPos);
        notifyAction("update_selection"); // Only update selection count
        return insertPos;
    }

    /**
     * Moves the entry with this path to where the new info sorts and returns its new position, or
     * -1 if no path matches. A selected entry is swapped in selectedItems at the same index, so
     * the selection follows the new object. An unchanged position posts a single change, while a
     * move posts a removal and then an insertion. Example: renaming the entry at 0 of 3 so it
     * sorts last removes it, inserts it at 2 and returns 2.
     */
    public int replaceFile(String path, FileInfo newFileInfo) {
        for (FileInfo fileInfo : getFiles()) {
            if (fileInfo.getPath().equalsIgnoreCase(path)) {
                int oldPos = getFiles().indexOf(fileInfo);
                if (selectedItems.contains(fileInfo) && isSelectionMode()) {
                    int selectedIndex = selectedItems.indexOf(fileInfo);
                    selectedItems.set(selectedIndex, newFileInfo);
                }
                getFiles().remove(oldPos);

                int newPos = findInsertPosition(newFileInfo);
                getFiles().add(newPos, newFileInfo);
                if (oldPos == newPos) {
                    getFiles().set(oldPos, newFileInfo);
                    notifyItemChanged(oldPos);
                } else {
                    notifyItemRemoved(oldPos);
                    notifyItemInserted(newPos);
                }
                return newPos;
            }
        }
        return -1;
    }
}
