/*
 * Builds the alert screen in three steps: two tabs that each hold an AlertTabListener with the
 * pager, then an AlertPagerAdapter built from the action bar, then an AlertPageChangeListener on
 * the pager. The selected tab index goes into the saved state under "tab" and is selected again at
 * the end of onCreate.
 */
package com.pelnozo.ooolib.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.base.BaseActivity;

/**
 * Two pages of alerts (email and SMS) in a pager, with one action bar tab for each. Both pages get
 * this activity's intent extras as their arguments.
 */
public class AlertActivity extends BaseActivity {

	ActionBar actionBar;

	AlertPagerAdapter pagerAdapter;

	private ViewPager pager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses activity_main, the same layout as MainActivity, which supplies the vpg pager.
		setContentView(LayoutIds.activity_main);

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		pager = (ViewPager) findViewById(ResourceIds.vpg);

		// The tabs come before the adapter, because the adapter's page count is the tab count.
		actionBar.addTab(actionBar.newTab().setText(StringResources.email)
				.setTabListener(new AlertTabListener(this, "0", pager)));
		actionBar.addTab(actionBar.newTab().setText(StringResources.sms)
				.setTabListener(new AlertTabListener(this, "1", pager)));

		pagerAdapter = new AlertPagerAdapter(this, getSupportFragmentManager(), actionBar);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new AlertPageChangeListener(this));

		if (savedInstanceState != null) {
			// A bundle without "tab" selects tab 0. The index is applied after the adapter is set,
			// so the pager already has pages to move to.
			actionBar.setSelectedNavigationItem(savedInstanceState.getInt("tab", 0));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tab", actionBar.getSelectedNavigationIndex());
	}

}
