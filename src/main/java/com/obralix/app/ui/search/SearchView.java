/*
 * Search screen's view contract, adding nothing to LoadingView.
 */
package com.obralix.app.ui.search;

import com.obralix.app.mvp.LoadingView;

public interface SearchView extends LoadingView {

}
