/*
 * Shows the recent log in a list fragment and keeps it current. onCreate builds the adapter, and
 * onActivityCreated attaches it under a spacer header and starts LoadLogTask, which fills the list
 * and passes logListener to the logger so later lines are inserted at the top. The options menu
 * lets the user lock the view, toggle verbose logging, or email the log file with device and
 * version details. The lock flag is shared with LoadLogTask and survives recreation through the
 * saved instance state, and the menu titles double as toggle state.
 */
package com.pelnozo.ooolib.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.obtetra.identity.DeviceIdentifier;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.RowViews;
import com.pelnozo.ooolib.ItemIds;
import com.pelnozo.ooolib.SessionManager;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.log.Logger;

import java.io.File;
import java.util.Vector;

public class LogFragment extends SherlockListFragment {

	private static final String TAG = LogFragment.class.getName();

	/**
	 * Created in onCreate and read by LoadLogTask and LogLineInserter, so it must exist before
	 * onActivityCreated starts the first load.
	 */
	LogAdapter logAdapter;
	private View rootView;
	private ActionBar actionBar;

	/**
	 * onCreate starts testHandler only when this is true; the handler then logs a sample line
	 * every few seconds.
	 */
	private boolean sendTestMessages = false;

	private PeriodicLogHandler testHandler = new PeriodicLogHandler();
	/**
	 * When true, LoadLogTask loads lines without handing logListener to the logger, so the view
	 * stops receiving new lines; it is saved under "mLocked" across recreation.
	 */
	boolean locked = false;
	FragmentLogListener logListener = new FragmentLogListener(this);

	private void finishActivity() {
		getActivity().finish();
	}

	private void saveLockState(Bundle outState) {
		outState.putBoolean("mLocked", locked);
	}

	/**
	 * The item's current title decides the direction: while it reads the lock text, the view
	 * becomes locked and the title flips to unlock. The title is therefore the only record of
	 * which action comes next.
	 */
	private void toggleLock(MenuItem item) {
		if (item.getTitle()
				.equals(getString(StringResources.menu_lock))) {
			// Locking the log view will prevent new lines from being added to
			// the view and will even unregister from the logger.
			this.locked = true;
			item.setTitle(StringResources.menu_unlock);
			Logger.removeListener(getActivity(), logListener);
		} else {
			// Re-enable logging for future messages and reload the log.
			this.locked = false;
			item.setTitle(StringResources.menu_lock);
			Logger.removeListener(getActivity(), logListener);
			// Reloads the whole log, replacing the list contents, and since locked is now false
			// the task passes logListener to the logger again.
			new LoadLogTask(this).execute();
		}
	}

