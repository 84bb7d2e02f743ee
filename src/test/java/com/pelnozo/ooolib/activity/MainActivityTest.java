/*
 * Checks that the main screen's three tabs and its pager stay in step both ways: selecting a tab
 * moves the pager and sets the subtitle, and setting the pager's item selects the matching tab. It
 * also checks that the first page is the settings fragment and that the list on screen is fed by
 * that fragment's own adapter.
 */
package com.pelnozo.ooolib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.pelnozo.ooolib.OooApplicationTest;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.fragment.AutoResponseSettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void mainScreenHasThreeTabsThatMoveThePager() throws Exception {
		OooApplicationTest.awaitSetup();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(3, activity.actionBar.getTabCount());
		assertEquals("Settings", activity.actionBar.getTabAt(0).getText());
		assertEquals("Custom Responses", activity.actionBar.getTabAt(1).getText());
		assertEquals("History", activity.actionBar.getTabAt(2).getText());

		ViewPager pager = (ViewPager) activity.findViewById(ResourceIds.vpg);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());

		// the first page is the settings fragment, whose adapter gives the rows shown
		AutoResponseSettingsFragment settings = (AutoResponseSettingsFragment) activity
				.getSupportFragmentManager().findFragmentByTag("android:switcher:" + ResourceIds.vpg + ":0");
		// android.R.id.list is looked up on the whole activity, and the assertSame shows it is the
		// settings page's list.
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		assertSame(settings.getListAdapter(), list.getAdapter());
		// More than ten rows shows the settings rows were filled in, not only that an adapter is
		// set.
		assertTrue(list.getAdapter().getCount() > 10);

		activity.actionBar.getTabAt(2).select();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());
		assertEquals("History", activity.getSupportActionBar().getSubtitle());

		// and the pager selects the tab
		pager.setCurrentItem(1);
		// Idled so any posted change is applied before the selected tab is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, activity.actionBar.getSelectedNavigationIndex());
		assertSame(activity.actionBar.getTabAt(1), activity.actionBar.getSelectedTab());
	}
}
