/*
 * Presenter for the main screen that, on back press, either asks the view to show an exit
 * confirmation or finishes the hosting Activity, and passes ad-finished notices on to the view.
 * Every view call is guarded, so nothing reaches the view while it is detached.
 */
package com.obralix.app.ui.main;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.obralix.app.mvp.BasePresenter;
import com.obralix.app.core.DataManager;
import com.obralix.lib.AdStatus;

public class MainPresenter<V extends MainView> extends BasePresenter<V>
		implements MainMvpPresenter<V> {

	private final Handler handler = new Handler();

	MainPresenter(Context context) {
		super(context);
	}

	@Override
	public void onBackPressed() {
		// When the exit preference is set but no view is attached, a back press does nothing at
		// all.
		if (DataManager.getInstance().getPreferences().shouldConfirmExit()) {
			if (getView() != null) {
				getView().showExitDialog();
			}
		} else {
			((Activity)context).finish();
		}
	}

	@Override
	public void onAdFinished() {
		if (getView() != null) {
			getView().onAdFinished();
		}
	}

	// Polls every 100 ms until the ad state is ready, then either shows the exit dialog or closes the screen.
	private Runnable adWaitRunnable = new Runnable() {
		@Override
		public void run() {
			if (AdStatus.isReady()) {
				// Removing pending posts of this runnable stops further polling once the state is
				// ready; if ads are not allowed, nothing else happens.
				handler.removeCallbacks(adWaitRunnable);
				if (AdStatus.isAllowed()) {
					if (AdStatus.isEnabled() && isViewAttached() && DataManager.getInstance().getPreferences().shouldConfirmExit()) {
						getView().showExitDialog();
					} else if (context != null){
						((Activity)context).finish();
					}
				}
			} else {
				handler.postDelayed(this, 100L);
			}
		}
	};

}
