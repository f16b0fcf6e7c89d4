/*
 * Combines the MVP presenter contract with the path-selection dialog callbacks.
 */
package com.obralix.app.ui.pdfviewer.v2;

import com.obralix.app.listener.PathSelectionListener;
import com.obralix.app.mvp.Presenter;

public interface PDFViewOnlineMvpPresenter<V extends PDFViewOnlineMvpView> extends Presenter<V>, PathSelectionListener {
}
