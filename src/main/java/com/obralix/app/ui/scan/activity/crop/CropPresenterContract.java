/*
 * Contract that ties CropPresenter to a CropView and adds nothing beyond Presenter.
 */
package com.obralix.app.ui.scan.activity.crop;

import com.obralix.app.mvp.Presenter;

public interface CropPresenterContract<V extends CropView> extends Presenter<V> {
}
