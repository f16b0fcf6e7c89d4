/*
 * Callbacks through which the presenter drives the PDF screen; PDFViewActivity implements them.
 */
package com.obralix.app.ui.pdfviewer;

import com.obralix.app.mvp.LoadingView;

@Deprecated
public interface PDFViewMvpView extends LoadingView {

    void setViewModeIcon(boolean isPortraitMode);

    void showToast(String content);

    void reloadPdf(boolean isPortraitMode);

    void setFavoriteIcon(boolean isFav);

    void showPdf();

    /**
     * In PDFViewActivity, isShowPdf true reloads at the page after a delay, and false jumps within
     * the loaded document.
     */
    void goToPage(int pageNumber, boolean isShowPdf);

    void updateViewSettings(String password, boolean isPortrait);

    void close();

    void showMessage(String content);
}
