/*
 * Edits one stored alert, chosen by the "alert_id" fragment argument, as a single list built from
 * a merge adapter of fixed rows plus trigger and schedule cursor adapters. Three cursor loaders on
 * the activity read the alert row and its trigger and schedule rows. The first non-empty alert
 * result builds the list; later trigger and schedule results are swapped into their adapters. Row
 * clicks are dispatched by view id to toggle or edit methods that write single columns straight
 * back to the alert row through the content resolver. Dialogs are shown one at a time through the
 * shared dialog field, with listeners created in the constructor and re-attached by tag after
 * recreation, while the ParcelableState model survives restarts through the saved-state bundle.
 */
package com.pelnozo.ooolib.fragment;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.commonsware.cwac.richedit.RichEditText;
import com.obtetra.utils.ActivityHelper;
import com.pelnozo.ooolib.AppConfig;
import com.pelnozo.ooolib.DrawableIds;
import com.pelnozo.ooolib.ItemIds;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.RowViews;
import com.pelnozo.ooolib.SessionManager;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.adapters.NotificationsAdapter;
import com.pelnozo.ooolib.adapters.VolumeOverrideAdapter;
import com.pelnozo.ooolib.dialogs.CopyMoveDialog;
import com.pelnozo.ooolib.dialogs.CopyMoveListener;
import com.pelnozo.ooolib.dialogs.DescriptionListDialog;
import com.pelnozo.ooolib.dialogs.EmailPickerDialog;
import com.pelnozo.ooolib.dialogs.PhoneNumberDialog;
import com.pelnozo.ooolib.dialogs.PhoneNumberListener;
import com.pelnozo.ooolib.dialogs.ProfileDialog;
import com.pelnozo.ooolib.dialogs.ProfileListener;
import com.pelnozo.ooolib.dialogs.DescriptionChoiceListener;
import com.pelnozo.ooolib.dialogs.RepeatCountDialog;
import com.pelnozo.ooolib.dialogs.RepeatCountListener;
import com.pelnozo.ooolib.dialogs.RepeatIntervalDialog;
import com.pelnozo.ooolib.dialogs.SenderCallback;
import com.pelnozo.ooolib.dialogs.SenderDialog;
import com.pelnozo.ooolib.dialogs.StringChoiceListener;
import com.pelnozo.ooolib.dialogs.RepeatIntervalCallback;
import com.pelnozo.ooolib.dialogs.TextInputCallback;
import com.pelnozo.ooolib.dialogs.TextInputDialog;
import com.pelnozo.ooolib.dialogs.TimeRangeDialog;
import com.pelnozo.ooolib.dialogs.TimeRangeListener;
import com.pelnozo.ooolib.dialogs.TriggerCallback;
import com.pelnozo.ooolib.dialogs.SmsTriggerDialog;
import com.pelnozo.ooolib.dialogs.EmailTriggerDialog;
import com.pelnozo.ooolib.dialogs.TriggerListener;
import com.pelnozo.ooolib.dialogs.VolumeDialog;
import com.pelnozo.ooolib.dialogs.VolumeListener;
import com.pelnozo.ooolib.provider.DayFlags;
import com.pelnozo.ooolib.provider.ProviderUris;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements the loader callbacks itself, so onCreateLoader and onLoadFinished tell the three
 * queries apart only by loader id; any other id yields no loader and is logged.
 */
public class AlertEditFragment extends SherlockListFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {
	static final String TAG = AlertEditFragment.class.getName();

	/**
	 * -1 means nothing is pending. readContactIdFromUri sets it from an activity result, and
	 * onResume consumes it and resets it.
	 */
	private int pendingContactId;
	/**
	 * The three loader ids are consecutive offsets from the class hash code, so they stay distinct
	 * from each other even if the addition wraps past Integer.MAX_VALUE. They are registered on
	 * the activity's loader manager, not the fragment's.
	 */
	private static final int alertLoaderId = AlertEditFragment.class.hashCode();
	private static final int triggerLoaderId = AlertEditFragment.class
			.hashCode() + 1;
	private static final int scheduleLoaderId = AlertEditFragment.class
			.hashCode() + 2;

	/**
	 * editing view
	 */
	RepeatOptionsAdapter repeatAdapter;
	/**
	 * Kept so a result for request code 128 can write the new message into the body field; it is
	 * set only once populateFromCursor has run.
	 */
	private View bodyView;
	View subjectView;

	// dialog tags
	private static String triggerDialogTag = "trigger_dialog_tag";
	/**
	 * Each tag is passed to DialogFragment.show by the matching show method and looked up again by
	 * restoreDialogListeners, so renaming one side stops that dialog's listener from being
	 * re-attached after recreation.
	 */
	private static String smsTriggerDialogTag = "sms_trigger_dialog_tag";
	private static String timeDialogTag = "time_dialog_tag";
	private static String copyMoveDialogTag = "copy_move_dialog_tag";
	private static String repeatCountDialogTag = "repeat_count_dialog_tag";
	private static String intervalDialogTag = "interval_dialog_tag";
	private static String profileDialogTag = "profile_dialog_tag";
	private static String volumeDialogTag = "volume_dialog_tag";

	// context menu
	ActionMode actionMode;
	private NotificationsAdapter notificationSettings;
	VolumeOverrideAdapter silentSettings;

	// data layer
	Cursor cursor;
	/**
	 * Created in onCreate with no cursor. onLoadFinished swaps the trigger rows in, onLoaderReset
	 * swaps them out, and addTrigger reads this cursor's count to pick the next fireOrder.
	 */
	TriggerCursorAdapter triggerAdapter;
	ScheduleCursorAdapter scheduleAdapter;
	/**
	 * Replaced with a fresh instance in the constructor, in onCreate and again on the first alert
	 * load, so a new build never appends to rows from an earlier one.
	 */
	com.commonsware.cwac.merge.MergeAdapter listAdapter;

	// columns for the loader queries
	public static final String[] alertColumns = null;
	public static final String[] triggerColumns = null;
	public static final String[] scheduleColumns = null;
	private ActionBar actionBar;

	/**
	 * the dialog currently showing, dismissed before another one is shown
	 */
	DialogFragment dialog;

	/**
	 * callback interface for the alert name dialog
	 */
	private NameEditListener alertNameListener;

	/**
	 * 
	 * volume listener callback interface for the set volume dialog
	 */
	private VolumeDialogListener volumeListener;

	/**
	 * callback interface to set the number of repeats to occur
	 */
	private RepeatCountDialogListener repeatCountListener;

