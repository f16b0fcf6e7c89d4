/*
 * Callbacks the PDF presenter drives: dialog results, password prompts, loading, page navigation,
 * messages and the favorite state.
 */
package com.obralix.app.ui.pdfviewer.v2;

import com.obralix.app.mvp.LoadingView;

public interface PDFViewOnlineMvpView extends LoadingView {
        void onDialogCancelled();

        void showPasswordDialog(String path, String name);

        void loadPdf(String password, boolean isVerticalScrolling);

        void showMessage(String message);

        void goToPage(int page, boolean reload);

        void showPdf();

        void showError(String message);

        void setFavorite(boolean isFavorite);
}
