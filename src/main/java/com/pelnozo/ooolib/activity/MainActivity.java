/*
 * Builds the start screen in order: three tabs that each hold a MainTabListener with its index and
 * the pager, then a MainPagerAdapter built from the action bar, then a MainPageChangeListener. The
 * selected tab index is saved under "tab" and selected again at the end of onCreate.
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
 * The start screen: a pager with three pages (settings, custom responses, history) and one action
 * bar tab for each. The tabs move the pager and the pager selects the tabs.
 */
public class MainActivity extends BaseActivity {

	ActionBar actionBar;

	private ViewPager pager;

	private MainPagerAdapter pagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_main);

		actionBar = getSupportActionBar();
		// Up is not enabled here, unlike in the hosting activities.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		pager = (ViewPager) findViewById(ResourceIds.vpg);

		// The tabs come before the adapter, because the adapter's page count is the tab count.
		actionBar.addTab(actionBar.newTab().setText(StringResources.settings)
				.setTabListener(new MainTabListener(this, "0", pager)));
		actionBar.addTab(actionBar.newTab().setText(StringResources.Responses)
				.setTabListener(new MainTabListener(this, "1", pager)));
		actionBar.addTab(actionBar.newTab().setText(StringResources.history)
				.setTabListener(new MainTabListener(this, "2", pager)));

		pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager(), actionBar);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new MainPageChangeListener(this));

		if (savedInstanceState != null) {
			// A bundle without "tab" gives tab 0. Selection runs after setAdapter, so the pager
			// already has its three pages.
			actionBar.setSelectedNavigationItem(savedInstanceState.getInt("tab", 0));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back under the same key in onCreate, so the key string must match in both places.
		outState.putInt("tab", actionBar.getSelectedNavigationIndex());
	}

}
