/*
 * Presenter contract for the scan home screen, adding nothing to Presenter.
 */
package com.obralix.app.ui.scan.activity.home;

import com.obralix.app.mvp.Presenter;

public interface HomeScanPDFPresenterContract<V extends HomeScanView> extends Presenter<V> {

}
