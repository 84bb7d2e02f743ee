/*
 * Checks LogFragment inside LogActivity, along with the Logger, FileLogWriter and DeviceIdentifier
 * behind it. Before each test, the Logger's private static initialized flag is reset by reflection
 * and init runs against the current test's application. start opens the activity and waits for the
 * first lines. The tests then log lines and check the top of the list, the menu titles and the
 * "log_level" and "log_file" preferences. The remaining tests cover the file written for email,
 * the order of lines queued before logging starts, and device ids when no ANDROID_ID exists.
 */
package com.pelnozo.ooolib.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.obtetra.identity.DeviceIdentifier;
import com.pelnozo.ooolib.OooApplicationTest;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.activity.LogActivity;
import com.pelnozo.ooolib.base.BaseActivityTest;
import com.pelnozo.ooolib.log.FileLogWriter;
import com.pelnozo.ooolib.log.Logger;

@RunWith(RobolectricTestRunner.class)
public class LogFragmentTest {

	/**
	 * Logger is set up once per process (by the first application); Robolectric starts a new
	 * application, with new preferences and storage, for each test in the same process.
	 */
	@Before
	public void newProcessLogger() throws Exception {
		Field initialized = Logger.class.getDeclaredField("initialized");
		initialized.setAccessible(true);
		// The receiver is null because the field is static.
		initialized.setBoolean(null, false);
		Logger.init(RuntimeEnvironment.getApplication());
	}

	/**
	 * The single-element array passes the activity back to the caller along with the returned
	 * fragment.
	 */
	private static LogFragment start(LogActivity[] host) throws Exception {
		OooApplicationTest.awaitSetup();
		BaseActivityTest.notFirstRun();
		host[0] = Robolectric.buildActivity(LogActivity.class).setup().get();
		LogFragment fragment = (LogFragment) host[0].getSupportFragmentManager().findFragmentById(ResourceIds.frg_container);
		loaded(fragment);
		return fragment;
	}

