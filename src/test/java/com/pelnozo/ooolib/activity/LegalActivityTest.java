/*
 * Follows the main screen's Legal and Release Notes menu items to their screens. menuIntent builds
 * MainActivity, clicks the menu item through BaseActivityTest and returns the intent that click
 * started, which each test uses to build the target activity. Every page must load its HTML from
 * the assets folder, and the asset itself is read to check its title.
 */
package com.pelnozo.ooolib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.pelnozo.ooolib.OooApplicationTest;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.base.BaseActivityTest;

@RunWith(RobolectricTestRunner.class)
public class LegalActivityTest {

	private static Intent menuIntent(int itemId) throws Exception {
		OooApplicationTest.awaitSetup();
		BaseActivityTest.notFirstRun();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Clears starts queued while MainActivity came up, so the next started activity is the one
		// the menu click caused.
		shadowOf(main).clearNextStartedActivities();
		BaseActivityTest.click(main, BaseActivityTest.optionsMenu(main), itemId);
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void legalRowsOpenTheirPages() throws Exception {
		LegalActivity legal = Robolectric.buildActivity(LegalActivity.class, menuIntent(ResourceIds.menu_legal)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Legal", legal.getSupportActionBar().getSubtitle());
		ListView list = (ListView) legal.findViewById(android.R.id.list);
		String[] pages = { "copyright", "terms_of_service", "privacy_policy" };
		String[] titles = { "Copyright", "Terms of Service", "Privacy Policy" };
		// The list's adapter counts its header view as a row, so three pages give four rows, and
		// each page's row sits at its index plus getHeaderViewsCount().
		assertEquals(1 + pages.length, list.getAdapter().getCount());
		for (int i = 0; i < pages.length; i++) {
			int position = i + list.getHeaderViewsCount();
			TextView row = (TextView) list.getAdapter().getView(position, null, list).findViewById(ResourceIds.txt_text);
			assertEquals(titles[i], row.getText().toString());
			list.performItemClick(row, position, position);
			// Each row click must start WebActivity; that intent then builds it, and the URL its
			// WebView last loaded is checked.
			Intent open = shadowOf(legal).getNextStartedActivity();
			assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());

			WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
			String url = shadowOf((WebView) web.findViewById(ResourceIds.wbv)).getLastLoadedUrl();
			assertEquals("file:///android_asset/" + pages[i] + ".html", url);
			// Reading the asset itself means a page that loads but lacks the expected title still
			// fails.
			assertTrue(asset(web, pages[i]).contains("<title>" + titles[i] + "</title>"));
		}
	}

	@Test
	public void releaseNotesShowTheirPageWithTheVersion() throws Exception {
		ReleaseNotesActivity notes = Robolectric.buildActivity(ReleaseNotesActivity.class,
				menuIntent(ResourceIds.menu_release_notes)).setup().get();
		// The subtitle carries the version string after the title.
		assertEquals("Release Notes: 1.1", notes.getSupportActionBar().getSubtitle());
		WebView web = (WebView) notes.findViewById(ResourceIds.wbv);
		assertEquals("file:///android_asset/release_notes.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(asset(notes, "release_notes").contains("<title>Release notes</title>"));

		Menu menu = BaseActivityTest.optionsMenu(notes);
		// The home item is added to the menu by hand so the click can dispatch android.R.id.home
		// to the activity, which must then finish.
		menu.add(0, android.R.id.home, 0, "up");
		BaseActivityTest.click(notes, menu, android.R.id.home);
		assertTrue(notes.isFinishing());
	}

	private static String asset(android.content.Context context, String page) throws Exception {
		InputStream in = context.getAssets().open(page + ".html");
		try {
			// The \A delimiter matches only at the start of the input, so next() returns the whole
			// file as one token; an empty asset makes next() throw.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}
}
