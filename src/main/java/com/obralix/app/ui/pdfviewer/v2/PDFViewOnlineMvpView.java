package com.obralix.app.ui.pdfviewer.v2;

import com.obralix.app.mvp.LoadingView;

/**
 * View contract for the online PDF screen; loading, paging, favorites and password prompts are
 * driven by the presenter.
 */
public interface PDFViewOnlineMvpView extends LoadingView {
        void onDialogCancelled();

        void showPasswordDialog(String path, String name);

        void loadPdf(String pdf, boolean isVerticalScrolling);

        void showMessage(String id);

        /**
         * page is zero-based as passed by the presenter.
         */
        void goToPage(int page, boolean up);

        void hideLoading();

        void showError(String message);

        void setFavorite(boolean isFavorite);
}
