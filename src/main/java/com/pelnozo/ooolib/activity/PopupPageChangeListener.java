/*
 * Updates the popup's page indicator when a page is selected.
 */
package com.pelnozo.ooolib.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class PopupPageChangeListener implements OnPageChangeListener {

	final PopupActivity activity;

	PopupPageChangeListener(PopupActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Fewer than 12 alerts use the light indicator with the zero-based position; 12 or more
		// switch to a page number shown one-based, e.g. position 0 becomes page 1.
		if (activity.alerts.size() < 12) {
			activity.lightIndicator.setSelected(position);
		} else {
			activity.pageIndex.setPage(position + 1);
		}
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
