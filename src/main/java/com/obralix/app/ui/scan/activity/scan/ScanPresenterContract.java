/*
 * Marks presenters that drive a ScanView; it adds no methods.
 */
package com.obralix.app.ui.scan.activity.scan;

import com.obralix.app.mvp.Presenter;

public interface ScanPresenterContract<V extends ScanView> extends Presenter<V> {

}
