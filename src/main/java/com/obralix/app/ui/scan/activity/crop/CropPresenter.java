/*
 * Supplies the fixed list of crop aspect ratios to a CropView.
 */
package com.obralix.app.ui.scan.activity.crop;

import android.content.Context;

import com.obralix.app.data.models.Ratio;
import com.obralix.app.mvp.BasePresenter;
import com.obralix.pdfreader.R;

import java.util.ArrayList;
import java.util.List;

public class CropPresenter<V extends CropView> extends BasePresenter<V>
        implements CropPresenterContract<V> {

    public CropPresenter(Context context) {
        super(context);
    }

    /**
     * Builds ten unchecked ratios whose type codes 0 to 9 are the ones the crop screen switches
     * on. Only the Free label comes from resources. The list is delivered synchronously through
     * getView(), so a view must be attached when this is called.
     */
    public void loadRatios() {
        List<Ratio> list = new ArrayList<>();
        list.add(new Ratio(false, context.getString(R.string.lbl_free), 0));
        list.add(new Ratio(false, "1:1", 1));
        list.add(new Ratio(false, "2:3", 2));
        list.add(new Ratio(false, "3:2", 3));
        list.add(new Ratio(false, "3:4", 4));
        list.add(new Ratio(false, "4:3", 5));
        list.add(new Ratio(false, "9:16", 6));
        list.add(new Ratio(false, "16:9", 7));
        list.add(new Ratio(false, "9:18", 8));
        list.add(new Ratio(false, "18:9", 9));

        getView().showRatios(list);
    }
}
