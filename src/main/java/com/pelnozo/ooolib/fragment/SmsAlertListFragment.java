/*
 * Lists one profile's SMS alerts (messageType 1) in fireOrder from a CursorLoader and acts on
 * them. A click opens AlertEditActivity, a long click selects alerts in an action mode, and the
 * menu either adds an alert through a chain of dialogs or opens AlertOrderActivity. profile_id
 * from the arguments feeds the loader selection, new alerts and the reorder screen. The dialog and
 * alertDialog fields track the open windows, and every show method dismisses both first. A contact
 * picked in the picker is stored in pendingContactId and becomes a phone number dialog on the next
 * onResume.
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
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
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
import com.pelnozo.ooolib.dialogs.PhoneNumberDialog;
import com.pelnozo.ooolib.dialogs.PhoneNumberListener;
import com.pelnozo.ooolib.dialogs.SenderCallback;
import com.pelnozo.ooolib.dialogs.SenderDialog;
import com.pelnozo.ooolib.dialogs.TextInputCallback;
import com.pelnozo.ooolib.dialogs.TextInputDialog;
import com.pelnozo.ooolib.dialogs.TriggerCallback;
import com.pelnozo.ooolib.dialogs.SmsTriggerDialog;
import com.pelnozo.ooolib.log.Logger;
import com.pelnozo.ooolib.provider.AlertInserter;
import com.pelnozo.ooolib.provider.ProviderUris;

/**
 * Shows the SMS response alerts of one profile from a cursor loader. The helper classes in this
 * package read and write its package-private fields, so those fields are shared state.
 */
