package com.obralix.app.listener;

public interface PathSelectionListener {

    /***
     * Callback when a password is entered
     * @param password entered password
     */
    void onPasswordEntered(String password);

    /***
     * Callback when a text is entered (a file name or a page number)
     * @param text entered text
     */
    void onTextEntered(String text);

    /**
     * Called when the dialog is cancelled with Back.
     */
    void onDialogCancelled();

    /**
     * Called when the dialog's cancel button is tapped.
     */
    void onCancelClicked();
}