	/**
	 * callback interface to set the time between repeats to occur
	 */
	private RepeatIntervalDialogListener intervalListener;

	/**
	 * free text capture callback interface
	 */
	private KeywordDialogListener textListener;

	/**
	 * trigger (type) selection callback interface for email profiles
	 */
	private AlertOptionDialogListener triggerListener;

	/**
	 * trigger (type) selection callback interface for SMS profiles
	 */
	private TypeSelectListener smsTriggerListener;

	/**
	 * sender selection callback
	 */
	SenderMethodListener senderListener;

	/**
	 * account selection callback
	 */
	AccountTriggerListener accountListener;

	/**
	 * phone number callback for SMS profiles
	 */
	private PhoneNumberTriggerListener phoneNumberListener;

	/**
	 * email address callback
	 */
	private EmailAddressTriggerListener emailListener;

	/**
	 * copy / move
	 */
	private CopyMoveDialogListener copyMoveListener;
	/**
	 * set the new id for a profile to move to
	 */
	ProfileChoiceListener profileListener;
	/**
	 * contextual action mode callback
	 */
	ActionMode.Callback actionModeCallback;
	/**
	 * time range window selection callback
	 */

	ScheduleTimeDialogListener timeListener;
	/**
	 * persistent model object for storing alert values that persists across
	 * state changes
	 */
	ParcelableState alert;

	/**
	 * Fragments are recreated through this no-argument constructor, so every listener is built
	 * here, bound to this instance and ready for restoreDialogListeners to attach to restored
	 * dialogs. pendingContactId starts at -1 so onResume shows no contact dialog until a pick
	 * result arrives.
	 */
	public AlertEditFragment() {
		super();
		listAdapter = new com.commonsware.cwac.merge.MergeAdapter();
		alert = new ParcelableState();
		alertNameListener = new NameEditListener(this);
		phoneNumberListener = new PhoneNumberTriggerListener(this);
		emailListener = new EmailAddressTriggerListener(this);
		copyMoveListener = new CopyMoveDialogListener(this);
		profileListener = new ProfileChoiceListener(this);
		actionModeCallback = new TriggerScheduleActionCallback(this);

		timeListener = new ScheduleTimeDialogListener(this);
		volumeListener = new VolumeDialogListener(this);
		repeatCountListener = new RepeatCountDialogListener(this);
		intervalListener = new RepeatIntervalDialogListener(this);
		textListener = new KeywordDialogListener(this);
		triggerListener = new AlertOptionDialogListener(this);
		smsTriggerListener = new TypeSelectListener(this);
		senderListener = new SenderMethodListener(this);
		accountListener = new AccountTriggerListener(this);
		pendingContactId = -1;
		subjectListener = new SubjectDialogListener(this);
	}

	SubjectDialogListener subjectListener;

	private void showAlertNameDialog(int position) {
		// Rewinds the alert cursor kept by onLoadFinished, so the dialog opens with the stored
		// name.
		cursor.moveToFirst();
		String currentValue = cursor.getString(cursor
				.getColumnIndex("name"));

		// Tag "alertName" is the one restoreDialogListeners searches for. The hint is empty and
		// the input type is 0.
		showTitledInputDialog("alertName",
				getString(StringResources.new_alert_name), currentValue, "",
				0, alertNameListener);
	}

	/**
	 * The text always starts from the empty string resource. Tag "text" must match
	 * restoreDialogListeners.
	 */
	final void showTextDialog(int triggerType, int titleId, int hintId, int inputType) {
		showInputDialog("text", titleId, StringResources.empty, hintId,
				inputType, textListener);
	}

