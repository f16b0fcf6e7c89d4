/*
 * Marker presenter type for the merge home screen; it adds nothing to Presenter.
 */
package com.obralix.app.ui.merge.activity.home;

import com.obralix.app.mvp.Presenter;

public interface HomeMergePDFPresenter<V extends HomeMergePDFView> extends Presenter<V> {

}
