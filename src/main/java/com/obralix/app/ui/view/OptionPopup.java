/*
 * Builds a popup whose rows are inflated from the given string ids, then opens it as a drop-down
 * under an anchor view; each row's tap closes the popup before calling the listener, so the
 * listener always runs with the menu gone.
 */
package com.obralix.app.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obralix.pdfreader.R;

/**
 * The per-file menu: one row per option, anchored under the item's option button. A tap on a row
 * closes the menu and reports the option (the row's string id).
 */
public class OptionPopup extends PopupWindow {

    public interface OnOptionClickListener {
        void onOptionClick(int option);
    }

    /**
     * The final true makes the popup focusable, so it takes touches and key presses while open.
     */
    public OptionPopup(Context context, int[] options, OnOptionClickListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_option, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout container = getContentView().findViewById(R.id.ll_options);
        for (int option : options) {
            // Inflating against the container without attaching gives each row the container's
            // layout params; addView then attaches it.
            TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.item_popup_option, container, false);
            // The option is used as a string resource id, so it must be a valid one.
            row.setText(option);
            row.setOnClickListener(v -> {
                dismiss();
                listener.onOptionClick(option);
            });
            container.addView(row);
        }
        // Together with the background drawable, this lets a tap outside the popup close it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setElevation(8f);
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