	/**
	 * shows the email address dialog for the given contact
	 * 
	 * @param listener
	 */
	@SuppressLint("CommitTransaction")
	private void showEmailAddressDialog(int contactId,
			StringChoiceListener listener) {
		// Only one dialog is tracked in the dialog field, so any open one is dismissed before the
		// next is created.
		dismissDialog();
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();

		// fragment manager will restore later
		dialog = EmailPickerDialog.newInstance(listener);
		Bundle args = new Bundle();
		// The id comes from readContactIdFromUri by way of onResume and is passed as "contact_id".
		args.putInt("contact_id", contactId);
		dialog.setArguments(args);
		try {
			// show adds the dialog in the given transaction and commits it, which is why the
			// uncommitted-transaction lint warning is suppressed. Failures are only logged.
			dialog.show(ft, "email_address_dialog_tag");
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * shows the phone number dialog for the given contact
	 * 
	 * @param listener
	 */
	@SuppressLint("CommitTransaction")
	private void showPhoneNumberDialog(int contactId, PhoneNumberListener listener) {
		dismissDialog();
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();

		// fragment manager will restore later
		dialog = PhoneNumberDialog.newInstance(listener);
		Bundle args = new Bundle();
		args.putInt("contact_id", contactId);
		dialog.setArguments(args);
		try {
			// Tag "tag_phone_number" must match restoreDialogListeners. The contact id comes from
			// the pending pick that onResume handles.
			dialog.show(ft, "tag_phone_number");
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@SuppressLint("CommitTransaction")
	private void showVolumeDialog(int currentVolume, VolumeListener listener) {
		dismissDialog();
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();

		// fragment manager will restore later
		dialog = VolumeDialog.newInstance(listener);
		try {
			Bundle args = new Bundle();
			// The stored overrideVolume read by editOverrideVolume seeds the dialog under the key
			// "volume".
			args.putInt("volume", currentVolume);
			dialog.setArguments(args);
			dialog.show(ft, volumeDialogTag);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

	}

	/**
	 * Rows are appended in display order, so the call order here is the list order: space, name,
	 * enabled, space, subject, body, the optional repeat block, then the trigger and schedule
	 * sections. The cursor must already sit on the alert row, which onLoadFinished ensures with
	 * moveToFirst. Rows passed true are added as enabled so taps reach onListItemClick; spacers,
	 * headers and footers are not.
	 */
	private void populateFromCursor(Cursor cursor) {
		listAdapter.addView(RowViews.createSpaceRow(getActivity()), false);
		addNameRow(cursor.getString(cursor.getColumnIndex("name")));
		// The enabled column is an integer and only 1 checks the box, so 0 or any other value
		// shows it unchecked.
		addEnabledRow(cursor.getInt(cursor.getColumnIndex("enabled")) == 1,
				getString(StringResources.enabled));
		listAdapter.addView(RowViews.createSpaceRow(getActivity()), false);

		// subject row
		addSubjectRow(cursor.getString(cursor.getColumnIndex("subject")));
		addBodyRow(cursor.getString(cursor.getColumnIndex("message")));

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// The repeat block is built only when the default preferences hold mode 0 or no mode at
		// all. With any other mode the repeat rows are absent, so no repeat_alert row exists to be
		// tapped.
		if (settings.getInt("mode", 0) == 0) {
			addRepeatRow(cursor.getInt(cursor.getColumnIndex("repeat")) == 1,
					cursor.getInt(cursor.getColumnIndex("repeatCount")),
					cursor.getInt(cursor.getColumnIndex("repeatInterval")));
		}

		// Alert type 1 gets neither the trigger nor the schedule section, and onActivityCreated
		// also skips their loaders for that type.
		if (alert.alertType != 1) {
			// add triggers header
			listAdapter.addView(RowViews.createHeader(getActivity(),
					StringResources.alert_triggers));
			// Triggers are added as a whole adapter, so the list grows and shrinks with each
			// swapped trigger cursor without rebuilding the merge adapter.
			listAdapter.addAdapter(triggerAdapter);
			listAdapter.addView(RowViews.createSpaceRow(getActivity()));
			listAdapter.addView(RowViews.createFooterRow(getActivity(),
					StringResources.trigger_instructions));
			listAdapter.addView(RowViews.createSpaceRow(getActivity()));

			// add schedule header
			listAdapter.addView(RowViews.createHeader(getActivity(),
					StringResources.schedule));
			listAdapter.addAdapter(scheduleAdapter);
			listAdapter.addView(RowViews.createSpaceRow(getActivity()));
			listAdapter.addView(RowViews.createFooterRow(getActivity(),
					StringResources.schedule_instructions));
			listAdapter.addView(RowViews.createSpaceRow(getActivity()));
		}
	}

	/**
	 * Takes _id from the first row of the returned URI. A null or empty cursor leaves
	 * pendingContactId unchanged, so no dialog follows. The cursor is always closed.
	 */
	private void readContactIdFromUri(Uri uri) {
		Cursor lookupCursor = null;
		try {
			lookupCursor = getActivity().getContentResolver().query(uri, null,
					null, null, null);
			if (lookupCursor != null && lookupCursor.moveToFirst()) {
				int contactId = lookupCursor.getInt(lookupCursor
						.getColumnIndex("_id"));
				// handled in onResume
				pendingContactId = contactId;
			}
		} finally {
			if (lookupCursor != null) {
				lookupCursor.close();
			}
		}

	}

	/**
	 * finds the current dialog fragment and re-binds a listener to it after
	 * rotation.
	 * 
	 * @param savedInstanceState
	 */
	private void restoreDialogListeners(Bundle savedInstanceState) {
		// The model is restored first. onCreate then overwrites its ids and types from the
		// arguments.
		alert = (ParcelableState) savedInstanceState
				.getParcelable("model");
		// Each tag is checked in turn and every dialog found becomes the dialog field, so if
		// several are present, the last one checked is the one dismissDialog closes. Each cast
		// assumes the fragment under a tag has the type that tag's show method creates.
		FragmentManager fm = getSherlockActivity()
				.getSupportFragmentManager();
		Fragment frag;

		// check for dialogs
		frag = fm.findFragmentByTag("alertName");
		if (frag != null) {
			dialog = (DialogFragment) frag;
			((TextInputDialog) dialog).setListener(alertNameListener);
		}
		// check for dialogs
		frag = fm.findFragmentByTag(volumeDialogTag);
		if (frag != null) {
			dialog = (DialogFragment) frag;
			((VolumeDialog) dialog).setListener(volumeListener);
		}

		// check for dialogs
		frag = fm.findFragmentByTag(repeatCountDialogTag);
		if (frag != null) {
			dialog = (DialogFragment) frag;
			((RepeatCountDialog) dialog).setListener(repeatCountListener);
		}

		// check for dialogs
		frag = fm.findFragmentByTag(intervalDialogTag);
		if (frag != null) {
			dialog = (DialogFragment) frag;
			((RepeatIntervalDialog) dialog).setListener(intervalListener);
		}

		// check for dialogs
		frag = fm.findFragmentByTag(triggerDialogTag);
		if (frag != null) {
			dialog = (DialogFragment) frag;
			((EmailTriggerDialog) dialog).setListener(triggerListener);
		}

		// check for dialogs
		frag = fm.findFragmentByTag(smsTriggerDialogTag);
		if (frag != null) {
			dialog = (DialogFragment) frag;
			((SmsTriggerDialog) dialog).setListener(smsTriggerListener);
		}
		// showTextDialog and this lookup both use tag "text". TextInputDialog is shared with the
		// name and subject dialogs, which differ only by tag and listener.
		frag = fm.findFragmentByTag("text");
		if (frag != null) {
			dialog = (DialogFragment) frag;
			((TextInputDialog) dialog).setListener(textListener);
		}
		frag = fm.findFragmentByTag("account_dialog_tag");
		if (frag != null) {
			dialog = (DialogFragment) frag;
			((DescriptionListDialog) dialog).setListener(accountListener);
		}
		frag = fm.findFragmentByTag("sender_dialog_tag");
		if (frag != null) {
			dialog = (DialogFragment) frag;
			((SenderDialog) dialog).setListener(senderListener);
		}

		frag = fm.findFragmentByTag("email_address_dialog_tag");
		if (frag != null) {
			dialog = (DialogFragment) frag;
			((EmailPickerDialog) dialog).setListener(emailListener);
		}
		frag = fm.findFragmentByTag(timeDialogTag);
		if (frag != null) {
			dialog = (DialogFragment) frag;
			((TimeRangeDialog) dialog).setListener(timeListener);
		}

		frag = fm.findFragmentByTag(copyMoveDialogTag);
		if (frag != null) {
			dialog = (DialogFragment) frag;
			((CopyMoveDialog) dialog).setListener(copyMoveListener);
		}

		frag = fm.findFragmentByTag(profileDialogTag);
		if (frag != null) {
			dialog = (DialogFragment) frag;
			((ProfileDialog) dialog).setListener(profileListener);
		}

		frag = fm.findFragmentByTag("tag_phone_number");
		if (frag != null) {
			dialog = (DialogFragment) frag;
			((PhoneNumberDialog) dialog).setListener(phoneNumberListener);
		}

		// The tag "tag_subject" is the only link to the subject dialog, so it must match the tag
		// used wherever that TextInputDialog is shown.
		frag = fm.findFragmentByTag("tag_subject");
		if (frag != null) {
			dialog = (DialogFragment) frag;
			((TextInputDialog) dialog).setListener(subjectListener);
		}

	}

	/**
	 * shows the select profile dialog
	 * 
	 * @param listener
	 */
	@SuppressLint("CommitTransaction")
	void showProfileDialog(Bundle args, ProfileListener listener) {
		dismissDialog();
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();

		// fragment manager will restore later
		dialog = ProfileDialog.newInstance(listener);
		try {
			// The caller's bundle is passed through unchanged as the dialog's arguments.
			dialog.setArguments(args);
			dialog.show(ft, profileDialogTag);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * toggles the enabled checkbox and stores the new state to database
	 * 
	 * @param view
	 */
	private void toggleEnabled(View view) {
		// The new state is the inverse of what the checkbox shows, so the view, not the cursor,
		// decides it. For example, a checked box becomes unchecked and enabled is written as 0.
		CompoundButton cb = (CompoundButton) view.findViewById(ResourceIds.chk);
		boolean state = !cb.isChecked();
		cb.setChecked(state);

		ContentResolver cr = getActivity().getContentResolver();
		ContentValues values = new ContentValues();
		values.put("enabled", state ? 1 : 0);
		// Updates only the alert row whose _id equals alert.alertId. The returned row count is not
		// checked.
		cr.update(ProviderUris.alertUri, values, "_id=?",
				new String[] { Integer.toString(alert.alertId) });
	}

	@SuppressLint("CommitTransaction")
	private void showRepeatCountDialog(RepeatCountListener listener) {
		dismissDialog();
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		dialog = RepeatCountDialog.newInstance(listener);
		try {
			// Neither the repeat count dialog nor the interval dialog is given an arguments bundle
			// from here.
			dialog.show(ft, repeatCountDialogTag);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@SuppressLint("CommitTransaction")
	private void showIntervalDialog(RepeatIntervalCallback listener) {
		dismissDialog();
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();

		// fragment manager will restore later
		dialog = RepeatIntervalDialog.newInstance(listener);
		try {
			dialog.show(ft, intervalDialogTag);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * shows the sender dialog
	 * 
	 * @param listener
	 */
	@SuppressLint("CommitTransaction")
	void showSenderDialog(SenderCallback listener) {
		dismissDialog();
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();

		// fragment manager will restore later
		dialog = SenderDialog.newInstance(listener);
		// An empty bundle is attached, so the sender dialog gets no values from this fragment.
		Bundle args = new Bundle();
		dialog.setArguments(args);
		try {
			dialog.show(ft, "sender_dialog_tag");
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * shows the time range dialog
	 * 
	 * @param timeListener
	 */
	@SuppressLint("CommitTransaction")
	void showTimeDialog(TimeRangeListener timeListener) {
		dismissDialog();
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();

		// fragment manager will restore later
		dialog = TimeRangeDialog.newInstance(timeListener);
		try {

			// Start and end both default to the current time on all days, in 24-hour form, so
			// at 14:30 both are passed as 14:30.
			Calendar c = Calendar.getInstance();
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int min = c.get(Calendar.MINUTE);
			Bundle args = new Bundle();
			args.putInt(TimeRangeDialog.KEY_START_HOUR, hour);
			args.putInt(TimeRangeDialog.KEY_START_MIN, min);
			args.putInt(TimeRangeDialog.KEY_END_HOUR, hour);
			args.putInt(TimeRangeDialog.KEY_END_MIN, min);
			// KEY_DAYS carries DayFlags.ALL_DAYS as the starting day mask.
			args.putInt(TimeRangeDialog.KEY_DAYS, DayFlags.ALL_DAYS);
			dialog.setArguments(args);
			dialog.show(ft, timeDialogTag);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@SuppressLint("CommitTransaction")
	void showAccountDialog(DescriptionChoiceListener listener) {
		this.dismissDialog();
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		dialog = DescriptionListDialog.newInstance(listener);
		Bundle args = new Bundle();
		dialog.setArguments(args);

		try {
			dialog.show(ft, "account_dialog_tag");
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

	}

	/**
	 * shows the copy or move to profile dialog
	 * 
	 * @param listener
	 */
	@SuppressLint("CommitTransaction")
	private void showCopyMoveDialog(CopyMoveListener listener) {
		dismissDialog();
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();

		// fragment manager will restore later
		dialog = CopyMoveDialog.newInstance(listener);
		try {
			dialog.show(ft, copyMoveDialogTag);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	private void addSubjectRow(String value) {
		LayoutInflater inflater = getLayoutInflater(null);
		subjectView = inflater.inflate(LayoutIds.row_subject, null);
		subjectView.setBackgroundResource(DrawableIds.selector_list_top);
		subjectView.setId(ResourceIds.subject);
		EditText text = (EditText) subjectView.findViewById(ResourceIds.edt);
		text.setText(value);

		text.setOnClickListener(new SubjectClickListener(this));
		// Focus is turned off so a tap reaches SubjectClickListener instead of opening the
		// keyboard in place.
		text.setFocusable(false);
		text.setFocusableInTouchMode(false);
		listAdapter.addView(subjectView, true);
	}

	private void showInputDialog(String tag, int titleId, int textId,
			int hintId, int type, TextInputCallback listener) {
		// Resolves the three string resource ids before delegating: callers of this method pass
		// ids, while showTitledInputDialog takes resolved text.
		showTitledInputDialog(tag, getString(titleId), getString(textId),
				getString(hintId), type, listener);
	}

	/**
	 * adds a trigger row for the alert and updates the alert's trigger count
	 */
	void addTrigger(String alertId, int triggerType,
			String triggerValue) {
		ContentResolver cr = getActivity().getContentResolver();
		ContentValues values = new ContentValues();
		// fireOrder is one past the current trigger count, so the new trigger sorts last under the
		// loaders' fireOrder ASC order; with two triggers loaded it gets 3. This reads the trigger
		// adapter's cursor, so it relies on the trigger loader having delivered.
		int fireOrder = triggerAdapter.getCursor().getCount() + 1;
		values.put("alert_id", alertId);
		values.put("triggerType", triggerType);
		values.put("triggerValue", triggerValue);
		values.put("fireOrder", fireOrder);
		// A null URI from insert counts as failure and is only logged. On success the alert's
		// trigger_count is set to the same number, for example 3 after adding a third trigger.
		if (cr.insert(ProviderUris.triggerUri, values) == null) {
			Log.e(TAG, "insert failed: " + values);
		} else {
			values.clear();
			values.put("trigger_count", fireOrder);
			cr.update(ProviderUris.alertUri, values, "_id=?",
					new String[] { Integer.toString(alert.alertId) });
		}
	}

	@SuppressLint("CommitTransaction")
	private void showSmsTriggerDialog(String title, String value,
			TriggerCallback listener) {
		dismissDialog();
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		try {
			dialog = SmsTriggerDialog.newInstance(listener);
			Bundle args = new Bundle();
			// The SMS variant sets mode 2 and puts no title in the bundle.
			args.putInt("mode", 2);
			dialog.setArguments(args);
			dialog.show(ft, smsTriggerDialogTag);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@SuppressLint("CommitTransaction")
	private void showTriggerDialog(String title, String value,
			TriggerListener listener) {
		dismissDialog();
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		try {
			dialog = EmailTriggerDialog.newInstance(listener);
			Bundle args = new Bundle();
			// The email trigger dialog gets mode 2 plus the caller's title.
			args.putInt("mode", 2);
			args.putString("title", title);
			dialog.setArguments(args);
			dialog.show(ft, triggerDialogTag);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	@SuppressLint("CommitTransaction")
	void showTitledInputDialog(String tag, String title, String text,
			String hint, int type, TextInputCallback listener) {
		// The alert name and text editors both come through here. After recreation only the tag
		// tells them apart, so each caller must pass the tag that restoreDialogListeners checks
		// for its listener.
		dismissDialog();
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		dialog = TextInputDialog.newInstance(listener);
		try {
			Bundle args = new Bundle();
			args.putString("title", title);
			args.putString("text", text);
			args.putString("hint", hint);
			// The input type travels as an int under "type": 0 from the name dialog, or the
			// inputType argument forwarded by showTextDialog.
			args.putInt("type", type);
			dialog.setArguments(args);
			dialog.show(ft, tag);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	private void addRepeatRow(boolean on, int repeatCount, int repeatInterval) {
		// This spacer is added without the enabled flag, so it cannot be clicked.
		listAdapter.addView(RowViews.createSpaceRow(getActivity()));

		View repeatRow = RowViews.createCheckboxRowOnly(getActivity(),
				StringResources.repeat_alert);
		repeatRow.setId(ResourceIds.repeat_alert);
		// With repeat on, the option rows follow below, so the checkbox row takes the top-of-group
		// background; with repeat off it stands alone as a singleton. toggleRepeat applies the
		// same rule.
		if (on) {
			repeatRow.setBackgroundResource(DrawableIds.selector_list_top);
		} else {
			repeatRow.setBackgroundResource(DrawableIds.selector_list_singleton);
		}
		((CompoundButton) repeatRow.findViewById(ResourceIds.chk)).setChecked(on);
		listAdapter.addView(repeatRow, true);

		// add rest of sub views
		repeatAdapter = new RepeatOptionsAdapter(getActivity(),
				new ArrayList<>(2), repeatCount, repeatInterval);
		repeatAdapter.showOptions(on, false);
		listAdapter.addAdapter(repeatAdapter);
	}

	private void addEnabledRow(boolean enabled, String value) {
		View enabledView = RowViews.createCheckboxRowOnly(getActivity(),
				StringResources.enabled);
		enabledView.setId(ResourceIds.enabled);
		// The enabled row always uses the singleton background.
		enabledView.setBackgroundResource(DrawableIds.selector_list_singleton);
		((CompoundButton) enabledView.findViewById(ResourceIds.chk))
				.setChecked(enabled);
		listAdapter.addView(enabledView, true);
	}

	/**
	 * shows the copy profile dialog
	 */
	private void copyAlert() {
		showCopyMoveDialog(copyMoveListener);
	}

	private void saveModel(Bundle outState) {
		// Stored under "model", the key restoreDialogListeners reads back.
		outState.putParcelable("model", alert);
	}

	/**
	 * toggles the override silent row and stores the new state to database
	 * 
	 * @param view
	 */
	private void toggleOverrideSilent(View view) {
		CompoundButton cb = (CompoundButton) view.findViewById(ResourceIds.chk);
		boolean state = !cb.isChecked();
		cb.setChecked(state);

		// When on, the row takes the middle background; when off, the bottom one.
		if (state) {
			view.setBackgroundResource(DrawableIds.selector_list_middle);
		} else {
			view.setBackgroundResource(DrawableIds.selector_list_bottom);
		}
		silentSettings.setAllOverrideVolume(state, true);

		ContentResolver cr = getActivity().getContentResolver();
		ContentValues values = new ContentValues();
		// The boolean is put directly, unlike the 1 or 0 integers written by the enabled and
		// notification toggles.
		values.put("overrideSilent", state);
		cr.update(ProviderUris.alertUri, values, "_id=?",
				new String[] { Integer.toString(alert.alertId) });
	}

	private void addBodyRow(String value) {
		LayoutInflater inflater = getLayoutInflater(null);
		bodyView = inflater.inflate(LayoutIds.row_body, null);
		// The bottom background closes the group that the subject row opens with its top
		// background.
		bodyView.setBackgroundResource(DrawableIds.selector_list_bottom);
		bodyView.setId(ResourceIds.body);
		EditText text = (EditText) bodyView.findViewById(ResourceIds.edt);
		if (value != null) {
			// The message column holds HTML, rendered with Html.fromHtml, and a null value leaves
			// the field empty. The request code 128 result writes the body the same way.
			text.setText(Html.fromHtml(value));
		}

		text.setOnClickListener(new MessageClickListener(this));
		text.setFocusable(false);
		text.setFocusableInTouchMode(false);
		listAdapter.addView(bodyView, true);
	}

	/**
	 * Copies this alert into profile profileId. The alert row is re-inserted without its _id so
	 * the provider assigns a new one, then the trigger and schedule values are re-pointed at that
	 * id. Returns false, after a generic error, only when the alert insert fails; the later
	 * inserts' results are not checked.
	 */
	boolean duplicateAlert(int profileId) {
		// build a values object out of the old alert values
		ContentValues alertValues = loadAlertValues();

		alertValues.remove("profile_id");
		alertValues.remove("_id");
		alertValues.put("profile_id", profileId);
		Uri uri = getActivity().getContentResolver().insert(
				ProviderUris.alertUri, alertValues);
		if (uri == null) {
			ActivityHelper.showGenericError(getActivity());
			return false;
		}

		// The new id is the second path segment of the returned URI, so a path made of a table
		// segment and 42 yields 42. A non-numeric segment would throw NumberFormatException.
		int rowId = Integer.parseInt(uri.getPathSegments().get(1));
		// build a values object out of the old trigger values
		ContentValues triggerValues = loadTriggerValues();
		triggerValues.remove("_id");
		triggerValues.remove("alert_id");
		triggerValues.put("alert_id", rowId);

		// build a values object out of the old schedule values
		ContentValues scheduleValues = loadScheduleValues();
		scheduleValues.remove("_id");
		scheduleValues.remove("alert_id");
		scheduleValues.put("alert_id", rowId);

		// the copy gets the rows that were found, each holding more than its alert_id
		if (triggerValues.size() > 1) {
			getActivity().getContentResolver().insert(ProviderUris.triggerUri, triggerValues);
		}
		if (scheduleValues.size() > 1) {
			getActivity().getContentResolver().insert(ProviderUris.scheduleUri, scheduleValues);
		}
		return true;
	}

	/**
	 * Opens the volume dialog seeded with the stored overrideVolume.
	 */
	private void editOverrideVolume(View view) {
		// Rewinds the kept alert cursor so the volume comes from the most recently loaded alert
		// row.
		cursor.moveToFirst();
		int volume = cursor
				.getInt(cursor.getColumnIndex("overrideVolume"));

		showVolumeDialog(volume, volumeListener);
	}

	private void addNameRow(String currentValue) {
		// Alert type 1 gets no name row, so its list goes straight from the first spacer to the
		// enabled row.
		if (alert.alertType != 1) {
			View nameView = RowViews.createTextPreviewRowSimple(getActivity(),
					StringResources.alert_name, currentValue);
			nameView.setId(ResourceIds.alert_name);
			nameView.setBackgroundResource(DrawableIds.selector_list_singleton);
			listAdapter.addView(nameView, true);
			listAdapter.addView(RowViews.createSpaceRow(getActivity()));
		}
	}

	/**
	 * Moves the alert by rewriting profile_id, which is passed as a string. Success means exactly
	 * one row changed, and only then is alert.profileId updated; on 0 rows the model keeps the old
	 * profile.
	 */
	boolean updateProfile(int profileId) {
		boolean successful = true;
		ContentValues values = new ContentValues();
		values.put("profile_id", Integer.toString(profileId));

		if (getActivity().getContentResolver().update(ProviderUris.alertUri,
				values, "_id=?",
				new String[] { Integer.toString(alert.alertId) }) == 1) {
			alert.profileId = profileId;
		} else {
			successful = false;
		}
		return successful;
	}

	/**
	 * toggles the repeat checkbox and stores the new state to database
	 * 
	 * @param view
	 */
	private void toggleRepeat(View view) {
		CompoundButton cb = (CompoundButton) view.findViewById(ResourceIds.chk);
		boolean state = !cb.isChecked();
		cb.setChecked(state);

		if (state) {
			view.setBackgroundResource(DrawableIds.selector_list_top);
		} else {
			view.setBackgroundResource(DrawableIds.selector_list_singleton);
		}

		// Passing true here, unlike the false used at build time, shows or hides the repeat option
		// rows as the user toggles.
		repeatAdapter.showOptions(state, true);
		ContentResolver cr = getActivity().getContentResolver();
		ContentValues values = new ContentValues();
		values.put("repeat", state);
		cr.update(ProviderUris.alertUri, values, "_id=?",
				new String[] { Integer.toString(alert.alertId) });
	}

	private void toggleOverrideNotifications(View view) {
		CompoundButton cb = (CompoundButton) view.findViewById(ResourceIds.chk);
		boolean state = !cb.isChecked();
		cb.setChecked(state);

		// Same background rule as toggleRepeat: top when on, singleton when off.
		if (state) {
			view.setBackgroundResource(DrawableIds.selector_list_top);
		} else {
			view.setBackgroundResource(DrawableIds.selector_list_singleton);
		}

		// The adapter receives the new state before the override flag is written to the alert row.
		notificationSettings.setAllNotifications(state, true);
		ContentResolver cr = getActivity().getContentResolver();
		ContentValues values = new ContentValues();
		values.put("overrideNotifications", state);
		cr.update(ProviderUris.alertUri, values, "_id=?",
				new String[] { Integer.toString(alert.alertId) });
	}

	private void dismissDialog() {
		// Any exception from dismiss is printed and swallowed, so a failing dismiss does not stop
		// the next dialog from being shown. The field is not cleared afterwards.
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void toggleSystemTray(View view) {
		CompoundButton cb = (CompoundButton) view.findViewById(ResourceIds.chk);
		// The system tray, popup and Pebble toggles compute the inverse of the checkbox but leave
		// updating the view to notificationSettings. Each writes 1 or 0 to its own column.
		boolean newState = !cb.isChecked();
		notificationSettings.setSystemTrayEnabled(newState);
		ContentResolver cr = getActivity().getContentResolver();
		ContentValues values = new ContentValues();
		values.put("showSystemTray", newState ? 1 : 0);
		cr.update(ProviderUris.alertUri, values, "_id=?",
				new String[] { Integer.toString(alert.alertId) });
	}

	private void pickRepeatCount() {
		showRepeatCountDialog(repeatCountListener);
	}

	private void pickRepeatInterval() {
		showIntervalDialog(intervalListener);
	}

	private void closeActivity() {
		getActivity().finish();
	}

	/**
	 * Reads the alert row by _id into ContentValues with DatabaseUtils. A failure, such as a null
	 * or empty cursor, is printed and leaves the values empty or partly filled instead of
	 * throwing. The cursor is closed either way.
	 */
	private ContentValues loadAlertValues() {
		ContentResolver cr = getActivity().getContentResolver();
		ContentValues values = new ContentValues();
		Cursor cursor = null;
		try {
			cursor = cr.query(ProviderUris.alertUri, null, "_id=?",
					new String[] { String.valueOf(alert.alertId) }, null);
			cursor.moveToFirst();
			DatabaseUtils.cursorRowToContentValues(cursor, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return values;
	}

	/**
	 * toggles the popup notifications checkbox and stores the new state to
	 * database
	 * 
	 * @param view
	 */

	private void togglePopup(View view) {
		// In the free build the popup setting cannot be changed: a toast is shown and nothing is
		// written.
		if (AppConfig.isFreeVersion) {
			ActivityHelper.showToast(getActivity(),
					"Cannot change in OoO lite", 0);
		} else {
			CompoundButton cb = (CompoundButton) view.findViewById(ResourceIds.chk);
			boolean newState = !cb.isChecked();
			notificationSettings.setPopupEnabled(newState);
			ContentResolver cr = getActivity().getContentResolver();
			ContentValues values = new ContentValues();
			values.put("showPopup", newState ? 1 : 0);
			cr.update(ProviderUris.alertUri, values, "_id=?",
					new String[] { Integer.toString(alert.alertId) });
		}
	}

	/**
	 * builds a ContentValues data from the triggers of the in-use alert ID.
	 * 
	 * @return
	 */
	private ContentValues loadTriggerValues() {
		// Same pattern as loadAlertValues, filtered by alert_id; the values come from the first
		// row the query returns.
		ContentResolver cr = getActivity().getContentResolver();
		ContentValues values = new ContentValues();
		Cursor cursor = null;
		try {

			cursor = cr.query(ProviderUris.triggerUri, null, "alert_id=?",
					new String[] { String.valueOf(alert.alertId) }, null);
			cursor.moveToFirst();
			DatabaseUtils.cursorRowToContentValues(cursor, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return values;
	}

	private void togglePebble(View view) {
		CompoundButton cb = (CompoundButton) view.findViewById(ResourceIds.chk);
		boolean newState = !cb.isChecked();
		notificationSettings.setPebbleEnabled(newState);
		ContentResolver cr = getActivity().getContentResolver();
		ContentValues values = new ContentValues();
		values.put("showPebble", newState ? 1 : 0);
		cr.update(ProviderUris.alertUri, values, "_id=?",
				new String[] { Integer.toString(alert.alertId) });
	}

	private ContentValues loadScheduleValues() {
		ContentResolver cr = getActivity().getContentResolver();
		ContentValues values = new ContentValues();
		Cursor cursor = null;
		try {
			// Same pattern again for schedule rows of this alert, returning empty values when
			// nothing can be read.
			cursor = cr.query(ProviderUris.scheduleUri, null, "alert_id=?",
					new String[] { String.valueOf(alert.alertId) }, null);
			cursor.moveToFirst();
			DatabaseUtils.cursorRowToContentValues(cursor, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return values;
	}

	/**
	 * counts the profiles in the database
	 * 
	 * @return
	 */
	private int countProfiles() {
		// Counts every profile row, asking only for _id. A null cursor counts as 0, and the
		// finally block closes the cursor after the count is taken.
		ContentResolver cr = getActivity().getContentResolver();
		Cursor cursor = null;
		try {
			cursor = cr.query(ProviderUris.profileUri,
					new String[] { "_id" }, null, null, null);
			if (cursor != null) {
				return cursor.getCount();
			} else {
				return 0;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	final void showNewTriggerDialog() {
		// messageType 0 gets the email trigger dialog. Any other value, including the -1 default
		// from onCreate, gets the SMS one.
		if (alert.messageType == 0) {
			showTriggerDialog(getString(StringResources.new_profile_name), "",
					triggerListener);
		} else {
			showSmsTriggerDialog(getString(StringResources.new_profile_name),
					"", smsTriggerListener);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Log.i(TAG, "onCreateLoader: Loading");
		CursorLoader loader = null;
		// Every query filters by alert.alertId, which onCreate sets from the arguments before
		// onActivityCreated calls initLoader. Triggers and schedules are ordered by fireOrder
		// ascending.
		if (id == alertLoaderId) {
			loader = new CursorLoader(getActivity(),
					ProviderUris.alertUri, alertColumns,
					"_id=?", new String[] { Integer.toString(alert.alertId) },
					null);
		} else if (id == triggerLoaderId) {
			loader = new CursorLoader(getActivity(),
					ProviderUris.triggerUri, triggerColumns,
					"alert_id=?",
					new String[] { Integer.toString(alert.alertId) },
					"fireOrder ASC");
		} else if (id == scheduleLoaderId) {
			loader = new CursorLoader(getActivity(),
					ProviderUris.scheduleUri, scheduleColumns,
					"alert_id=?",
					new String[] { Integer.toString(alert.alertId) },
					"fireOrder ASC");
		} else {
			Log.w(TAG, "Unknown cursor loader ID: " + id);
		}
		return loader;
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		Log.i(TAG, "onLoadFinished(): reseting");
		// Both list adapters drop their cursors so the list no longer reads the data being
		// released.
		if (triggerAdapter != null) {
			triggerAdapter.swapCursor(null);
		}
		if (scheduleAdapter != null) {
			scheduleAdapter.swapCursor(null);
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		Log.i(TAG, "onLoadFinished(): Finishing");
		int id = cursorLoader.getId();
		if (id == alertLoaderId) {
			// The list is built only once: when no alert cursor has been kept yet and the result
			// has at least one row. Later alert loads just replace the kept cursor without
			// rebuilding rows. An empty or null first result shows a generic error and leaves the
			// list as it was.
			if (this.cursor == null) {
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					// dereference the CWAC adapters
					listAdapter = new com.commonsware.cwac.merge.MergeAdapter();
					populateFromCursor(cursor);
					setListAdapter(listAdapter);
				} else {
					// error here
					ActivityHelper.showGenericError(getActivity());
				}
				// Notifies whichever merge adapter is current: the fresh one after a build, or the
				// previous one after an error.
				listAdapter.notifyDataSetChanged();
			}
			// Kept so showAlertNameDialog and editOverrideVolume can read current values from
			// the first row. A null cursor is kept as null, so the next load builds the list.
			this.cursor = cursor;
			if (cursor != null) {
				cursor.moveToFirst();
			}
		} else if (id == triggerLoaderId) {
			// Because both adapters sit inside the merge adapter, swapped trigger or schedule
			// cursors show in the list without a rebuild.
			triggerAdapter.swapCursor(cursor);
		} else if (id == scheduleLoaderId) {
			scheduleAdapter.swapCursor(cursor);
		} else {
			Log.w(TAG, "Unknown cursor loader ID: " + id);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreate has read the arguments, so alert.alertType and alert.alertId are
		// ready for the loader choices below.
		actionBar = getSherlockActivity().getSupportActionBar();
		actionBar.setSubtitle(StringResources.edit_alert);
		getListView().setSelector(android.R.color.transparent);
		// Long presses go to TriggerLongClickListener, while short taps go to onListItemClick.
		getListView().setOnItemLongClickListener(new TriggerLongClickListener(this));
		LoaderManager lm = getActivity()
				.getSupportLoaderManager();
		// initLoader reuses an existing loader with the same id, so after a rotation the last
		// result is delivered again instead of querying anew.
		lm.initLoader(alertLoaderId, null, this);
		if (alert.alertType != 1) {

			lm.initLoader(triggerLoaderId, null, this);
			lm.initLoader(scheduleLoaderId, null, this);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 carries sound settings in its extras. A missing type falls back to -1,
		// and missing read-subject and vibrate-on-sound values fall back to 1. All nine values go
		// to the alert row in one update, and a count other than 1 is only logged.
		if (requestCode == 1 && data != null) {
			String displayName = data.getStringExtra("name");
			String uri = data.getStringExtra("path");
			int type = data.getIntExtra("type", -1);
			String afterText = data.getStringExtra("tts_after");
			String preSenderText = data.getStringExtra("tts_pre_sender");
			String preSubjectText = data.getStringExtra("tts_pre_subject");
			int readSubject = data.getIntExtra("tts_read_subject", 1);
			String pattern = data.getStringExtra("vibrate_id");
			int onSound = data.getIntExtra("vibrate_on_sound", 1);

			ContentResolver cr = getActivity().getContentResolver();
			ContentValues values = new ContentValues();
			values.put("displayName", displayName);
			values.put("soundFile", uri);
			values.put("soundType", type);
			values.put("ttsAfter", afterText);
			values.put("ttsPreSender", preSenderText);
			values.put("ttsPreSubjecct", preSubjectText);
			values.put("ttsReadSubject", readSubject);
			values.put("vibrateId", pattern);
			values.put("vibrateOnSound", onSound);
			int updated = cr.update(ProviderUris.alertUri, values, "_id=?",
					new String[] { Integer.toString(alert.alertId) });
			if (updated != 1) {
				Log.e(TAG, "error updating: " + values.toString());
			}
			// The sound row is looked up by id, and its preview text is updated only when the
			// merge adapter holds such a row.
			View view = listAdapter.getRowView(ResourceIds.sound);
			if (view != null) {
				TextView displayNameView = (TextView) view
						.findViewById(ResourceIds.txt_preview);
				displayNameView.setText(displayName);
			}
		} else if (requestCode == 49152 && data != null) {
			// Request code 49152 is a contact pick. Only the contact id is stored here; onResume,
			// which runs after this result, opens the phone or email dialog for it.
			Uri uri = data.getData();
			readContactIdFromUri(uri);

		} else if (requestCode == 128 && data != null) {
			// Request code 128 returns the edited message under "text". It is saved to the message
			// column as given, then shown in the body row rendered from HTML.
			Bundle extras = data.getExtras();
			if (extras != null) {
				RichEditText text = (RichEditText) bodyView
						.findViewById(ResourceIds.edt);
				String message = extras.getString("text");

				ContentResolver cr = getActivity().getContentResolver();
				ContentValues values = new ContentValues();
				values.put("message", message);
				int numUpdated = cr.update(ProviderUris.alertUri, values,
						"_id=?",
						new String[] { Integer.toString(alert.alertId) });
				if (numUpdated <= 0) {
					Log.e("", "");
				}

				text.setText(Html.fromHtml(message));
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Listeners are re-attached before the arguments are read, so the restored model's ids and
		// types are overwritten by the arguments, while its other fields are kept.
		if (savedInstanceState != null) {
			// setup dialog listeners
			restoreDialogListeners(savedInstanceState);
		}

		Bundle args = getArguments();
		if (args != null) {
			// When a key is missing, the defaults are alert id 0, profile id 0, alert type 2 and
			// message type -1.
			alert.alertId = args.getInt("alert_id", 0);
			alert.profileId = args.getInt("profile_id", 0);
			alert.alertType = args.getInt("alert_type", 2);
			alert.messageType = args.getInt("message_type", -1);
			Log.i(TAG, "alert ID: " + alert.alertId);
		} else {
			Log.e(TAG, "error no arguments");
		}
		listAdapter = new com.commonsware.cwac.merge.MergeAdapter();
		// Both cursor adapters start empty, and onLoadFinished supplies their cursors.
		triggerAdapter = new TriggerCursorAdapter(this, getActivity(), null);
		scheduleAdapter = new ScheduleCursorAdapter(this, getActivity(), null);

		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(ItemIds.fragment_alert_edit, menu);
		// The copy item is hidden for alert type 1 or when countProfiles finds at most one
		// profile, for example a count of 1. The count queries the provider each time the menu is
		// created.
		if (alert.alertType == 1
				|| countProfiles() <= 1) {
			MenuItem moveItem = menu
					.findItem(ResourceIds.menu_copy);
			if (moveItem != null) {
				moveItem.setVisible(false);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.list, container, false);
	}

	@Override
	public void onDestroy() {
		// Closes any open dialog before the fragment is destroyed; errors are swallowed by
		// dismissDialog.
		dismissDialog();
		super.onDestroy();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Rows are told apart by the id each add*Row method set on its view, not by list position.
		// A tap on a row with any other id does nothing here.
		long viewId = v.getId();
		if (viewId == ResourceIds.enabled) {
			toggleEnabled(v);
		} else if (viewId == ResourceIds.alert_name) {
			showAlertNameDialog(position);
		} else if (viewId == ResourceIds.override_silent) {
			toggleOverrideSilent(v);
		} else if (viewId == ResourceIds.override_volume) {
			editOverrideVolume(v);
		} else if (viewId == ResourceIds.repeat_alert) {
			toggleRepeat(v);
		} else if (viewId == ResourceIds.repeat_count) {
			pickRepeatCount();
		} else if (viewId == ResourceIds.repeat_interval) {
			pickRepeatInterval();
		} else if (viewId == ResourceIds.override_notifications) {
			toggleOverrideNotifications(v);

		} else if (viewId == ResourceIds.system_tray_notifications) {
			toggleSystemTray(v);
		} else if (viewId == ResourceIds.popup_notifications) {
			togglePopup(v);
		} else if (viewId == ResourceIds.pebble_notifications) {
			togglePebble(v);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean handled = true;
		int itemId = item.getItemId();
		// Home finishes the hosting activity, and the copy item opens the copy/move dialog.
		// Returning false for other items leaves them to other handlers.
		if (itemId == android.R.id.home) {
			closeActivity();
		} else if (itemId == ResourceIds.menu_copy) {
			copyAlert();
		} else {
			handled = false;
		}
		return handled;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the session through SessionManager on every resume, using the application
		// context.
		SessionManager.getInstance(getActivity().getApplicationContext()).updateSession(getActivity().getApplicationContext());
		// A pending contact opens the phone number dialog for message type 1 and the email dialog
		// for any other type. The id is reset to -1 either way, so each pick shows its dialog
		// once.
		if (pendingContactId >= 0) {
			if (alert.messageType == 1) {
				showPhoneNumberDialog(pendingContactId, phoneNumberListener);
			} else {
				showEmailAddressDialog(pendingContactId, emailListener);
			}
		}
		pendingContactId = -1;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Any open dialog is dismissed before the model is saved under "model".
		dismissDialog();
		setUserVisibleHint(true);
		saveModel(outState);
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