public class SmsAlertListFragment extends SherlockListFragment implements
		LoaderCallbacks<Cursor> {
	private ActionBar actionBar;
	/**
	 * The trigger of the alert being added. It is the only state written to the saved Bundle, and
	 * SmsSenderDialogListener passes it to showTextInputDialog.
	 */
	int trigger;
	/**
	 * The dialog fragment currently shown, or null. Each show method replaces it, and the listener
	 * classes set it to null when their dialog closes.
	 */
	DialogFragment dialog;
	/**
	 * The plain message dialog from showMessageDialog. DialogOkListener handles its only button.
	 */
	AlertDialog alertDialog;
	/**
	 * Read from the arguments in onCreate, before the loader starts. Used in the loader selection,
	 * in addAlert and in the reorder Bundle.
	 */
	private int profileId;
	/**
	 * Null until the first long-click selection. SmsAlertLongClickListener starts it once and
	 * afterwards only retitles it.
	 */
	ActionMode actionMode;

	private String profileName;
	/**
	 * Holds the id of a picked contact until onResume opens the phone number dialog.
	 * -1 means nothing is pending.
	 */
	private int pendingContactId = -1;

	/**
	 * Created in onCreate, before onActivityCreated sets it on the list. SmsAlertLongClickListener
	 * reads its rows and its selection.
	 */
	AlertCursorAdapter adapter;

	/**
	 * The loader is registered with the activity's loader manager, so its id comes from the class
	 * hash and is the same for every instance of this fragment.
	 */
	private static final int LOADER_ID = SmsAlertListFragment.class.hashCode();

	public static final SmsAlertListFragment newInstance() {
		return new SmsAlertListFragment();
	}

	/**
	 * Any open dialog is dismissed first, so dialog and alertDialog each track at most one window.
	 */
	private void showMessageDialog(int title, int message) {
		dismissDialogs();

		alertDialog = new AlertDialog.Builder(getActivity()).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(getString(message));
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
				getString(android.R.string.ok), new DialogOkListener(this));
		alertDialog.show();
	}

	static final String TAG = SmsAlertListFragment.class.getName();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 49152 is the request code SmsSenderDialogListener uses when it starts the contact
		// picker. Other codes are ignored.
		switch (requestCode) {
		// contact picked
		case 49152:
			// The picker can return no data, for example when the user backs out. Then nothing is
			// stored and onResume opens no dialog.
			if (data != null) {
				Uri contactUri = data.getData();
				// This only stores the id. The phone number dialog is opened later, in onResume.
				readContactIdFromUri(contactUri);
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		actionBar = getSherlockActivity().getSupportActionBar();

		// Rows show no pressed or checked state. The long-click selection is kept in the adapter,
		// not in the ListView.
		getListView().setSelector(android.R.color.transparent);
		getListView().setChoiceMode(ListView.CHOICE_MODE_NONE);

		getListView().setOnItemLongClickListener(
				new SmsAlertLongClickListener(this));
		// The header is not selectable. Every list position is offset by the header count, which
		// is why the click handlers subtract getHeaderViewsCount().
		getListView().addHeaderView(
				RowViews.createHeader(getActivity(),
						StringResources.sms_responses), null, false);

		setListAdapter(adapter);

		// The footers come after the cursor rows, so they never shift cursor positions. Like the
		// header, they are added as not selectable.
		getListView().addFooterView(RowViews.createSpaceRow(getActivity()),
				null, false);
		getListView().addFooterView(
				RowViews.createFooterRow(getActivity(),
						StringResources.alerts_instructions), null, false);
		getListView().addFooterView(RowViews.createSpaceRow(getActivity()),
				null, false);

		// The loader's selection uses profileId, which onCreate has already read from the
		// arguments.
		getActivity().getSupportLoaderManager().initLoader(LOADER_ID, null,
				this);

	}

	/**
	 * Takes "_id" from the first row of the picked contact. If the query finds no row,
	 * pendingContactId is left as it was. The cursor is closed on every path.
	 */
	private void readContactIdFromUri(Uri uri) {
		Cursor cursor = null;

		try {
			cursor = getActivity().getContentResolver().query(uri, null, null,
					null, null);

			if (cursor != null && cursor.moveToFirst()) {
				pendingContactId = cursor.getInt(cursor
						.getColumnIndex("_id"));
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Finds surviving dialog fragments by the same tags the show methods use and gives them this
	 * instance's callbacks. If several are found, dialog keeps the last one matched.
	 */
	private void restoreDialogs(Bundle savedInstanceState) {
		// SmsSenderDialogListener, which is reattached below, reads trigger, so trigger is
		// restored first.
		restoreTrigger(savedInstanceState);

		android.support.v4.app.FragmentManager fm = getSherlockActivity()
				.getSupportFragmentManager();
		Fragment triggerDialog = fm
				.findFragmentByTag("sms_trigger_dialog_tag");

		if (triggerDialog != null) {
			// The callback fields are set by their initialisers when this instance is built,
			// before onCreate runs, so they are never null here.
			dialog = (DialogFragment) triggerDialog;
			((SmsTriggerDialog) dialog).setListener(triggerCallback);
		}

		Fragment senderDialog = fm
				.findFragmentByTag("sms_sender_dialog_tag");

		if (senderDialog != null) {
			dialog = (DialogFragment) senderDialog;
			((SenderDialog) dialog).setListener(senderCallback);
		}

		Fragment phoneNumberDialog = fm
				.findFragmentByTag("tag_phone_number");

		if (phoneNumberDialog != null) {
			dialog = (DialogFragment) phoneNumberDialog;
			((PhoneNumberDialog) dialog).setListener(phoneCallback);
		}

		Fragment textDialog = fm.findFragmentByTag("TEXT");

		if (textDialog != null) {
			dialog = (DialogFragment) textDialog;
			((TextInputDialog) dialog).setListener(textCallback);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			// Dialogs are reattached before the arguments are read, because restoreDialogs needs
			// only the saved Bundle and the fragment manager.
			restoreDialogs(savedInstanceState);
		}

		Bundle args = getArguments();

		// The caller must supply arguments with these keys. newInstance sets none.
		profileId = args.getInt("profile_id");
		profileName = args.getString("profile_name");

		// The adapter starts without a cursor. onLoadFinished supplies one and onLoaderReset
		// removes it.
		adapter = new AlertCursorAdapter(getActivity(), null);

		// Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
		// fragment.
		setHasOptionsMenu(true);
	}

	/**
	 * Handed to startActionMode by SmsAlertLongClickListener, and built with this fragment.
	 */
	ActionMode.Callback actionModeCallback = new AlertActionModeCallback(
			this);

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(ItemIds.fragment_alerts, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		Log.i(TAG, "onCreateView()");
		// With a null root, the layout's root gets no layout params from the container and is not
		// attached here. The fragment framework adds it to its container.
		return inflater.inflate(LayoutIds.list, null);
	}

	@Override
	public void onDestroy() {
		// Closes any window still open, so none outlives the fragment.
		dismissDialogs();
		super.onDestroy();
	}

	/**
	 * The header and footers were added as not selectable, so clicks reach here only for cursor
	 * rows. A missing or empty cursor makes the click do nothing.
	 */
	@Override
	public void onListItemClick(ListView listView, View view, int position,
			long rowId) {
		Cursor cursor = adapter.getCursor();

		// The position includes header rows. With one header, list position 1 is cursor row 0.
		if ((cursor != null) && (cursor.getCount() != 0)) {
			cursor.moveToPosition(position
					- getListView().getHeaderViewsCount());

			int id = cursor
					.getInt(cursor.getColumnIndex("_id"));
			// This local reads the row's own profile_id column and shadows the field.
			int profileId = cursor.getInt(cursor
					.getColumnIndex("profile_id"));

			int alertType = cursor
					.getInt(cursor.getColumnIndex("type"));

			int messageType = cursor.getInt(cursor
					.getColumnIndex("messageType"));

			Bundle bundle = new Bundle();
			bundle.putInt("alert_id", id);
			bundle.putInt("profile_id", profileId);
			bundle.putInt("alert_type", alertType);
			bundle.putInt("message_type", messageType);

			ActivityHelper.openActivity(getActivity(),
					AlertEditActivity.class, bundle);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for home, add and reorder, marking the item handled. Any other id returns
		// false so other handlers can take it.
		boolean result = true;
		int id = item.getItemId();

		// The Up button finishes the whole activity, through close.
		if (id == android.R.id.home) {
			close();
		} else if (id == ResourceIds.menu_add) {
			showNewAlertDialog();
		} else if (id == ResourceIds.menu_reorder) {
			reorderAlerts();
		} else {
			result = false;
		}

		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		Log.i(TAG, "onPrepareOptionsMenu");
	}

	@Override
	public void onResume() {
		super.onResume();
		// The session is refreshed on every resume, including the one right after the contact
		// picker returns.
		SessionManager.getInstance(getActivity().getApplicationContext())
				.updateSession(getActivity().getApplicationContext());

		// Opens the dialog deferred from onActivityResult, then clears the id so the dialog
		// appears only once.
		if (pendingContactId >= 0) {
			// The platform delivers onActivityResult before onResume, so a contact read there is
			// already waiting here.
			showPhoneNumberDialog(pendingContactId, phoneCallback);
			pendingContactId = -1;
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Open dialogs are dismissed before saving. Only the chosen trigger survives, under
		// "mTrigger".
		dismissDialogs();

		setUserVisibleHint(true);

		// Written into the same outState before super runs. restoreTrigger reads it back with 0 as
		// the default.
		saveTrigger(outState);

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

	/**
	 * Listener for the typed-entry text dialog. restoreDialogs gives it to a surviving "TEXT"
	 * dialog.
	 */
	SmsTextDialogListener textCallback = new SmsTextDialogListener(this);

	/**
	 * Always uses the "TEXT" tag, which restoreDialogs looks up.
	 */
	final void showTextInputDialog(int triggerType, int title, int hint,
			int contentType) {
		showTextDialog("TEXT", title, hint, contentType,
				textCallback);
	}

	/**
	 * Listener for the new-alert trigger dialog opened from the add menu item. restoreDialogs
	 * reattaches it.
	 */
	private SmsTriggerDialogListener triggerCallback = new SmsTriggerDialogListener(
			this);

	/**
	 * Passes the contact id in the arguments under contact_id. The number the dialog produces
	 * comes back through listener.
	 */
	@SuppressLint("CommitTransaction")
	private void showPhoneNumberDialog(int contactId, PhoneNumberListener listener) {
		dismissDialogs();

		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTx = fm.beginTransaction();
		dialog = PhoneNumberDialog.newInstance(listener);

		Bundle data = new Bundle();
		data.putInt("contact_id", contactId);
		dialog.setArguments(data);

		try {
			// DialogFragment.show adds the dialog and commits the transaction. An exception, such
			// as a commit after state has been saved, is only logged, as in the other show
			// methods.
			dialog.show(fragmentTx, "tag_phone_number");
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Used both by onResume for the deferred dialog and by restoreDialogs.
	 */
	private PhoneNumberDialogListener phoneCallback = new PhoneNumberDialogListener(
			this);

	/**
	 * The new alert takes the current row count as its order position, so 3 rows give position 3.
	 * An empty list gets a default alert first. If that fails it is only logged, and the insert
	 * still runs. Message type 1 matches the loader's filter.
	 */
	void addAlert(int type, String newText) {
		// adapter.getCount() counts only cursor rows, never the header or footers, and is 0 before
		// the first load finishes.
		int position = adapter.getCount();

		if ((position == 0)
				&& (!AlertInserter.insertDefaultAlert(getActivity()
						.getApplicationContext(), profileId,
						1))) {
			Logger.info(TAG,
					"Cannot create default alert -- Allowing user to create");
		}

		AlertInserter.insertAlert(getActivity().getApplicationContext(),
				profileId, type, newText, position, 1);
	}

	SmsSenderDialogListener senderCallback = new SmsSenderDialogListener(this);

	@SuppressLint("CommitTransaction")
	void showSenderDialog(SenderCallback callback) {
		dismissDialogs();

		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTx = fm.beginTransaction();

		dialog = SenderDialog.newInstance(callback);
		Bundle data = new Bundle();
		dialog.setArguments(data);
		try {
			dialog.show(fragmentTx, "sms_sender_dialog_tag");
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@SuppressLint("CommitTransaction")
	private void showTextDialog(String tag, int title, int hint,
			int contentType, TextInputCallback callback) {
		// title and hint are string resource ids, resolved to strings here. contentType reaches
		// the dialog under "type".
		dismissDialogs();

		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTx = fm.beginTransaction();

		dialog = TextInputDialog.newInstance(callback);
		Bundle data = new Bundle();
		data.putString("title", getString(title));
		data.putString("hint", getString(hint));
		data.putInt("type", contentType);

		dialog.setArguments(data);

		try {
			dialog.show(fragmentTx, tag);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@SuppressLint("CommitTransaction")
	private void showTriggerDialog(String prompt, String name,
			TriggerCallback callback) {
		dismissDialogs();

		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTx = fm.beginTransaction();

		// The dialog gets an empty argument Bundle, and its answer goes to callback.
		dialog = SmsTriggerDialog.newInstance(callback);
		Bundle data = new Bundle();

		dialog.setArguments(data);

		try {
			dialog.show(fragmentTx, "sms_trigger_dialog_tag");
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	private void saveTrigger(Bundle outState) {
		outState.putInt("mTrigger", trigger);
	}

	private void close() {
		// Finishing the activity also destroys this fragment, and onDestroy then dismisses any
		// open dialog.
		getActivity().finish();
	}

	/**
	 * Returns 0 when no trigger was saved.
	 */
	private void restoreTrigger(Bundle savedInstanceState) {
		trigger = savedInstanceState.getInt("mTrigger", 0);
	}

	private void showNewAlertDialog() {
		// Starts the add flow. The trigger dialog's answer goes to triggerCallback.
		showTriggerDialog(getString(StringResources.new_profile_name), "",
				triggerCallback);
	}

	private void reorderAlerts() {
		Cursor alertsCursor = adapter.getCursor();

		// Reordering needs more than 2 rows. With 2 or fewer, a message dialog is shown instead.
		if ((alertsCursor != null) && (alertsCursor.getCount() > 2)) {
			Bundle bundle = new Bundle();
			// profile_id is passed as a String here, unlike the int sent to AlertEditActivity.
			bundle.putString("profile_id", Integer.toString(profileId));
			// message_type 1 is the same filter the loader uses for this list.
			bundle.putInt("message_type", 1);

			ActivityHelper.openActivity(getActivity(),
					AlertOrderActivity.class, bundle);
		} else {
			showMessageDialog(StringResources.reorder_alerts,
					StringResources.dialog_no_reorder_message);
		}
	}

	/**
	 * Dismiss failures are printed and ignored. The fields themselves are not cleared here.
	 */
	private void dismissDialogs() {
		if (dialog != null) {
			try {
				// A throw from this dismiss, for example after state was saved, does not stop the
				// alertDialog dismiss below.
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (alertDialog != null) {
			try {
				alertDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Log.i(TAG, "onCreateLoader: Loading");

		// Loads only this profile's messageType 1 alerts, sorted by fireOrder.
		return new CursorLoader(getActivity(),
				ProviderUris.alertUri, null, "profile_id=? AND messageType=1",
				new String[] { Integer.toString(profileId) }, "fireOrder ASC");
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		Log.i(TAG, "onLoadFinished(): reseting");

		// The cursor is dropped before the loader closes it, so the adapter never reads a closed
		// cursor.
		adapter.swapCursor(null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		Log.i(TAG, "onLoadFinished(): Finishing");

		// swapCursor does not close the previous cursor, because the loader owns and closes it.
		adapter.swapCursor(cursor);

		// A profile with no alerts gets a default one inserted.
		if ((cursor != null) && (cursor.getCount() == 0)) {
			// This runs after every load that returns no rows.
			AlertInserter.insertDefaultAlert(getActivity()
					.getApplicationContext(), profileId,
					1);
		}
	}

}
