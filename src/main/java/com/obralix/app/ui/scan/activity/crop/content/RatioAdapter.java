/*
 * Feeds a list of Ratio items to a RecyclerView, inflating item_ratio rows into RatioHolder
 * instances and passing the one shared click listener to each holder on bind. The list passed in
 * is held directly and later edited in place by updateRatios and replaceRatio. Only updateRatios
 * and refreshList tell the RecyclerView to redraw.
 */
package com.obralix.app.ui.scan.activity.crop.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obralix.app.data.models.Ratio;
import com.obralix.pdfreader.R;

import java.util.ArrayList;
import java.util.List;

public class RatioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<Ratio> ratios;

    private OnRatioClickListener listener;

    public RatioAdapter(Context context, List<Ratio> ratios) {
        // A null list becomes an empty one, so getItemCount and get never meet null.
        this.ratios = ratios == null ? new ArrayList<>() : ratios;
        inflater = LayoutInflater.from(context);
    }

    public void setListener(OnRatioClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RatioHolder(inflater.inflate(R.layout.item_ratio, parent, false));
    }

    public List<Ratio> getRatios() {
        return ratios;
    }

    public Ratio getRatio(int position) {
        return ratios.get(position);
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Ratio ratio = ratios.get(position);

        RatioHolder ratioHolder = (RatioHolder) holder;
        ratioHolder.bind(ratio, listener);
    }

    public void updateRatios(List<Ratio> ratios) {
        // Null or empty input leaves the current rows untouched rather than clearing them.
        if (ratios == null || ratios.isEmpty())
            return;
        this.ratios.clear();
        this.ratios.addAll(ratios);
        notifyDataSetChanged();
    }

    public void replaceRatio(int position, Ratio ratio) {
        if (ratio == null)
            return;
        // Does not notify the RecyclerView, so call refreshList afterwards for the row to redraw.
        ratios.set(position, ratio);
    }

    public void refreshList() {
        notifyDataSetChanged();
    }
}
