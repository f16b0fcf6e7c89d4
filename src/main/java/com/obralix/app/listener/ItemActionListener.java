/*
 * Click and long-click callbacks for a view at a position.
 */
package com.obralix.app.listener;

import android.view.View;

public interface ItemActionListener {

    void onItemClick(View v, int position);

    void onItemLongClick(View v, int position);
}
