/*
 * Shows the alerts of one profile in a list filled by a CursorLoader, and drives the dialogs that
 * create new alerts. The add menu opens a trigger dialog, and its listener stores triggerType and
 * chains to an account, sender, text or contact-pick step. Each of those paths ends in addAlert,
 * which inserts through AlertInserter. Only one DialogFragment is tracked, in activeDialog, and
 * every show method first calls dismissDialogs. After recreation, onCreate finds the restored
 * dialogs by tag and attaches this fragment's listener objects. A long press starts a delete
 * action mode whose selection lives in the adapter.
 */
package com.pelnozo.ooolib.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.obtetra.utils.ActivityHelper;
import com.pelnozo.ooolib.ItemIds;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.RowViews;
import com.pelnozo.ooolib.SessionManager;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.activity.AlertEditActivity;
import com.pelnozo.ooolib.activity.AlertOrderActivity;
import com.pelnozo.ooolib.adapters.AlertCursorAdapter;
import com.pelnozo.ooolib.dialogs.DescriptionListDialog;
import com.pelnozo.ooolib.dialogs.EmailPickerDialog;
import com.pelnozo.ooolib.dialogs.DescriptionChoiceListener;
import com.pelnozo.ooolib.dialogs.SenderCallback;
import com.pelnozo.ooolib.dialogs.SenderDialog;
import com.pelnozo.ooolib.dialogs.StringChoiceListener;
import com.pelnozo.ooolib.dialogs.TextInputCallback;
import com.pelnozo.ooolib.dialogs.TextInputDialog;
import com.pelnozo.ooolib.dialogs.EmailTriggerDialog;
import com.pelnozo.ooolib.dialogs.TriggerListener;
import com.pelnozo.ooolib.log.Logger;
import com.pelnozo.ooolib.provider.AlertInserter;
import com.pelnozo.ooolib.provider.ProviderUris;

/**
 * Lists alerts for the Profile. Long presses bring up contextual menu with
 * sub-window options.
 */
