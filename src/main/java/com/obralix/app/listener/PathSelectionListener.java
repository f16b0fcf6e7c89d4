package com.obralix.app.listener;

public interface PathSelectionListener {

    /***
     * Callback when path added
     * @param path added path
     */
    void onPathAdded(String path);

    /***
     * Callback when path removed
     * @param path removed path
     */
    void onPathRemoved(String path);

    /**
     * Called after the set of selected paths has changed.
     */
    void onSelectionChanged();

    /**
     * Called once every selected path has been removed.
     */
    void onSelectionCleared();
}