	/** Waits for LoadLogTask to fill the list from the recent lines. */
	private static void loaded(LogFragment fragment) throws Exception {
		// Polls at most 1000 × 10 ms, about 10 s, until the load task has put at least one line in
		// the adapter.
		for (int i = 0; i < 1000 && fragment.logAdapter.getCount() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(fragment.logAdapter.getCount() > 0);
	}

	private static String top(LogFragment fragment) {
		// Item 0 is the newest line, since live lines appear on top.
		return fragment.logAdapter.getItem(0);
	}

	@Test
	public void showsLiveLinesUnlessLockedAndTogglesVerbose() throws Exception {
		LogActivity[] host = new LogActivity[1];
		LogFragment fragment = start(host);
		assertEquals("View log", host[0].getSupportActionBar().getSubtitle());
		Menu menu = BaseActivityTest.optionsMenu(host[0]);

		Logger.info("test", "live line");
		// This is checked without idling, so the line reaches the list during the logging call
		// itself.
		assertTrue(top(fragment).endsWith(" - live line"));

		BaseActivityTest.click(host[0], menu, ResourceIds.menu_lock);
		assertEquals("Unlock", menu.findItem(ResourceIds.menu_lock).getTitle().toString());
		Logger.info("test", "while locked");
		// While locked, new lines do not reach the list, so the earlier line stays on top.
		assertTrue(top(fragment).endsWith(" - live line"));

		// unlocking reloads the recent lines, the one logged while locked among them
		BaseActivityTest.click(host[0], menu, ResourceIds.menu_lock);
		// The reload after unlocking is asynchronous, so this polls until the line logged while
		// locked is on top.
		for (int i = 0; i < 1000 && !top(fragment).endsWith(" - while locked"); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(top(fragment).endsWith(" - while locked"));
		assertEquals("Lock", menu.findItem(ResourceIds.menu_lock).getTitle().toString());

		// debug lines show only while verbose
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host[0]);
		BaseActivityTest.click(host[0], menu, ResourceIds.menu_verbose);
		// The verbose item stores LEVEL_VERBOSE under "log_level", and its title switches to the
		// off action.
		assertEquals(Logger.LEVEL_VERBOSE, prefs.getInt("log_level", -1));
		assertEquals("Verbose off", menu.findItem(ResourceIds.menu_verbose).getTitle().toString());
		Logger.debug("test", "debug line");
		assertTrue(top(fragment).endsWith(" - debug line"));
		BaseActivityTest.click(host[0], menu, ResourceIds.menu_verbose);
		assertEquals(Logger.LEVEL_DEBUG, prefs.getInt("log_level", -1));
		assertEquals("Verbose on", menu.findItem(ResourceIds.menu_verbose).getTitle().toString());
		Logger.debug("test", "quiet line");
		// The top line is " - Verbose off", not the debug line. So the toggle logged that line
		// itself and the debug line was dropped.
		assertTrue(top(fragment).endsWith(" - Verbose off"));
	}

	@Test
	public void emailsTheLogWithTheLogFile() throws Exception {
		OooApplicationTest.awaitSetup();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// commit writes the preference before the line is logged, rather than later.
		prefs.edit().putBoolean("log_file", true).commit();
		Logger.info("test", "line for the file");
		File file = new File(Logger.getLogFilePath());
		// Writing to the file is asynchronous, so this polls at most 200 × 10 ms until the file
		// holds the line.
		for (int i = 0; i < 200 && !(file.exists() && new String(Files.readAllBytes(file.toPath())).contains("line for the file")); i++) {
			Thread.sleep(10);
		}
		assertTrue(new String(Files.readAllBytes(file.toPath())).contains(" - line for the file"));

		LogActivity[] host = new LogActivity[1];
		start(host);
		BaseActivityTest.click(host[0], BaseActivityTest.optionsMenu(host[0]), ResourceIds.menu_email);
		// The started activity wraps the send intent in EXTRA_INTENT, so the mail intent is taken
		// from there.
		Intent mail = shadowOf(host[0]).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("OoO log", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(Uri.parse("file://" + file.getPath()), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		// The device id is read from the preference key where the identifier stores it.
		String deviceId = prefs.getString("com.obtetra.keys.key_uuid", null);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Device ID: " + deviceId + "\n"));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("Log:\n\n"));

		// turning the file off deletes it
		prefs.edit().putBoolean("log_file", false).commit();
		// Checked right after commit, so removing the file happens when the preference changes.
		assertFalse(file.exists());
	}

	@Test
	public void fileGetsQueuedLinesInOrder() throws Exception {
		File file = new File(Logger.getLogFilePath());
		// Deleting the file first makes sure the line count starts from zero.
		file.delete();
		FileLogWriter writer = new FileLogWriter();
		// These lines are queued before startLogging, and they must still be written once it
		// starts, in the order given.
		writer.enqueue("first");
		writer.enqueue("second");
		writer.enqueue("third");
		writer.startLogging(Logger.getLogFilePath());
		for (int i = 0; i < 200 && !(file.exists() && Files.readAllLines(file.toPath()).size() == 3); i++) {
			Thread.sleep(10);
		}
		// Stops the writer before the final read, so the file no longer changes.
		writer.stopLogging();
		assertEquals(Arrays.asList("first", "second", "third"), Files.readAllLines(file.toPath()));
	}

	@Test
	public void devicesWithoutAndroidIdGetTheirOwnId() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// With ANDROID_ID null, DeviceIdentifier must make up an id of its own.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		String first = DeviceIdentifier.getUniqueId(app);
		// another such device: nothing saved yet
		PreferenceManager.getDefaultSharedPreferences(app).edit().remove("com.obtetra.keys.key_uuid").commit();
		assertNotEquals(first, DeviceIdentifier.getUniqueId(app));
	}
}
