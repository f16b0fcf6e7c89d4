/*
 * View side of the crop screen: it receives the ratio list to display, on top of LoadingView's
 * loading calls.
 */
package com.obralix.app.ui.scan.activity.crop;

import com.obralix.app.data.models.Ratio;
import com.obralix.app.mvp.LoadingView;

import java.util.List;

public interface CropView extends LoadingView {

    void showRatios(List<Ratio> list);
}
