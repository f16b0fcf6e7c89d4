/*
 * Builds a breadcrumb line for the file manager's current folder and controls whether the path
 * strip scrolls with the content. updateCurrentPath reads the current folder from the activity's
 * presenter, starts the line with the root folder's name and, when a storage root's path is a
 * prefix of the folder's path, adds that root's name before splitting the rest on "/". Scroll
 * flags go on the path strip's layout params, so enableScroll and disableScroll change only how
 * that strip moves inside the AppBarLayout.
 */
package com.obralix.app.controller;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.obralix.app.data.models.FileInfo;
import com.obralix.app.ui.filemanager.FileManagerActivity;
import com.obralix.app.util.FileUtils2;
import com.obralix.pdfreader.R;

/**
 * The file manager's path bar: shows where the current folder is, from the device root down, and
 * lets the bar scroll away with the list or stay fixed.
 */
public class AppBarController {
    /**
     * Goes between crumbs, with two spaces on each side of the arrow.
     */
    private static final String SEPARATOR = "  ›  ";

    private final FileManagerActivity activity;
    private final AppBarLayout appBarLayout;
    private final HorizontalScrollView scrollPath;
    private final TextView tvPath;

    public AppBarController(FileManagerActivity activity, AppBarLayout appBarLayout) {
        this.activity = activity;
        this.appBarLayout = appBarLayout;
        this.scrollPath = appBarLayout.findViewById(R.id.scroll_current_path);
        this.tvPath = appBarLayout.findViewById(R.id.tv_current_path);
    }

    public void expand() {
        appBarLayout.setExpanded(true, true);
    }

    public void updateCurrentPath() {
        FileInfo folder = activity.getPresenter().getCurrentFolder();
        FileInfo root = FileUtils2.getRootFolderInfo();
        StringBuilder text = new StringBuilder(root.getName());
        // With no folder, or when the folder is the root itself, the line is just the root's name.
        if (folder != null && !root.getPath().equals(folder.getPath())) {
            String relative = folder.getPath();
            // Only the first storage root whose path prefixes the folder is used. For example,
            // "/storage/emulated/0/Download/Books" under a root at "/storage/emulated/0" named
            // "Internal" leaves "/Download/Books", giving root › Internal › Download › Books.
            for (FileInfo storage : FileUtils2.getStorageRoots(activity)) {
                if (relative.startsWith(storage.getPath())) {
                    text.append(SEPARATOR).append(storage.getName());
                    relative = relative.substring(storage.getPath().length());
                    break;
                }
            }
            // The leading slash of the remainder, and any doubled slash, yield empty parts that
            // are skipped.
            for (String part : relative.split("/")) {
                if (!part.isEmpty()) {
                    text.append(SEPARATOR).append(part);
                }
            }
        }
        tvPath.setText(text);
        // The deepest folder is at the end of the line, so the bar shows that end.
        scrollPath.post(() -> scrollPath.fullScroll(View.FOCUS_RIGHT));
    }

    /**
     * SCROLL_FLAG_SCROLL lets the strip scroll off with the list, and ENTER_ALWAYS brings it back
     * on any scroll toward the top.
     */
    public void enableScroll() {
        setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
    }

    public void disableScroll() {
        // Clearing every flag keeps the strip fixed while the list scrolls.
        setScrollFlags(0);
    }

    private void setScrollFlags(int flags) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) scrollPath.getLayoutParams();
        params.setScrollFlags(flags);
        // The params are set back so the view lays itself out again with the new flags.
        scrollPath.setLayoutParams(params);
    }
}