public class AlertListFragment extends SherlockListFragment
	implements LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * The other listener classes in this package use this tag for their logging too.
	 */
	final static String TAG = AlertListFragment.class.getName();

	/**
	 * The loader id comes from the class hash code. It is used with the activity's loader manager,
	 * not the fragment's, so it shares that id space with the activity's other loaders.
	 */
	private static final int LOADER_ID = AlertListFragment.class.hashCode();

	/**
	 * The DialogFragment currently shown, if any. Show methods replace it after dismissing the old
	 * one, and each listener sets it back to null once its dialog is dismissed.
	 */
	DialogFragment activeDialog;
	/**
	 * Non-null while the delete action mode is open. AlertLongClickListener starts it and
	 * AlertDeleteCallback clears it on destroy.
	 */
	ActionMode actionMode;
	AlertCursorAdapter alertAdapter;
	private ActionBar actionBar;
	private String defaultProfileName;
	private EmailAddressDialogListener emailAddressListener = new EmailAddressDialogListener(
			this);
	/**
	 * Contact id picked in the contacts app, or -1 when none is waiting. onResume opens the email
	 * picker for it and then resets it.
	 */
	private int pendingContactId = -1;
	private int profileId;
	TextDialogListener textDialogListener = new TextDialogListener(this);

	private TriggerDialogListener triggerDialogListener = new TriggerDialogListener(
			this);
	/**
	 * Position chosen in the trigger dialog. The follow-up listeners pass it to addAlert, and it
	 * is saved under "mTrigger" across recreation.
	 */
	int triggerType;
	View rootView;
	AccountDialogListener accountDialogListener = new AccountDialogListener(
			this);
	SenderDialogListener senderDialogListener = new SenderDialogListener(this);
	ActionMode.Callback actionModeCallback = new AlertDeleteCallback(this);
	AlertDialog messageDialog;

	public static final AlertListFragment newInstance() {
		return new AlertListFragment();
	}

	/**
	 * This is a plain AlertDialog, not a DialogFragment, so the fragment manager does not restore
	 * it. MessageDialogListener clears messageDialog when OK is pressed.
	 */
	private void showMessageDialog(int title, int message) {
		dismissDialogs();
		messageDialog = new AlertDialog.Builder(getActivity()).create();
		messageDialog.setTitle(title);
		messageDialog.setMessage(getString(message));
		messageDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
				getString(android.R.string.ok), new MessageDialogListener(this));
		messageDialog.show();
	}

	/**
	 * Uses the tag "TEXT", which restoreDialogListeners searches for to reattach
	 * textDialogListener.
	 */
	void showTextDialog(int triggerType, int titleId, int hintId) {
		showTextInputDialog("TEXT", titleId, hintId, textDialogListener);
	}

	/**
	 * DialogFragment.show commits the transaction, hence the lint suppression. An exception from
	 * show, such as committing after state is saved, is only logged and no dialog appears. contactId
	 * travels as "contact_id".
	 */
	@SuppressLint("CommitTransaction")
	void showEmailAddressDialog(int contactId,
			StringChoiceListener listener) {
		dismissDialogs();
		FragmentTransaction ft = getActivity()
				.getSupportFragmentManager().beginTransaction();
		activeDialog = EmailPickerDialog.newInstance(listener);
		Bundle args = new Bundle();
		args.putInt("contact_id", contactId);
		activeDialog.setArguments(args);

		try {
			activeDialog.show(ft, "email_address_dialog_tag");
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Inserts new Alert with passed trigger type and name to the DB. This will
	 * effectively be at the end of the list.
	 */
	void addAlert(int triggerType, String name) {
		// count is the number of rows in the loaded cursor. With an empty list a default alert is
		// inserted first; if that fails it is only logged and the new alert is still added. The
		// new alert gets count + 1, so 3 listed alerts give 4, which places it last among rows
		// ordered by fireOrder.
		int count = alertAdapter.getCount();
		if (count == 0) {
			if (!AlertInserter.insertDefaultAlert(getActivity()
					.getApplicationContext(), profileId, 0)) {
				Logger.info(TAG,
						"Cannot create default alert -- Allowing user to create");
			}
		}
		AlertInserter.insertAlert(getActivity().getApplicationContext(),
				profileId, triggerType, name, count + 1, 0);
	}

	/**
	 * Takes "_id" from the first row of the picked URI. A null or empty cursor leaves
	 * pendingContactId unchanged. The cursor is closed on every path.
	 */
	private void loadContactIdFromUri(Uri data) {
		Cursor cursor = null;
		try {
			cursor = getActivity().getContentResolver().query(data, null,
					null, null, null);
			if (cursor == null || !cursor.moveToFirst()) {
			} else {
				pendingContactId = cursor.getInt(cursor
						.getColumnIndex("_id"));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Attaches this fragment's listener objects to any dialog the fragment manager restored under
	 * a known tag. Each lookup casts to the type that the matching show method created. If more
	 * than one is found, activeDialog ends up as the last one checked, in the order trigger,
	 * account, sender, email address, text.
	 */
	private void restoreDialogListeners(Bundle savedInstanceState) {
		// triggerType is restored first, so the reattached listeners see the trigger chosen before
		// recreation.
		restoreTriggerType(savedInstanceState);

		FragmentManager sfm = getSherlockActivity()
				.getSupportFragmentManager();
		Fragment activeFrag = sfm
				.findFragmentByTag("trigger_dialog_tag");
		if (activeFrag != null) {
			activeDialog = (DialogFragment) activeFrag;
			((EmailTriggerDialog) activeDialog)
					.setListener(triggerDialogListener);
		}
		activeFrag = sfm.findFragmentByTag("account_dialog_tag");
		if (activeFrag != null) {
			activeDialog = (DialogFragment) activeFrag;
			((DescriptionListDialog) activeDialog)
					.setListener(accountDialogListener);
		}
		activeFrag = sfm.findFragmentByTag("sender_dialog_tag");
		if (activeFrag != null) {
			activeDialog = (DialogFragment) activeFrag;
			((SenderDialog) activeDialog).setListener(senderDialogListener);
		}

		activeFrag = sfm.findFragmentByTag("email_address_dialog_tag");
		if (activeFrag != null) {
			activeDialog = (DialogFragment) activeFrag;
			((EmailPickerDialog) activeDialog)
					.setListener(emailAddressListener);
		}

		activeFrag = sfm.findFragmentByTag("TEXT");
		if (activeFrag != null) {
			activeDialog = (DialogFragment) activeFrag;
			((TextInputDialog) activeDialog).setListener(textDialogListener);
		}

	}

	/**
	 * Follows the same pattern as showEmailAddressDialog, with empty arguments. The tag must match
	 * the one restoreDialogListeners looks up.
	 */
	@SuppressLint("CommitTransaction")
	void showSenderDialog(SenderCallback listener) {
		dismissDialogs();
		FragmentTransaction ft = getActivity()
				.getSupportFragmentManager().beginTransaction();
		activeDialog = SenderDialog.newInstance(listener);
		Bundle args = new Bundle();
		activeDialog.setArguments(args);

		try {
			activeDialog.show(ft, "sender_dialog_tag");
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@SuppressLint("CommitTransaction")
	void showAccountDialog(DescriptionChoiceListener listener) {
		dismissDialogs();
		FragmentTransaction ft = getActivity()
				.getSupportFragmentManager().beginTransaction();
		activeDialog = DescriptionListDialog.newInstance(listener);
		Bundle args = new Bundle();
		activeDialog.setArguments(args);

		try {
			activeDialog.show(ft, "account_dialog_tag");
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * dialogId also serves as the fragment tag. The title and hint ids are resolved to strings
	 * before they go into the arguments.
	 */
	@SuppressLint("CommitTransaction")
	private void showTextInputDialog(String dialogId, int title, int hint,
									 TextInputCallback listener) {
		dismissDialogs();
		FragmentTransaction ft = getActivity()
				.getSupportFragmentManager().beginTransaction();
		activeDialog = TextInputDialog.newInstance(listener);
		Bundle args = new Bundle();
		args.putString("title", getString(title));
		args.putString("hint", getString(hint));
		activeDialog.setArguments(args);

		try {
			activeDialog.show(ft, dialogId);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Tagged "trigger_dialog_tag" so restoreDialogListeners can reattach triggerDialogListener.
	 * Only the title goes into the arguments.
	 */
	@SuppressLint("CommitTransaction")
	private void showTriggerDialog(String title, String body, TriggerListener listener) {
		dismissDialogs();
		FragmentTransaction ft = getActivity()
				.getSupportFragmentManager().beginTransaction();
		activeDialog = EmailTriggerDialog.newInstance(listener);
		Bundle args = new Bundle();
		args.putString("title", title);
		activeDialog.setArguments(args);

		try {
			activeDialog.show(ft, "trigger_dialog_tag");
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

	}

	private void saveTriggerType(Bundle outState) {
		outState.putInt("mTrigger", triggerType);
	}

	private void closeActivity() {
		getActivity().finish();
	}

	private void restoreTriggerType(Bundle savedInstanceState) {
		// Reads the key written by saveTriggerType. A missing key restores 0.
		triggerType = savedInstanceState.getInt("mTrigger", 0);

	}

	/**
	 * Show the trigger dialog for adding a new alert
	 */
	private void showNewAlertDialog() {
		// Starts the add flow. TriggerDialogListener receives the chosen position.
		showTriggerDialog(getString(StringResources.new_profile_name),
				"", triggerDialogListener);
	}


	/**
	 * Bring up Reorder List for this profile
	 */
	private void reorderAlerts() {
		Cursor alertCursor = alertAdapter.getCursor();

		// Reordering needs more than two rows. With two or fewer, for example 2, a message dialog
		// is shown instead. The profile id is passed as a string.
		if (alertCursor != null && alertCursor.getCount() > 2) {
			Bundle args = new Bundle();
			args.putString("profile_id", Integer.toString(profileId));
			args.putInt("message_type", 0);
			ActivityHelper.openActivity(getActivity(),
					AlertOrderActivity.class, args);
		} else {
			showMessageDialog(StringResources.reorder_alerts,
					StringResources.dialog_no_reorder_message);
		}

	}

	/**
	 * Dismisses both kinds of dialog but leaves both fields set. Exceptions are printed and
	 * ignored.
	 */
	private void dismissDialogs() {
		if (activeDialog != null) {
			try {
				activeDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (messageDialog != null) {
			try {
				messageDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Log.i(TAG, "onCreateLoader: Loading");

		// Selects this profile's rows with messageType 0 and type 2, ordered by fireOrder. The
		// click handlers map list positions onto this row order.
		return new CursorLoader(getActivity(), ProviderUris.alertUri,
				null, "profile_id=? AND messageType=0 AND type=2",
				new String[] { Integer.toString(profileId) }, "fireOrder ASC");
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		Log.i(TAG, "onLoadFinished(): reseting");
		// Dropping the cursor keeps the adapter from holding one the loader is releasing.
		alertAdapter.changeCursor(null);

	}

	// get cursor for alerts
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		Log.i(TAG, "onLoadFinished(): Finishing");
		alertAdapter.changeCursor(data);
		TextView tv = (TextView) rootView.findViewById(android.R.id.empty);
		// The empty text is hidden and the list shown first, then swapped back when there are no
		// rows, so each load sets both views.
		tv.setVisibility(View.GONE);
		getListView().setVisibility(View.VISIBLE);

		if (data == null || data.getCount() == 0) {
			tv.setText(StringResources.alerts_empty);
			tv.setVisibility(View.VISIBLE);
			getListView().setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// dont want a selector
		getListView().setSelector(android.R.color.transparent);
		getListView().setChoiceMode(AbsListView.CHOICE_MODE_NONE);
		getListView().setOnItemLongClickListener(new AlertLongClickListener(this));

		// The header comes before the adapter and shifts every row by getHeaderViewsCount(), which
		// both click handlers subtract.
		getListView().addHeaderView(
				RowViews.createHeader(getActivity(),
						StringResources.email_responses), null, false);

		setListAdapter(alertAdapter);
		// add footer
		getListView().addFooterView(RowViews.createSpaceRow(getActivity()),
				null, false);

		getListView().addFooterView(
				RowViews.createFooterRow(getActivity(),
						StringResources.alerts_instructions), null,
				false);
		getListView().addFooterView(RowViews.createSpaceRow(getActivity()),
				null, false);

		// create cursor
		LoaderManager lm = getActivity().getSupportLoaderManager();
		// Creates the loader or reconnects to it; results arrive in onLoadFinished.
		lm.initLoader( LOADER_ID, null, this);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Request code that SenderDialogListener uses when it opens the contacts picker. No dialog
		// is shown here; the id waits in pendingContactId until onResume.
		case 49152:
			if (data != null) {
				// look up the picked contact
				Uri uri = data.getData();
				loadContactIdFromUri(uri);
			}
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only a recreated fragment has restored dialogs to reattach.
		if (savedInstanceState != null) {
			restoreDialogListeners(savedInstanceState);
		}
		actionBar = getSherlockActivity().getSupportActionBar();

		// The profile is fixed at 1. It scopes both the loader query and addAlert.
		profileId = 1;
		defaultProfileName = "Default";

		// The adapter starts without a cursor; onLoadFinished supplies one.
		alertAdapter = new AlertCursorAdapter(getActivity(), null);

		setHasOptionsMenu(true);

	}

	@Override
	public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu,
			MenuInflater inflater) {
		inflater.inflate(ItemIds.fragment_alerts, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView()");
		rootView = inflater.inflate(LayoutIds.list, null);
		return rootView;
	}

	@Override
	public void onDestroy() {
		dismissDialogs();
		super.onDestroy();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Cursor cursor = alertAdapter.getCursor();

		// Taps are ignored while no rows are loaded.
		if (cursor == null || cursor.getCount() == 0) {
			return;
		}

		// compensate for header views
		position = position - getListView().getHeaderViewsCount();
		// Example: with one header, a tap at position 1 reads cursor row 0.
		cursor.moveToPosition(position);

		int alertId = cursor.getInt(cursor.getColumnIndex("_id"));
		int profileId = cursor.getInt(cursor
				.getColumnIndex("profile_id"));
		int type = cursor.getInt(cursor.getColumnIndex("type"));
		int messageType = cursor.getInt(cursor
				.getColumnIndex("messageType"));

		// The edit screen receives these four row values as extras.
		Bundle args = new Bundle();
		args.putInt("alert_id", alertId);
		args.putInt("profile_id", profileId);
		args.putInt("alert_type", type);
		args.putInt("message_type", messageType);
		ActivityHelper.openActivity(getActivity(),
				AlertEditActivity.class, args);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for home, add and reorder and false for anything else, so other handlers
		// can take the item.
		boolean wasProcessed = true;
		final int id = item.getItemId();
		if (id == android.R.id.home) {
			closeActivity();
		}
		else if (id == ResourceIds.menu_add) {
			showNewAlertDialog();
		} else if (id == ResourceIds.menu_reorder) {

			reorderAlerts();
		} else {
			wasProcessed = false;
		}

		return wasProcessed;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onPrepareOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		Log.i(TAG, "onPrepareOptionsMenu");
	}

	@Override
	public void onResume() {
		super.onResume();
		SessionManager.getInstance(getActivity().getApplicationContext()).updateSession(
				getActivity().getApplicationContext());

		// Uses a contact picked in onActivityResult. The reset keeps the picker from opening again
		// on the next resume.
		if (pendingContactId >= 0) {
			showEmailAddressDialog(pendingContactId, emailAddressListener);
			pendingContactId = -1;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Open dialogs are dismissed before state is saved, and triggerType goes into the bundle
		// for restoreTriggerType.
		dismissDialogs();
		setUserVisibleHint(true);
		saveTriggerType(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
