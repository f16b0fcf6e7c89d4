/*
 * Page-fragment callbacks marking when image work starts and when it finishes.
 */
package com.obralix.app.ui.scan.fragment;

import com.obralix.app.mvp.MvpView;

public interface PdfFragmentView extends MvpView {

    void onDataLoaded();

    void showProcessing();
}
