/*
 * Supplies the two pages of the alert screen: page 0 is an AlertListFragment and page 1 an
 * SmsAlertListFragment, and each gets the launching intent's extras as its arguments. The page
 * count comes from the action bar's tab count, and AlertPageChangeListener calls selectPage when
 * the user swipes.
 */
package com.pelnozo.ooolib.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.pelnozo.ooolib.fragment.AlertListFragment;
import com.pelnozo.ooolib.fragment.SmsAlertListFragment;

public class AlertPagerAdapter extends FragmentPagerAdapter {

	final AlertActivity activity;

	ActionBar actionBar = null;

	/**
	 * Set by getItem to the most recently created instance; stays null until the pager first asks
	 * for page 0.
	 */
	AlertListFragment alertListFragment = null;

	SmsAlertListFragment smsAlertListFragment = null;

	public AlertPagerAdapter(AlertActivity activity, FragmentManager fm, ActionBar actionBar) {

		super(fm);
		this.activity = activity;
		this.actionBar = actionBar;
	}

	@Override
	public Fragment getItem(int i) {

		Fragment fragment = null;

		switch (i) {

		case 0:
			fragment = AlertListFragment.newInstance();
			alertListFragment = (AlertListFragment) fragment;
			// The same extras Bundle from the activity's intent goes to both fragments; it is null
			// when the intent carried no extras.
			Bundle arguments = activity.getIntent().getExtras();
			fragment.setArguments(arguments);
			break;
		case 1:
			fragment = SmsAlertListFragment.newInstance();
			smsAlertListFragment = (SmsAlertListFragment) fragment;
			arguments = activity.getIntent().getExtras();
			fragment.setArguments(arguments);
			break;
		// Any other index yields null, so the action bar should hold no more than two tabs.
		default:
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// The page count equals the number of navigation tabs, so the tabs must match the cases in
		// getItem.
		return actionBar.getNavigationItemCount();
	}

	public void selectPage(int pageIndex) {

		switch (pageIndex) {
		case 0:

			break;
		}
	}

}
