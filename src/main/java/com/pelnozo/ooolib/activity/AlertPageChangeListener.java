/*
 * Keeps the alert screen's action-bar tabs in step with its view pager: when a page is swiped into
 * view, the tab at the same index is selected and the pager adapter is told.
 */
package com.pelnozo.ooolib.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class AlertPageChangeListener implements OnPageChangeListener {

	final AlertActivity activity;

	AlertPageChangeListener(AlertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Tab and page indices are assumed equal, so tab N must stand for page N.
		activity.actionBar.getTabAt(position).select();
		activity.pagerAdapter.selectPage(position);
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
