/*
 * Presenter contract for a page fragment, adding nothing to Presenter.
 */
package com.obralix.app.ui.scan.fragment;

import com.obralix.app.mvp.Presenter;

public interface PdfFragmentPresenter<V extends PdfFragmentView> extends Presenter<V> {
}
