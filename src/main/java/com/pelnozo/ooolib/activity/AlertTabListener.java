/*
 * Moves the alert screen's view pager to this tab's page when the tab is selected, the reverse
 * direction of AlertPageChangeListener, which selects tabs on swipes.
 */
package com.pelnozo.ooolib.activity;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.ActionBar.TabListener;

public class AlertTabListener implements TabListener {

	final AlertActivity activity;

	/**
	 * Page index kept as a decimal string and parsed on every selection, so a non-numeric value
	 * throws NumberFormatException in onTabSelected.
	 */
	private final String position;

	private ViewPager pager;

	public AlertTabListener(AlertActivity activity, String position, ViewPager pager) {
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
		pager.setCurrentItem(Integer.parseInt(position));
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction transaction) {
		// not used
	}

}
