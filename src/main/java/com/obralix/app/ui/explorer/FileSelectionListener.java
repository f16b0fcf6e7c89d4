/*
 * Callbacks PDFFileAdapter sends when its selection action changes or its list turns empty or
 * non-empty.
 */
package com.obralix.app.ui.explorer;

public interface FileSelectionListener {
    void onActionChanged(String action);

    void onEmptyChanged(boolean empty);
}
