/*
 * Handles the popup on/off item in the popup's extra window: it stores whether popups are shown,
 * judged from the tapped view's text, records when the choice was made, and closes the window.
 */
package com.pelnozo.ooolib.activity;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.pelnozo.ooolib.AppConfig;
import com.pelnozo.ooolib.StringResources;

class PopupToggleListener implements View.OnClickListener {

	final PopupActivity activity;

	PopupToggleListener(PopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		try {
			// In the free build a warning dialog is shown first, but the preference is still
			// written below.
			if (AppConfig.isFreeVersion) {
				activity.showConfirmDialog(activity, activity.getString(StringResources.warning),
						activity.getString(StringResources.lite_popup_disabled));
			}

			TextView tv = (TextView) v;

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
			// True only when the view reads exactly the enable text, so tapping any other text
			// turns popups off.
			prefs.edit().putBoolean("show_popup_nofications", tv.getText().equals(activity.getString(StringResources.enable_popup))).commit();
			// elapsedRealtime counts from boot, so this time is comparable only with readings
			// taken before the next restart.
			prefs.edit().putLong("show_popup_nofications_time", SystemClock.elapsedRealtime()).commit();

			activity.moreWindow.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after an exception, so the window reference is cleared in every case.
		activity.moreWindow = null;
	}
}
