/*
 * Selects the main screen's action-bar tab whose index matches the page the user swiped to, so the
 * tabs follow the view pager.
 */
package com.pelnozo.ooolib.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class MainPageChangeListener implements OnPageChangeListener {

	final MainActivity activity;

	MainPageChangeListener(MainActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {

		// Selecting the tab runs its listener, which for MainTabListener updates the subtitle and
		// sets the pager page.
		activity.actionBar.getTabAt(position).select();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// not used
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// not used
	}

}
