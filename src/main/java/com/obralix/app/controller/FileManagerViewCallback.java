package com.obralix.app.controller;

/**
 * Calls a screen that works on the device's files answers: ask for storage access, and run an
 * action once the access it needs is there.
 */
public interface FileManagerViewCallback {
    void requestStoragePermission();

    void runWithStoragePermission(Runnable onPermissionGranted);
}
