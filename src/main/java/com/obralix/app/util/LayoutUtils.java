package com.obralix.app.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class LayoutUtils {

    private LayoutUtils() {
    }

    /** Whether the list shows its last item (of count), so nothing is left to scroll to. */
    public static boolean isScrolledToPosition(RecyclerView recyclerView, int count) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return true;
        }
        int last = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
        return count == 0 || last == RecyclerView.NO_POSITION || last >= count - 1;
    }

    /** Grids get a small padding around their cells; lists none. */
    public static void setSmallPaddingIfNeeded(RecyclerView recyclerView, boolean grid) {
        int padding = grid ? Math.round(4 * recyclerView.getResources().getDisplayMetrics().density) : 0;
        recyclerView.setPadding(padding, padding, padding, padding);
    }

    /** Grids get the given spacing around the list; lists none. */
    public static void setupItemSpacing(RecyclerView recyclerView, boolean grid, int spacing) {
        int padding = grid ? spacing : 0;
        recyclerView.setPadding(padding, padding, padding, padding);
    }
}
