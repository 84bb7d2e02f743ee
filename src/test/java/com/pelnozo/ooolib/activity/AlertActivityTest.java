/*
 * Opens AlertActivity for the Default profile and checks that its two action-bar tabs, its pager
 * pages and its fragments line up. It also checks that both fragments receive the profile id and
 * name from the launching intent as their arguments.
 */
package com.pelnozo.ooolib.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.pelnozo.ooolib.OooApplicationTest;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.fragment.AlertListFragment;
import com.pelnozo.ooolib.fragment.SmsAlertListFragment;

@RunWith(RobolectricTestRunner.class)
public class AlertActivityTest {

	@Test
	public void twoTabsOfResponsesGetTheProfileExtras() throws Exception {
		OooApplicationTest.awaitSetup();
		Intent intent = new Intent().putExtra("profile_id", 1).putExtra("profile_name", "Default");
		// setup() runs the activity through create, start, resume and visible; the idle then runs
		// anything the activity posted.
		AlertActivity activity = Robolectric.buildActivity(AlertActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, activity.actionBar.getTabCount());
		assertEquals("E-mail", activity.actionBar.getTabAt(0).getText());
		assertEquals("SMS", activity.actionBar.getTabAt(1).getText());
		ViewPager pager = (ViewPager) activity.findViewById(ResourceIds.vpg);
		assertEquals(2, activity.pagerAdapter.getCount());
		// Selecting the SMS tab must move the pager to page 1 once the looper has run.
		activity.actionBar.getTabAt(1).select();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());

		Fragment email = page(activity, 0);
		Fragment sms = page(activity, 1);
		assertEquals(AlertListFragment.class, email.getClass());
		assertEquals(SmsAlertListFragment.class, sms.getClass());
		for (Fragment page : new Fragment[] { email, sms }) {
			assertEquals(1, page.getArguments().getInt("profile_id"));
			assertEquals("Default", page.getArguments().getString("profile_name"));
		}
	}

	private static Fragment page(AlertActivity activity, int i) {
		// FragmentPagerAdapter tags each page fragment as android:switcher:<pager view
		// id>:<position>, so building that tag finds page i; the result is null if that page was
		// never created.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + ResourceIds.vpg + ":" + i);
	}
}
