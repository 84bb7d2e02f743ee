package com.pelnozo.ooolib.activity;

import android.support.v4.view.bf;

/**
 * Selects the action bar tab that matches the page the pager shows.
 */
class MainPageChangeListener implements bf {

	final MainActivity activity;

	MainPageChangeListener(MainActivity activity) {

		this.activity = activity;
	}

	@Override
	public void a(int position) {

		activity.actionBar.getTabAt(position).select();
	}

	@Override
	public void a(int arg0, float arg1, int arg2) {
		// not used
	}

	@Override
	public void b(int arg0) {
		// not used
	}

}
