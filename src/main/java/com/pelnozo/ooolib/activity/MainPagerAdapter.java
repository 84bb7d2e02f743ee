/*
 * Creates the main screen's three pages: auto-response settings at index 0, the custom alert list
 * at 1 and history at 2. The page count equals the action bar's tab count, so tabs and getItem
 * cases must stay aligned.
 */
package com.pelnozo.ooolib.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.pelnozo.ooolib.fragment.AlertListFragment;
import com.pelnozo.ooolib.fragment.AutoResponseSettingsFragment;
import com.pelnozo.ooolib.fragment.HistoryFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

	final MainActivity activity;

	ActionBar actionBar = null;

	/**
	 * Keeps the last settings fragment the pager created; reassigned each time getItem(0) runs.
	 */
	private AutoResponseSettingsFragment settingsFragment = null;

	private AlertListFragment alertListFragment = null;

	public MainPagerAdapter(MainActivity activity, FragmentManager fm, ActionBar actionBar) {

		super(fm);
		this.activity = activity;
		this.actionBar = actionBar;
	}

	@Override
	public Fragment getItem(int i) {

		Fragment fragment = null;

		switch (i) {

		case 0:
			settingsFragment = AutoResponseSettingsFragment.newInstance();
			fragment = settingsFragment;
			break;
		case 1:
			alertListFragment = AlertListFragment.newInstance();
			fragment = alertListFragment;
			break;
		case 2:
			fragment = HistoryFragment.newInstance();
			break;
		// Indices beyond 2 return null.
		default:
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return actionBar.getNavigationItemCount();
	}

}
