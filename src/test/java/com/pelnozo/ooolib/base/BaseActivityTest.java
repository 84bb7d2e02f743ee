/*
 * Drives MainActivity through Robolectric and checks what each user step starts, broadcasts,
 * stores or shows. The helpers build the options menu the way the window does and click its items.
 * They also drain the main looper, so posted fragment transactions, dialogs and toasts exist
 * before anything is asserted. The tests share the application's default preferences, the
 * "apprater" preferences and the account provider, and each seeds them before building the
 * activity. Most call notFirstRun to keep the welcome and the release notes away, while the
 * first-run and version tests set those flags themselves.
 */
package com.pelnozo.ooolib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.obtetra.customviews.RadioLight;
import com.pelnozo.ooolib.AppConfig;
import com.pelnozo.ooolib.DrawableIds;
import com.pelnozo.ooolib.OooApplicationTest;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.activity.AccountTypeActivity;
import com.pelnozo.ooolib.activity.LegalActivity;
import com.pelnozo.ooolib.activity.MainActivity;
import com.pelnozo.ooolib.activity.ReleaseNotesActivity;
import com.pelnozo.ooolib.customviews.MiniAd;
import com.pelnozo.ooolib.provider.ProviderUris;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	/** The options menu as the window asks for it; its items are clicked through the activity. */
	public static Menu optionsMenu(Activity activity) {
		RoboMenu menu = new RoboMenu(activity);
		// Prepare runs after create, as the window does it, so any visibility set while preparing
		// is reflected in the returned menu.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		return menu;
	}

	/**
	 * Selects the item as a tap would, then drains the main looper, since the results of a click
	 * may be posted rather than run at once. The id must belong to a menu from optionsMenu;
	 * otherwise findItem gives null.
	 */
	public static void click(Activity activity, Menu menu, int id) {
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** As after the first start: the welcome was shown and the version recorded. */
	public static void notFirstRun() {
		// commit writes synchronously, so the activity built next reads these values. 1 is the
		// value the first start leaves in show_upgrade, as firstRunWelcomesThenOffersAccountSetup
		// checks.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("show_welcome", false).putInt("show_upgrade", 1).commit();
	}

	@Test
	public void menuItemsShareOpenAndBroadcast() throws Exception {
		OooApplicationTest.awaitSetup();
		notFirstRun();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Drops whatever the start itself launched, so each getNextStartedActivity below returns
		// the activity opened by the click just before it.
		shadowOf(activity).clearNextStartedActivities();
		Menu menu = optionsMenu(activity);
		assertTrue(menu.findItem(ResourceIds.menu_upgrade_to_full_app).isVisible());

		click(activity, menu, ResourceIds.menu_share_app);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// The share is wrapped in a chooser. The real SEND intent travels as its EXTRA_INTENT and
		// carries the lite store link in its text.
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(AppConfig.getLiteStoreUrl()));

		click(activity, menu, ResourceIds.menu_release_notes);
		assertEquals(ReleaseNotesActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		click(activity, menu, ResourceIds.menu_welcome);
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_welcome_tag"));

		click(activity, menu, ResourceIds.menu_contact_support);
		// Support also goes through a chooser, and the e-mail intent inside must name exactly one
		// address.
		Intent support = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, support.getAction());
		assertEquals(1, support.getStringArrayExtra(Intent.EXTRA_EMAIL).length);

		click(activity, menu, ResourceIds.menu_upgrade_to_full_app);
		Intent upgrade = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, upgrade.getAction());
		assertEquals(AppConfig.getMarketUrl(), upgrade.getDataString());

		click(activity, menu, ResourceIds.menu_check_now);
		List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
		// Check now broadcasts instead of starting an activity: the last broadcast must carry the
		// account-change action, and a toast reports that checking began.
		assertEquals(AppConfig.accountChangeIntent, broadcasts.get(broadcasts.size() - 1).getAction());
		assertEquals(activity.getString(com.pelnozo.ooolib.StringResources.checking), ShadowToast.getTextOfLatestToast());

		click(activity, menu, ResourceIds.menu_legal);
		assertEquals(LegalActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstRunWelcomesThenOffersAccountSetup() throws Exception {
		OooApplicationTest.awaitSetup();
		// notFirstRun is not called here, so the preferences are empty and this start counts as
		// the first. By the end of setup the activity has turned the welcome flag off and stored 1
		// in show_upgrade.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		assertFalse(prefs.getBoolean("show_welcome", true));
		assertEquals(1, prefs.getInt("show_upgrade", 0));

		DialogFragment welcome = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_welcome_tag");
		ViewPager pager = (ViewPager) welcome.getView().findViewById(ResourceIds.pgr);
		RadioLight dots = (RadioLight) welcome.getView().findViewById(ResourceIds.rdl);
		// There are six pages and six dots. Selecting page 2 lights the third dot and turns the
		// first off, which is checked through the drawable resource each ImageView was made from.
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals(6, dots.getChildCount());
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DrawableIds.radio_light_on, shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
		assertEquals(DrawableIds.radio_light_off, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());

		// the lite page's button opens the full version's store page and closes the welcome
		View litePage = page(pager, activity.getString(StringResources.dlg_lite_title));
		litePage.findViewById(ResourceIds.btn_okay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AppConfig.getMarketUrl(), shadowOf(activity).getNextStartedActivity().getDataString());
		// A dismissed DialogFragment no longer holds a dialog, so null shows the welcome closed.
		assertNull(welcome.getDialog());

		// with no account yet, closing the welcome offers the account setup, once
		AlertDialog noAccounts = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(noAccounts.isShowing());
		// The flag is already set while the offer is showing, which is what keeps the offer from
		// coming back later in this test.
		assertTrue(prefs.getBoolean("setup_accounts_shown", false));
		noAccounts.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AccountTypeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The positive button both starts account setup and dismisses the alert.
		assertFalse(noAccounts.isShowing());

		// the offer comes once: the welcome shown again from the menu just closes
		click(activity, optionsMenu(activity), ResourceIds.menu_welcome);
		welcome = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_welcome_tag");
		pager = (ViewPager) welcome.getView().findViewById(ResourceIds.pgr);
		page(pager, activity.getString(StringResources.dlg_lite_title)).findViewById(ResourceIds.imb_x).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(welcome.getDialog());
		// This is the same instance as before: closing with the x button made no new alert dialog.
		assertSame(noAccounts, ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Finds a welcome page by its title among the child views the pager currently holds. Every
	 * child must contain a txt_title TextView. A title that is not found, including one on a page
	 * not yet created, ends the test with an AssertionError.
	 */
	private static View page(ViewPager pager, String title) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView txt = (TextView) pager.getChildAt(i).findViewById(ResourceIds.txt_title);
			if (title.equals(txt.getText().toString())) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + title);
	}

	@Test
	public void versionChangeShowsReleaseNotesInsteadOfTheRatingCount() throws Exception {
		OooApplicationTest.awaitSetup();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// show_upgrade 0 differs from the 1 that a start records, so this start is handled as a
		// version change.
		prefs.edit().putBoolean("show_welcome", false).putInt("show_upgrade", 0).commit();
		SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, prefs.getInt("show_upgrade", 0));
		// The launch counter stays 0 on the start that shows the notes.
		assertEquals(0, rater.getLong("launch_count", 0));
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_welcome_tag"));
		DialogFragment notes = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_upgrade_tag");
		WebView web = (WebView) notes.getView().findViewById(ResourceIds.wbv);
		assertEquals("file:///android_asset/release_notes.html", shadowOf(web).getLastLoadedUrl());
		// The load is reported finished through the client the dialog set on the WebView, before
		// okay is pressed.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		notes.getView().findViewById(ResourceIds.btn_okay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_upgrade_tag"));

		// the same version again: no notes, the launch is counted for the rating prompt
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_upgrade_tag"));
		assertEquals(1, rater.getLong("launch_count", 0));
	}

	@Test
	public void hintShowsUntilTurnedOff() throws Exception {
		OooApplicationTest.awaitSetup();
		notFirstRun();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Tab 2 carries the history hint, and selecting it shows the hint dialog once the looper
		// runs.
		activity.getSupportActionBar().getTabAt(2).select();
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment hint = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_tag_hint");
		assertEquals(activity.getString(StringResources.history_hint),
				((TextView) hint.getView().findViewById(ResourceIds.txt_hint)).getText().toString());
		hint.getView().findViewById(ResourceIds.btn_off).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_tag_hint"));
		// The off button both closes the hint and turns hints off for the activity.
		assertFalse(activity.areHintsEnabled());

		activity.getSupportActionBar().getTabAt(0).select();
		// Leaving tab 2 and coming back would show the hint again if hints were still on.
		activity.getSupportActionBar().getTabAt(2).select();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog_tag_hint"));
	}

	@Test
	public void certificatePromptAcceptsOrCountsTheWarning() throws Exception {
		OooApplicationTest.awaitSetup();
		notFirstRun();
		ContentValues account = new ContentValues();
		// The new account row starts with one certificate warning counted. The provider returns
		// its URI, whose last segment is the new _id.
		account.put("description", "work");
		account.put("accept_all_certs_warnings", 1);
		Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(ProviderUris.accountUri, account);
		int id = Integer.parseInt(uri.getLastPathSegment());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

		// declined: the warning is counted
		prefs.edit().putInt("flag_trust", id).putString("flag_trust_description", "imap.example.com").commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(prompt).getMessage().toString().contains("imap.example.com"));
		assertEquals(-1, prefs.getInt("flag_trust", 0));
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Declining leaves accept_all_certs at 0 and raises the warning count from 1 to 2.
		assertEquals(0, column(id, "accept_all_certs"));
		assertEquals(2, column(id, "accept_all_certs_warnings"));

		// accepted: all certificates are accepted from now on
		prefs.edit().putInt("flag_trust", id).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting sets accept_all_certs to 1 and still counts the warning, from 2 to 3.
		assertEquals(1, column(id, "accept_all_certs"));
		assertEquals(3, column(id, "accept_all_certs_warnings"));

		// after three warnings the prompt is not shown again
		ContentValues values = new ContentValues();
		// accept_all_certs is cleared again, so that only the warning count of 3 can hold the
		// prompt back.
		values.put("accept_all_certs", 0);
		RuntimeEnvironment.getApplication().getContentResolver().update(ProviderUris.accountUri, values, "_id=" + id, null);
		prefs.edit().putInt("flag_trust", id).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// No new dialog was made, since the latest is still the one accepted above. flag_trust is
		// still consumed and back to -1.
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(-1, prefs.getInt("flag_trust", 0));
	}

	/**
	 * Reads one integer column of the account row with that _id. The row must exist, since the
	 * cursor is read right after moveToFirst.
	 */
	private static int column(int accountId, String name) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
				.query(ProviderUris.accountUri, null, "_id=" + accountId, null, null);
		c.moveToFirst();
		int value = c.getInt(c.getColumnIndexOrThrow(name));
		c.close();
		return value;
	}

	@Test
	public void liteShowsTheHouseAdsThatOpenTheUpgradePage() throws Exception {
		OooApplicationTest.awaitSetup();
		notFirstRun();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// In the free version the ad area is visible but the network ad view inside it stays gone.
		// That leaves the house ad, whose click opens the full version's market page.
		assertEquals(View.VISIBLE, activity.findViewById(ResourceIds.lyt_admob).getVisibility());
		assertEquals(View.GONE, activity.findViewById(ResourceIds.admob).getVisibility());
		View house = activity.findViewById(ResourceIds.ad_default);
		assertEquals(View.VISIBLE, house.getVisibility());
		house.performClick();
		assertEquals(AppConfig.getMarketUrl(), shadowOf(activity).getNextStartedActivity().getDataString());

		// A MiniAd built directly from an empty attribute set opens the same market page when
		// clicked, with no activity layout around it.
		new MiniAd(activity, Robolectric.buildAttributeSet().build()).performClick();
		assertEquals(AppConfig.getMarketUrl(), shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void handledConfigurationChangeReachesTheFramework() throws Exception {
		OooApplicationTest.awaitSetup();
		notFirstRun();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// as ActivityThread does for a change the activity handles itself
		ReflectionHelpers.setField(activity, "mCalled", false);
		activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
		assertTrue((Boolean) ReflectionHelpers.getField(activity, "mCalled"));
	}

	@Test
	public void fullVersionShowsNoAdsAndNoUpgrade() throws Exception {
		OooApplicationTest.awaitSetup();
		notFirstRun();
		// isFreeVersion is static and shared by every later test in the run, so the finally block
		// restores true whatever happens.
		AppConfig.isFreeVersion = false;
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.GONE, activity.findViewById(ResourceIds.lyt_admob).getVisibility());
			assertFalse(optionsMenu(activity).findItem(ResourceIds.menu_upgrade_to_full_app).isVisible());
		} finally {
			AppConfig.isFreeVersion = true;
		}
	}
}
