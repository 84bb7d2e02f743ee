/*
 * On tab selection, sets the main screen's action-bar subtitle for that tab and moves the view
 * pager to the page this listener was built for.
 */
package com.pelnozo.ooolib.activity;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;

public class MainTabListener implements TabListener {

	final MainActivity activity;

	private final String position;

	private ViewPager pager;

	public MainTabListener(MainActivity activity, String position, ViewPager pager) {
		this.activity = activity;
		this.position = position;
		this.pager = pager;
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction transaction) {
		// not used
	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction transaction) {

		// The subtitle follows the tab's own position, while the page comes from the position
		// string given at construction; the two must agree, e.g. tab 1 must be built with "1" so
		// "Custom Responses" appears over the alert list.
		switch (tab.getPosition()) {
		case 0:
			activity.getSupportActionBar().setSubtitle("Settings");
			break;
		case 1:
			activity.getSupportActionBar().setSubtitle("Custom Responses");
			break;
		case 2:
			activity.getSupportActionBar().setSubtitle("History");
			break;
		}
		// Throws NumberFormatException if the stored position is not a decimal integer.
		pager.setCurrentItem(Integer.parseInt(position));
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction transaction) {
		// not used
	}

}
