/*
 * Filterable PDF list for the search screen that keeps two lists: allFiles, which holds every file
 * in comparator order, and the parent adapter's displayed list, which holds only files whose names
 * contain the last published query. getFilter rebuilds the displayed list on a worker thread and
 * stores the trimmed query. addItem, renameItem and the remove methods then use that query to
 * decide whether a change must also touch the displayed list. A blank query leaves the displayed
 * list empty.
 */
package com.obralix.app.ui.search;

import android.widget.Filter;
import android.widget.Filterable;

import com.obralix.app.data.models.ComparatorFileInfo;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.ui.explorer.PDFFileAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import common.utils.AppLogger;

public class SearchAdapter extends PDFFileAdapter implements Filterable {

    // All files the search runs over
    private List<FileInfo> allFiles = new ArrayList<>();
    /**
     * Trimmed query from the last published filter; it is empty until then, and an empty query
     * matches no file.
     */
    private String searchQuery = "";

    public SearchAdapter(List<FileInfo> files, int viewType) {
        super(null, viewType);
        if (files == null) files = new ArrayList<>();
        allFiles = files;
        // Sorts the list passed in, in place, since allFiles is that same object.
        Collections.sort(allFiles, createComparator());
    }

    /**
     * Returns the position in the list where the object should be inserted,
     * size() if it goes at the end.
     */
    private int findInsertIndex(FileInfo subject) {
        // Looks for the first element that sorts after subject, so equal items go after the
        // existing ones: with [a, c], b returns 1 and d returns 2.
        int position = -1;
        ComparatorFileInfo comparatorFileInfo = createComparator();
        for (int i = 0; i < allFiles.size(); i++) {
            if (comparatorFileInfo.compare(subject, allFiles.get(i)) >= 0) {
                continue;
            }
            position = i;
            break;
        }
        if (position == -1) position = allFiles.size();
        return position;
    }

    @Override
    public Filter getFilter() {
        // The worker thread filters a copy taken here, since the main thread changes allFiles.
        List<FileInfo> filesToSearch = new ArrayList<>(allFiles);
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                List result = new ArrayList<FileInfo>();
                String search = constraint.toString().trim();
                // A blank or whitespace-only query skips the loop and publishes an empty list.
                if (!search.isEmpty()) {
                    for (FileInfo fileInfo : filesToSearch) {
                        if (matchesQuery(search, fileInfo)) {
                            result.add(fileInfo);
                        }
                    }
                }
                results.values = result;
                results.count = result.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Stored trimmed, matching what performFiltering searched for.
                searchQuery = constraint.toString();
                searchQuery = searchQuery.trim();
                AppLogger.log("filter size : " + results.count);
                updateFiles((List<FileInfo>) results.values);
            }
        };
    }

    public void removeItem(String path) {
        // Stops at the first match, so the for-each never goes on reading the list after the
        // removal.
        for (FileInfo fileInfo : allFiles) {
            if (fileInfo.getPath().equalsIgnoreCase(path)) {
                allFiles.remove(fileInfo);
                // The displayed list holds only query matches, so the file is removed there only
                // if it matched.
                if (matchesQuery(searchQuery, fileInfo))
                    super.removeFile(path);
                break;
            }
        }
    }

    /**
     * The lower-cased comparison already covers the case-sensitive one. An empty query matches
     * nothing, as in the filter.
     */
    private boolean matchesQuery(String searchQuery, FileInfo fileInfo) {
        return !searchQuery.isEmpty() && (fileInfo.getName().toLowerCase().contains(searchQuery.toLowerCase())
                || fileInfo.getName().contains(searchQuery));
    }

    public void removeItems(List<FileInfo> removedFiles) {
        for (FileInfo fileInfo : removedFiles) {
            // Walks backward so that removing an index does not skip the next entry; every entry
            // with that path is removed, ignoring case.
            for (int i = allFiles.size() - 1; i >= 0; i--) {
                if (allFiles.get(i).getPath().equalsIgnoreCase(fileInfo.getPath())) {
                    allFiles.remove(i);
                }
            }
        }
        // The displayed list is then rebuilt from the current query rather than patched.
        List<FileInfo> files = new ArrayList<>();
        for (FileInfo info : allFiles) {
            if (matchesQuery(searchQuery, info)) {
                files.add(info);
            }
        }
        updateFiles(files);
    }

    /**
     * Returns what replaceFile or addFile reports for the displayed list, or -1 for null input or
     * for a new file the query hides.
     */
    public int addItem(FileInfo fileInfo) {
        if (fileInfo == null) return -1;
        int pos = -1;
        // Tìm xem file có tồn tại ko -> Nếu có tìm vị trí thì replace
        boolean isExist = false;
        for (FileInfo info : allFiles) {
            // A file already present, shown or hidden by the query, is not added again.
            if (info.getPath().equalsIgnoreCase(fileInfo.getPath())) {
                isExist = true;
                break;
            }
        }
        if (isExist) {
            pos = replaceFile(fileInfo.getPath(), fileInfo);
        } else {
            int index = findInsertIndex(fileInfo);
            allFiles.add(index, fileInfo);

            // Insert vào filter
            if (matchesQuery(searchQuery, fileInfo)) {
                pos = addFile(fileInfo);
            }
        }
        return pos;
    }

    /**
     * Moves the entry to its sorted place under the new file info. Returns its displayed position,
     * or -1 when the old path is unknown or the file is not shown after the rename.
     */
    public int renameItem(String oldPath, FileInfo newFileInfo) {
        int index = -1;
        FileInfo oldFileInfo = null;
        for (FileInfo info : allFiles) {
            if (info.getPath().equalsIgnoreCase(oldPath)) {
                oldFileInfo = info;
                index = allFiles.indexOf(info);
                break;
            }
        }
        if (oldFileInfo != null) {
            allFiles.remove(index);
            index = -1;
            int pos = findInsertIndex(newFileInfo);
            allFiles.add(pos, newFileInfo);

            // Update the filtered list
            if (matchesQuery(searchQuery, oldFileInfo)) {
                if (matchesQuery(searchQuery, newFileInfo)) {
                    AppLogger.log(hashCode() + " :: tìm vị trí của item new để update.");
                    index = replaceFile(oldPath, newFileInfo);
                    AppLogger.log(hashCode() + " :: Index update in Filter : " + index);
                } else {
                    AppLogger.log("Đổi tên xong ko filter theo từ khóa nữa, ẩn thôi!");
                    removeFile(oldPath);
                    index = -1;
                }

            } else if (matchesQuery(searchQuery, newFileInfo)) {
                index = addFile(newFileInfo);
            }
        }

        return index;
    }
}