	private void sendLogEmail() {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { "support@mail.example" });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				getString(StringResources.log_email_subject));
		emailIntent.putExtra(Intent.EXTRA_TEXT, buildEmailBody());
		emailIntent.setType("text/plain");

		String logFilePath = Logger.getLogFilePath();

		// A missing path or file only produces a log message; the email still goes out, just
		// without an attachment.
		if (TextUtils.isEmpty(logFilePath)) {
			Log.i(TAG, "log file name not available");
		} else {
			File file = new File(logFilePath);
			if (file.exists()) {
				emailIntent.putExtra(Intent.EXTRA_STREAM,
						Uri.parse("file://" + logFilePath));
			} else {
				Logger.info(TAG, "Warning log file does not exist");
			}
		}

		startActivity(Intent.createChooser(emailIntent, "Send Email"));
	}

	private void restoreLockState(Bundle savedInstanceState) {
		locked = savedInstanceState.getBoolean("mLocked", false);
	}

	/**
	 * As with the lock, the title shows the next action. Choosing verbose-on raises the level to
	 * verbose; otherwise the level drops to debug, and the title flips either way.
	 */
	private void toggleVerbose(MenuItem item) {
		if (item
				.getTitle()
				.equals(getString(
						StringResources.menu_verbose_on))) {
			Logger.setLogLevel(getActivity(),
					Logger.LEVEL_VERBOSE);
			// Toggle textual content. So next time it will ask to turn off
			// verbose.
			item.setTitle(StringResources.menu_verbose_off);
			Logger.debug(TAG,
					"Verbose on");
		} else {
			Logger.setLogLevel(getActivity(), Logger.LEVEL_DEBUG);
			// Toggle textual content. So next time it will ask to turn on
			// verbose.
			item.setTitle(StringResources.menu_verbose_on);
			Logger.info(TAG, "Verbose off");
		}
	}

	/**
	 * The body is a formatted device id line, then an app name and version line, then a log
	 * heading followed by two newlines. If the package lookup fails, the version part stays empty
	 * and the rest is still built.
	 */
	@SuppressLint("StringFormatMatches")
	private String buildEmailBody() {
		StringBuilder email_text = new StringBuilder();

		String uuid = DeviceIdentifier.getUniqueId(getActivity()
				.getApplicationContext());

		email_text.append(String.format(getString(StringResources.device_uuid),
				uuid));

		String version = "";
		try {
			String versionName = getActivity()
					.getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0).versionName;
			version = String.format(
					getString(StringResources.version),
					getString(StringResources.app_name),
					versionName);
		} catch (Exception e) {
			Log.v(TAG, e.getMessage());
		}

		email_text.append(version);
		String logHeading = getString(StringResources.log);
		logHeading += ":\n\n";
		email_text.append(logHeading);

		return email_text.toString();
	}

	@Override
	public void onActivityCreated(android.os.Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		actionBar = getSherlockActivity().getSupportActionBar();
		actionBar.setSubtitle(StringResources.view_log);

		ListView lv = getListView();
		View header = RowViews.createSpaceRow(getActivity());
		// The spacer header is not selectable and is added before the adapter is set on the list.
		lv.addHeaderView(header, null, false);

		setListAdapter(logAdapter);
		getListView().setSelector(android.R.color.transparent);

		// The first load waits until the activity exists, because LoadLogTask's constructor reads
		// the activity's application context.
		new LoadLogTask(this).execute();
	}

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		if (savedState != null) {
			restoreLockState(savedState);
		}

		logAdapter = new LogAdapter(this, getActivity(),
				0, new Vector<String>());

		if (sendTestMessages) {
			testHandler.sendEmptyMessageDelayed(0,
					8000L);
		}

		setHasOptionsMenu(true);

		Logger.debug(TAG, "create logger view: Verbose on");

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(ItemIds.activity_log, menu);

		// The lock title changes only when a restored lock state needs it. The verbose title is
		// always set from the logger's current level, since both toggles read these titles later.
		if (locked) {
			MenuItem item = menu.findItem(ResourceIds.menu_lock);
			item.setTitle(StringResources.menu_unlock);
		}

		if (Logger.getLogLevel(getActivity()) == Logger.LEVEL_VERBOSE) {
			MenuItem item = menu.findItem(ResourceIds.menu_verbose);
			item.setTitle(StringResources.menu_verbose_off);
		} else {
			MenuItem item = menu.findItem(ResourceIds.menu_verbose);
			item.setTitle(StringResources.menu_verbose_on);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Log.i(TAG, "onCreateView()");

		rootView = inflater.inflate(LayoutIds.list,
				null);

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.removeListener(getActivity(), logListener);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			this.finishActivity();
			return true;
		}
		if (itemId == ResourceIds.menu_email) {
			sendLogEmail();
			return true;
		}
		if (itemId == ResourceIds.menu_lock) {
			toggleLock(item);
			return true;
		}
		if (itemId == ResourceIds.menu_verbose) {
			toggleVerbose(item);
			return true;
		}
		// Returning false for unknown items leaves them to other handlers.
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		SessionManager.getInstance(
				getActivity().getApplicationContext()).updateSession(
				getActivity().getApplicationContext());
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
	}

	@Override
	public void onResume() {
		super.onResume();
		SessionManager.getInstance(
				getActivity().getApplicationContext()).updateSession(
				getActivity().getApplicationContext());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		saveLockState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
