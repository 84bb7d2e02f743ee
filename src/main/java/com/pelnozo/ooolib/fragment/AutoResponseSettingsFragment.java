/*
 * Builds and runs a settings screen for automatic email responses as one list, made of many rows
 * joined by a MergeAdapter. onActivityCreated starts the response loader. When its cursor arrives,
 * populateFromCursor moves it to the first row, builds every row once through populateList, fills
 * the default response fields, and then starts the account-count and schedule loaders. Row taps
 * arrive in onListItemClick, which routes by view id to handlers that flip a checkbox and save the
 * change to SharedPreferences or to the alert table, or that open a dialog or another activity.
 * The mode preference read in onCreate decides whether the schedule, clear-history and repeat rows
 * are built at all.
 */
package com.pelnozo.ooolib.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.commonsware.cwac.richedit.RichEditText;
import com.obtetra.utils.ActivityHelper;
import com.pelnozo.ooolib.AppConfig;
import com.pelnozo.ooolib.DrawableIds;
import com.pelnozo.ooolib.LayoutIds;
import com.pelnozo.ooolib.MailUtils;
import com.pelnozo.ooolib.ResourceIds;
import com.pelnozo.ooolib.RowViews;
import com.pelnozo.ooolib.SessionManager;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.activity.AccountActivity;
import com.pelnozo.ooolib.activity.LogActivity;
import com.pelnozo.ooolib.activity.PopupListActivity;
import com.pelnozo.ooolib.activity.TransferActivity;
import com.pelnozo.ooolib.adapters.RepeatAdapter;
import com.pelnozo.ooolib.dialogs.DatePickerFragment;
import com.pelnozo.ooolib.dialogs.DateSetListener;
import com.pelnozo.ooolib.dialogs.ModeDialog;
import com.pelnozo.ooolib.dialogs.ModeListener;
import com.pelnozo.ooolib.dialogs.RepeatCountDialog;
import com.pelnozo.ooolib.dialogs.RepeatCountListener;
import com.pelnozo.ooolib.dialogs.RepeatIntervalDialog;
import com.pelnozo.ooolib.dialogs.RepeatIntervalCallback;
import com.pelnozo.ooolib.dialogs.TextInputCallback;
import com.pelnozo.ooolib.dialogs.TextInputDialog;
import com.pelnozo.ooolib.dialogs.TimePickerFragment;
import com.pelnozo.ooolib.dialogs.TimePickerListener;
import com.pelnozo.ooolib.dialogs.TimeRangeDialog;
import com.pelnozo.ooolib.dialogs.WifiSleepDialog;
import com.pelnozo.ooolib.log.Logger;
import com.pelnozo.ooolib.provider.DayFlags;
import com.pelnozo.ooolib.provider.ProviderUris;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * Because the LoaderCallbacks type is raw, loader results arrive as Object and are cast to Cursor
 * in onLoadFinished.
 */
public class AutoResponseSettingsFragment extends SherlockListFragment
      implements LoaderManager.LoaderCallbacks {
   public static final String TAG = AutoResponseSettingsFragment.class.getName();
   /**
    * Registered with prefs in onCreate and unregistered in onDestroy. The same instance must be
    * passed to both calls, or the unregister removes nothing.
    */
   public SharedPreferences.OnSharedPreferenceChangeListener prefsListener;   
   /**
    * The three loader ids share a base taken from the class hash and differ by one and two. If the
    * hash is Integer.MAX_VALUE, the additions wrap to negative values and the ids still stay
    * distinct.
    */
   private static final int countLoaderId = AutoResponseSettingsFragment.class.hashCode();
   private static final int responseLoaderId = countLoaderId + 1;
   private static final int scheduleLoaderId = countLoaderId + 2;
   /**
    * Tags under which these dialogs are shown. restoreDialogs looks dialogs up by the same
    * strings, so a tag changed in one place must change in both.
    */
   private static final String REPEAT_COUNT_DIALOG_TAG = "repeat_count_dialog_tag";   
   private static final String INTERVAL_DIALOG_TAG = "interval_dialog_tag";
   private View bodyRow;
   View clearRow;
   RepeatAdapter repeatAdapter;
   com.commonsware.cwac.merge.MergeAdapter adapter;
   View defaultEnabledRow;
   View subjectRow;
   View modeRow;
   private View emailAccountsRow;
   View storeLogRow;
   private View systemTrayRow;
   /**
    * Mode read from preferences in onCreate. Mode 0 builds the schedule, clear-history and repeat
    * rows and fills their previews. Any other value leaves them out, so those row fields stay
    * null.
    */
   int mode;
   View startDateRow;
   View startTimeRow;
   View endDateRow;
   View endTimeRow;
   /**
    * alertDialog and dialog each hold at most the one open dialog of their kind, so dismissDialogs
    * can close it before a new one opens.
    */
   AlertDialog alertDialog;
   /**
    * Set the first time populateList runs. Later loader deliveries then reuse the rows already in
    * the adapter instead of appending a second copy.
    */
   boolean loaded;
   DialogFragment dialog;
   /**
    * The alert cursor from the response loader, left on its first row. addRepeatRow and
    * onRepeatClick read columns from it at that position.
    */
   Cursor cursor;
   View popupRow;
   View wifiSleepRow;   
   /**
    * Static, so all instances share one reference. Each onCreate reassigns it to the default
    * preferences of the application context.
    */
   static SharedPreferences prefs;   
   /**
    * The identity of these listener objects matters. showDateDialog and showTimeDialog compare
    * against them to choose a dialog tag, and restoreDialogs hands the same objects to dialogs
    * recreated by the system.
    */
   private StartDateSetListener startDateListener = new StartDateSetListener(this);
   private StartTimeSetListener startTimeListener = new StartTimeSetListener(this);
   private EndDateSetListener endDateListener = new EndDateSetListener(this);
   private EndTimeSetListener endTimeListener = new EndTimeSetListener(this);
   private DndTimeListener timeDialogListener = new DndTimeListener(this);
   private RepeatCountListener repeatCountListener = new com.pelnozo.ooolib.fragment.RepeatCountListener(this);       
   private RepeatIntervalListener repeatIntervalListener = new RepeatIntervalListener(this);
   /**
    * Created in setupDoNotDisturb while the list is built, and used by onDoNotDisturbClick. It
    * stays null until populateList has run.
    */
   AnimatedRowAdapter doNotDisturbHelper = null;
   
   @SuppressLint("DefaultLocale")
   final String doNotDisturbSummary() {
      int startHour = prefs.getInt("do_not_disturb_start_hour", 0);
      int startMin = prefs.getInt("do_not_disturb_start_min", 0);
      int endHour = prefs.getInt("do_not_disturb_end_hour", 0);
      int endMin = prefs.getInt("do_not_disturb_end_min", 0);
      
      return String.format(Locale.getDefault(), "%02d:%02d - %02d:%02d", startHour, startMin, endHour, endMin);
   }
   
   private void clearResponses() {
      ActivityHelper.showToast(getActivity(), getString(
            StringResources.cleared), Toast.LENGTH_SHORT);
      // Deletes every row of the response table, since selection and arguments are null. The toast
      // above appears before the delete, whatever count it returns.
      int deleted = getActivity().getContentResolver().delete(
            ProviderUris.responseUri, null, null);
      // The count only chooses the log line; zero means the table was already empty.
      if (deleted <= 0) {         
         Logger.info(TAG, "no responses to clear");
      } else {
         Logger.info(TAG, "cleared responses: " + deleted);
      }
   }
   
   private void onDoNotDisturbClick(View v) {
      // The checkbox still shows the old state here, so the new state is its negation. The
      // preference, the checkbox and the helper row are all then set from that one value.
      CompoundButton chk = (CompoundButton) v.findViewById(ResourceIds.chk);
      boolean checked = chk.isChecked();
      boolean newChecked = !checked;                           
      if (AppConfig.isFreeVersion && newChecked) {
         ActivityHelper.showToast(getActivity(), 
               "Lite Version: Popup ignores do not disturb", Toast.LENGTH_LONG);
      }
      prefs.edit().putBoolean("enable_do_not_disturb", newChecked).commit();
      chk.setChecked(newChecked);      
      
      // When enabled, the helper row below is shown and this row takes a middle background so the
      // two look joined. When disabled, this row becomes the bottom of its group again.
      if (newChecked) {
         doNotDisturbHelper.setRowShown(true, true);
         v.setBackgroundResource(DrawableIds.selector_list_middle);
      } else {
         doNotDisturbHelper.setRowShown(false, false);
         v.setBackgroundResource(DrawableIds.selector_list_bottom);
      }      
   }   
   
   /**
    * Counts history rows by querying every column with no selection. A null cursor counts as 0,
    * and the cursor is closed in finally even if getCount throws.
    */
   private int countHistory() {
      int count = 0;
      ContentResolver resolver = getActivity().getContentResolver();
      Cursor cursor = null;
      try {
         cursor = resolver.query(ProviderUris.historyUri, null, null, null, null);
         if (cursor != null) {
            count = cursor.getCount();       
         }
      } finally {
         if (cursor != null) {
            cursor.close();
         }       
      }
      
      return count;
   }
   
   @SuppressLint("CommitTransaction")
   private void showDoNotDisturbDialog() {
       // Closes whatever dialog is open, so only one is held in dialog at a time.
       dismissDialogs();
       // The transaction is handed to DialogFragment.show, which adds the dialog and commits the
       // transaction itself.
       FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();                 
       dialog = TimeRangeDialog.newInstance(timeDialogListener);
       try {                                                                     
           int startHour = prefs.getInt("do_not_disturb_start_hour", 0);
           int startMin = prefs.getInt("do_not_disturb_start_min", 0);
           int endHour = prefs.getInt("do_not_disturb_end_hour", 0);
           int endMin = prefs.getInt("do_not_disturb_end_min", 0);
           // The days value defaults to DayFlags.ALL_DAYS while all times default to 0. A range
           // that was never saved therefore opens at 00:00 to 00:00 with the ALL_DAYS flags.
           int days = prefs.getInt("do_not_disturb_days", DayFlags.ALL_DAYS);
           Bundle args = new Bundle();                       
           args.putInt(TimeRangeDialog.KEY_START_HOUR, startHour);
           args.putInt(TimeRangeDialog.KEY_START_MIN, startMin);
           args.putInt(TimeRangeDialog.KEY_END_HOUR, endHour);
           args.putInt(TimeRangeDialog.KEY_END_MIN, endMin);
           args.putInt(TimeRangeDialog.KEY_DAYS, days);
           dialog.setArguments(args);
           // restoreDialogs searches for the "timeDialog" tag to reattach timeDialogListener after
           // recreation.
           dialog.show(ft, "timeDialog");             
       } catch (Exception e) {
           Log.e(TAG, e.toString());
       }
   }
   
   private void showStartTimeDialog() {
       // Missing keys read as 0 here, but startTimeText reads them as -1 to show "Not set". An
       // unset time therefore opens the picker at 00:00.
       int hour = prefs.getInt("start_hour", 0);
       int min = prefs.getInt("start_min", 0);
       showTimeDialog(hour, min, startTimeListener);
   }
   
   private void showStartDateDialog() {
       // Missing keys give 0/0/0, the unset marker used by formatDate. The month is the value
       // formatDate puts into Calendar.MONTH, so it counts from 0.
       int month = prefs.getInt("start_month", 0);
       int day = prefs.getInt("start_day", 0);
       int year = prefs.getInt("start_year", 0);
       showDateDialog(day, month, year, startDateListener);
   }
   
   private void showEndTimeDialog() {
       int hour = prefs.getInt("end_hour", 0);
       int min = prefs.getInt("end_min", 0);
       showTimeDialog(hour, min, endTimeListener);
   }
   
   private void showEndDateDialog() {
       int month = prefs.getInt("end_month", 0);
       int day = prefs.getInt("end_day", 0);
       int year = prefs.getInt("end_year", 0);
       showDateDialog(day, month, year, endDateListener);
   }
   
   /**  Create a new instance of this fragment  */
   public static final AutoResponseSettingsFragment newInstance() {
      return new AutoResponseSettingsFragment();
   } 
   
   /**
    * Maps a system Wi-Fi sleep policy constant to a label. Any value other than the three known
    * constants returns an empty string.
    */
   String describeWifiSleepPolicy(int value) {
      String policy = "";
      switch (value) {
      	case Settings.System.WIFI_SLEEP_POLICY_NEVER:
      	   policy = getString(StringResources.wifi_sleep_never);
      	   break;
      	case Settings.System.WIFI_SLEEP_POLICY_NEVER_WHILE_PLUGGED:
      	   policy = getString(StringResources.wifi_sleep_never_plugged);
      	   break;
      	case Settings.System.WIFI_SLEEP_POLICY_DEFAULT:
      	   policy = getString(StringResources.wifi_sleep_default); 
      	   break;
      }
      return policy;
   }
   
   @SuppressLint("CommitTransaction")
   private void showWifiSleepDialog() {
       dismissDialogs();
       FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();                 
       // wifiSleepListener is a field initialized at construction, so it is set before any click
       // can reach this method.
       dialog = WifiSleepDialog.newInstance(wifiSleepListener);
       try {                                                                     
           dialog.show(ft, "wifiSleep");             
       } catch (Exception e) {
           Log.e(TAG, e.toString());
       }
   }   
   
   //Helper method for showing date dialogs
   private void showDateDialog(int day, int month, int year, DateSetListener l) {
       dismissDialogs();
       FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();                 
       dialog = DatePickerFragment.newInstance(day, month, year, l);
       try {                                                                   
           Bundle args = new Bundle();
           args.putInt("type", 1);
          
           // The tag depends on which listener object was passed: startDateListener gets the start
           // tag, any other the end tag. These are the names restoreDialogs looks up.
           dialog.show(ft, l == startDateListener ? "start_date_dialog_tag" : "end_date_dialog_tag");
       } catch (Exception e) {
           Log.e(TAG, e.toString());
       }
   }     
   
   
   //Helper method for time dialogs.
   private void showTimeDialog(int hour, int min, TimePickerListener l) {
       dismissDialogs();
       FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();                 
       dialog = TimePickerFragment.newInstance(hour, min, l);
       try {                                                                   
           // Same rule as for dates: startTimeListener selects the start tag and any other
           // listener the end tag.
           dialog.show(ft, l == startTimeListener ? "start_time_dialog_tag" : "end_time_dialog_tag");
       } catch (Exception e) {
           Log.e(TAG, e.toString());
       }
   }                
   
   /**
    * After a configuration change, the FragmentManager recreates dialog fragments but not their
    * listener objects, so each dialog found by its tag gets the matching listener from this
    * instance. Every hit also replaces dialog, so if several are present, the last one checked is
    * the one dismissDialogs will close. The bundle only signals that a restore happened; its
    * contents are not read.
    */
   private void restoreDialogs(Bundle savedInstanceState) {
      FragmentManager fm = getSherlockActivity().getSupportFragmentManager();
      Fragment wifiSleepFragment = fm.findFragmentByTag("wifiSleep");
      if (wifiSleepFragment != null) {
         dialog = (DialogFragment) wifiSleepFragment;
         ((WifiSleepDialog) dialog).setListener(wifiSleepListener);
      }
      Fragment timeRangeFragment = fm.findFragmentByTag("timeDialog");
      if (timeRangeFragment != null) {
         dialog = (DialogFragment) timeRangeFragment;
         ((TimeRangeDialog) dialog).setListener(timeDialogListener);
      }  
      Fragment repeatCountFragment = fm.findFragmentByTag(REPEAT_COUNT_DIALOG_TAG);
      if (repeatCountFragment != null) {
         dialog = (DialogFragment) repeatCountFragment;
         ((RepeatCountDialog) dialog).setListener(repeatCountListener);
      }
      Fragment intervalFragment = fm.findFragmentByTag(INTERVAL_DIALOG_TAG);
      if (intervalFragment != null) {
         dialog = (DialogFragment) intervalFragment;
         ((RepeatIntervalDialog) dialog).setListener(repeatIntervalListener);
      }   
      Fragment subjectFragment = fm.findFragmentByTag("tag_subject");
      if (subjectFragment != null) {
         dialog = (DialogFragment) subjectFragment;
         ((TextInputDialog) dialog).setListener(subjectListener);
      }        
      Fragment startDateFragment = fm.findFragmentByTag("start_date_dialog_tag");
      if (startDateFragment != null) {
         dialog = (DialogFragment) startDateFragment;
         ((DatePickerFragment) dialog).setListener(startDateListener);
      }
      Fragment endDateFragment = fm.findFragmentByTag("end_date_dialog_tag");
      if (endDateFragment != null) {
         dialog = (DialogFragment) endDateFragment;
         ((DatePickerFragment) dialog).setListener(endDateListener);
      }
      Fragment startTimeFragment = fm.findFragmentByTag("start_time_dialog_tag");
      if (startTimeFragment != null) {
         dialog = (DialogFragment) startTimeFragment;
         ((TimePickerFragment) dialog).setListener(startTimeListener);
      }
      Fragment endTimeFragment = fm.findFragmentByTag("end_time_dialog_tag");
      if (endTimeFragment != null) {
         dialog = (DialogFragment) endTimeFragment;
         ((TimePickerFragment) dialog).setListener(endTimeListener);
      }
   }
      
   /**
    * Closes the tracked fragment dialog and the tracked AlertDialog. A field is cleared only after
    * its dismiss returns normally; a thrown exception is printed and the reference stays in place.
    */
   private void dismissDialogs() {
      if (dialog != null) {
         try {
            dialog.dismiss();   
            dialog = null;
         }
         catch(Exception e) {
            e.printStackTrace();
         }
      }
      if (alertDialog != null) {
         try {
            alertDialog.dismiss();
            alertDialog = null;
         }
         catch(Exception e) {
            e.printStackTrace();
         }
      }      
   }
   
   /**
    * Pads each one-digit part with a leading zero: 7 and 5 give "07:05", and 13 and 45 give
    * "13:45". Either value being -1, the default used by startTimeText and endTimeText, yields
    * "Not set".
    */
   String formatTime(int hour, int min) {
       if (hour == -1 || min == -1) {
           return "Not set";
       }
       String hourText = hour + "";
       if (hourText.length() == 1) {
           hourText = "0" + hourText;
       }
       String minText = min + "";
       if (minText.length() == 1) {
           minText = "0" + minText;
       }        
       return hourText + ":" + minText;
   }
   
   String formatDate(int day, int month , int year) {
       // 0/0/0 is the unset marker, matching the defaults in startDateText and endDateText.
       if (day == 0 && month == 0 && year == 0) {
           return "Not set";
       }
       Calendar cal = Calendar.getInstance();
       cal.set(Calendar.YEAR, year);
       // Calendar.MONTH counts from 0, so day 3 and month 0 become the 3rd of January.
       cal.set(Calendar.MONTH, month);
       cal.set(Calendar.DAY_OF_MONTH, day);
       // The time of day is cleared to midnight before the date is formatted with the device date
       // format from the application context.
       cal.set(Calendar.HOUR_OF_DAY, 0);
       cal.set(Calendar.MINUTE, 0);
       cal.set(Calendar.SECOND, 0);
       cal.set(Calendar.MILLISECOND, 0);            
       Date date = new Date();
       date.setTime(cal.getTimeInMillis());
       return DateFormat.getDateFormat(getActivity().getApplicationContext()).format(date);
   }      

   void setModePreview(int mode) {
      TextView preview = (TextView) modeRow.findViewById(ResourceIds.txt_preview);
      // Mode 0 shows the ooo label; every other value shows the general label.
      if (mode == 0) {
         preview.setText(StringResources.ooo);
      }
      else {
         preview.setText(StringResources.general);
      }
   }
   
   /**
    * Title, text, hint and type travel in the arguments bundle, which a fragment keeps when it is
    * recreated. Only the callback has to be reattached, which restoreDialogs does for the
    * "tag_subject" tag.
    */
   final void showTextDialog(String tag, String title, String text, String hint, int type, TextInputCallback l) {
       dismissDialogs();
       FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();                 
       dialog = TextInputDialog.newInstance(l);
       Bundle args = new Bundle();                                                                            
       args.putString("title", title);
       args.putString("text", text);
       args.putString("hint", hint);
       args.putInt("type", type);
       dialog.setArguments(args);
       try {                                                                   
           dialog.show(ft, tag);                        
       } catch (Exception e) {
           Log.e(TAG, e.toString());
       }
   }   
   
   /**
    * The helper starts with an empty view list of capacity 1 and is merged directly after the
    * checkbox row, so its content follows that row in the list. If the feature is on, it is shown
    * at once and the checkbox row switches to a middle background. Otherwise it starts hidden and
    * the row keeps the bottom background set in addDoNotDisturbRow.
    */
   private void setupDoNotDisturb(View row) {
      boolean checked = prefs.getBoolean("enable_do_not_disturb", false);
      doNotDisturbHelper = new AnimatedRowAdapter(this, getActivity(), new Vector<View>(1));
      if (checked) {
         doNotDisturbHelper.setRowShown(true, false);
         row.setBackgroundResource(DrawableIds.selector_list_middle);
      } else {
         doNotDisturbHelper.setRowShown(false, false);
      }
      adapter.addAdapter(doNotDisturbHelper);
   }
   
   /**
    * These listeners are created with the instance, so they already exist when onCreate calls
    * restoreDialogs.
    */
   ModePickerListener modeListener = new ModePickerListener(this);
   SubjectEditListener subjectListener = new SubjectEditListener(this);
   WifiSleepPickerListener wifiSleepListener = new WifiSleepPickerListener(this);
   
   private void showModeDialog(ModeListener l) {
      // Follows the same order as the other dialogs: close the current one, create the new one,
      // keep it in dialog, then show it.
      dismissDialogs();
      FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();                 
      dialog = ModeDialog.newInstance(l);
      try {                                                                   
          Bundle args = new Bundle();
          args.putInt("type", 1);
          dialog.show(ft, "date_dialog_tag");             
      } catch (Exception e) {
          Log.e(TAG, e.toString());
      }
   }   
   
   @SuppressLint("CommitTransaction")
   private void showRepeatCountDialog(RepeatCountListener l) {
       dismissDialogs();
       FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();                 
       dialog = RepeatCountDialog.newInstance(l);
       try {                                                                                        
           dialog.show(ft, REPEAT_COUNT_DIALOG_TAG);             
       } catch (Exception e) {
           Log.e(TAG, e.toString());
       }
   }      
   
   @SuppressLint("CommitTransaction")
   private void showRepeatIntervalDialog(RepeatIntervalCallback l) {
       dismissDialogs();
       FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();                 
       dialog = RepeatIntervalDialog.newInstance(l);
       try {                                                                                        
           dialog.show(ft, INTERVAL_DIALOG_TAG);             
       } catch (Exception e) {
           Log.e(TAG, e.toString());
       }
   }       
   
   private void openEmailAccounts() {
      ActivityHelper.openActivity(getActivity(), AccountActivity.class);
   }
   
   private void openLog() {
      ActivityHelper.openActivity(getActivity(), LogActivity.class);
   }
   
   private String startDateText() {
      // Date parts default to 0 so formatDate's 0/0/0 test produces "Not set". The time helpers
      // below default to -1 for formatTime's test instead.
      return formatDate(prefs.getInt("start_day", 0), prefs.getInt("start_month", 0), prefs.getInt("start_year", 0));
   }
   
   private String endDateText() {
      return formatDate(prefs.getInt("end_day", 0), prefs.getInt("end_month", 0), prefs.getInt("end_year", 0));
   }   
   
   private String startTimeText() {
      return formatTime(prefs.getInt("start_hour", -1), prefs.getInt("start_min", -1));
   }   
   
   private String endTimeText() {
      return formatTime(prefs.getInt("end_hour", -1), prefs.getInt("end_min", -1));
   }     
   
   private void onTimeRowClick() {
      showDoNotDisturbDialog();
   }
   
   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // The rows draw their own selector backgrounds, so the list selector is made transparent.
      getListView().setSelector(android.R.color.transparent); //Disable check rows selected state      
      // Only the response loader starts here. The count loader updates the email accounts row,
      // which exists only after populateList, so it starts from populateFromCursor.
      getActivity().getSupportLoaderManager().initLoader(responseLoaderId, null, this);
      getListView().forceLayout();
   }
   
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent intent) {
      super.onActivityResult(requestCode, resultCode, intent);
      // Only results with request code 128 that carry extras are handled, and only once the body
      // row exists. The "text" extra is saved as the message of alert row 1 and then shown through
      // Html.fromHtml, so it is treated as HTML.
      if (intent != null) {
         Bundle extras = intent.getExtras();
         if (extras != null) {
            if (requestCode == 128) {
               if (bodyRow != null) {
                  RichEditText edtRichText = (RichEditText)bodyRow.findViewById(ResourceIds.edt);
                  String newBody = extras.getString("text");                                                  
                  ContentResolver cr = getActivity().getContentResolver();
                  ContentValues cv = new ContentValues();
                  cv.put("message", newBody);
                  int result = cr.update(ProviderUris.alertUri, cv, "_id=?", new String[]{"1"});
                  if (result <= 0) {
                     Log.e("", "");
                  }
                  edtRichText.setText(Html.fromHtml(newBody));
               }
            }
         }
      }
   }
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);   
      // Listeners are reattached to dialogs that survived recreation before the rest of the setup
      // runs.
      if (savedInstanceState != null) {
         restoreDialogs(savedInstanceState);         
      }
      // The preference listener registered here is removed in onDestroy. It hears every preference
      // written by the click handlers in this class.
      prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
      mode = prefs.getInt("mode", 0);
      prefsListener = new PreferenceChangeListener(this);
      prefs.registerOnSharedPreferenceChangeListener(prefsListener);      
      
      // The merge adapter starts empty. populateList appends rows to it, and it becomes the list
      // adapter only after a non-empty response cursor arrives.
      adapter = new com.commonsware.cwac.merge.MergeAdapter();
      // The options menu hooks are empty and onOptionsItemSelected returns false, so no menu item
      // is handled here.
      setHasOptionsMenu(true);
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {      
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
         Bundle savedInstanceState) {
      Log.i(TAG, "onCreateView()");
      // Inflated with a null parent, so layout parameters from the XML root are not resolved
      // against the container.
      return inflater.inflate(LayoutIds.list, null);
   }
   
   @Override
   public void onDestroy() {      
      // Only the fragment dialog is dismissed here, and any exception is ignored. The preference
      // listener is removed before super.onDestroy.
      if (dialog != null) {
         try {
            dialog.dismiss();   
         }
         catch(Exception e) {
         }
      }
      prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
      super.onDestroy();
   }     
   
   private void onAlertsEnabledClick(View v) {
      CompoundButton chk = (CompoundButton) v.findViewById(ResourceIds.chk);
      // The new state is the negation of the checkbox. Turning the feature off asks whether to
      // clear history when any history rows exist. The preference is still written and the
      // checkbox flipped at once, without waiting for the answer, and MailUtils.broadcastRefresh
      // is then called.
      boolean enable = !chk.isChecked();      
      if (!enable) {
         if (countHistory() > 0) {
            showClearConfirmation();
         }
      }             
      prefs.edit().putBoolean("alerts_enabled", enable).commit();                
      chk.setChecked(enable);                  
      MailUtils.broadcastRefresh(getActivity().getApplicationContext());
   }
   
   private void onPopupClick(View v) {
      CompoundButton chk = (CompoundButton) v.findViewById(ResourceIds.chk);
      boolean checked = !chk.isChecked();
      // In the free version, turning popups off closes any open dialog and shows a warning, and
      // the change is still saved.
      if (AppConfig.isFreeVersion && !checked) {
         dismissDialogs();
         alertDialog = MailUtils.showAlertDialog(getSherlockActivity(), 
                  getString(StringResources.warning), getString(StringResources.lite_popup_disabled));
      }
      // Two separate commits write the elapsed-realtime moment of the change, then the new flag,
      // so the time is stored before the flag.
      prefs.edit().putLong("show_popup_nofications_time", SystemClock.elapsedRealtime()).commit();
      prefs.edit().putBoolean("show_popup_nofications", checked).commit();
      chk.setChecked(checked);
   }   

   @Override
   public void onListItemClick(ListView l, View v, int position, long id) {
      // Dispatch keys on the id each row received when it was built. Rows without a matching id,
      // such as space rows, headers, the subject row and the body row, fall through and do
      // nothing. The int ids widen to long, so the comparison is exact.
      long viewId = v.getId();
      if (viewId == ResourceIds.alerts_enabled) {                        
         onAlertsEnabledClick(v);
      }
      else if (viewId == ResourceIds.default_enabled) {
         onDefaultEnabledClick(v);
      }
      else if (viewId == ResourceIds.clear) {
         clearResponses();         
      }
      else if (viewId == ResourceIds.mode) {         
         onModeClick(v);        
      }                                                          
      else if (viewId == ResourceIds.show_popup_notifications) {
         onPopupClick(v);
      }
      else if (viewId == ResourceIds.system_tray_notifications) {
         onSystemTrayClick(v);
      }
      else if (viewId == ResourceIds.wifi_sleep_policy) {
         onWifiSleepClick(v);
      }
      else if (viewId == ResourceIds.enable_do_not_disturb) {
         onDoNotDisturbClick(v);
      }
      else if (viewId == ResourceIds.time) {
         onTimeRowClick();
      }
      else if (viewId == ResourceIds.email_accounts) {
         openEmailAccounts();
      }
      else if (viewId == ResourceIds.store_log_to_file) {
         onLogFileClick(v);         
      }
      else if (viewId == ResourceIds.view_log) {
         openLog();
      }
      else if (viewId == ResourceIds.transfer_settings_and_data) {
         ActivityHelper.openActivity(getActivity(), TransferActivity.class);
      }
      else if (viewId == ResourceIds.popup_style) {
         ActivityHelper.openActivity(getActivity(), PopupListActivity.class);
      }
      else if (viewId == ResourceIds.start_date) {
         showStartDateDialog();
      }
      else if (viewId == ResourceIds.start_time) {
         showStartTimeDialog();
      }       
      else if (viewId == ResourceIds.end_date) {
         showEndDateDialog();
      }
      else if (viewId == ResourceIds.end_time) {
         showEndTimeDialog();
      }
      else if (viewId == ResourceIds.repeat_response) {
         onRepeatClick(v);
      }
      else if (viewId == ResourceIds.repeat_count) {
         onRepeatCountClick();
      }   
      else if (viewId == ResourceIds.repeat_interval) {
         onRepeatIntervalClick();
      }            
   }   
   
   private void onSystemTrayClick(View v) {
      // Reads the checkbox through the systemTrayRow field rather than v. This handler only runs
      // for the id that field's row was given.
      CompoundButton chk = (CompoundButton) systemTrayRow.findViewById(ResourceIds.chk);
      boolean checked = !chk.isChecked();
      prefs.edit().putBoolean("show_system_tray_notifications", checked).commit();
      chk.setChecked(checked);
   }      
   
   private void onWifiSleepClick(View v) {
      showWifiSleepDialog();
   }
   
   private void onModeClick(View v) {
      showModeDialog(modeListener);
   }
   
   private void onDefaultEnabledClick(View v) {
      CompoundButton chk = (CompoundButton) v.findViewById(ResourceIds.chk);
      // The checkbox flips first, then alert row 1 gets the new enabled value. The row id is fixed
      // at 1 rather than read from the cursor.
      boolean enable = !chk.isChecked();                   
      chk.setChecked(enable);               
      ContentResolver cr = getActivity().getContentResolver();
      ContentValues cv = new ContentValues();
      cv.put("enabled", enable);
      int result = cr.update(ProviderUris.alertUri, cv, "_id=?", new String[]{"1"});
      if (result <= 0) {
         Log.e("", "");
      }       
   }      
   
   private void onRepeatClick(View v) {
      CompoundButton chk = (CompoundButton) v.findViewById(ResourceIds.chk);
      boolean enable = !chk.isChecked();                   
      chk.setChecked(enable);
      // Top when on and singleton when off: the same rule addRepeatRow applies when the row is
      // built.
      if (enable) {
         v.setBackgroundResource(DrawableIds.selector_list_top);
      } else {
         v.setBackgroundResource(DrawableIds.selector_list_singleton);
      }
      // The repeat adapter is told the new state before the value is saved.
      repeatAdapter.setAllRepeat(enable, true);
      ContentResolver cr = getActivity().getContentResolver();
      ContentValues cv = new ContentValues();
      cv.put("repeat", enable);
      // The update targets the alert row whose _id the shared cursor is on. That needs the cursor
      // still on the row that populateFromCursor moved to first.
      int id = cursor.getInt(cursor.getColumnIndex("_id"));
      cr.update(ProviderUris.alertUri, cv, 
            "_id=?", new String[] { Integer.toString(id)});
   }      
   
   private void onLogFileClick(View v) {
      CompoundButton chk = (CompoundButton) v.findViewById(ResourceIds.chk);
      boolean checked = !chk.isChecked();      
      prefs.edit().putBoolean("log_file", checked).commit();            
      chk.setChecked(checked);                 
   }  
   
   private void onRepeatCountClick() {
      showRepeatCountDialog(repeatCountListener);
   }    
   
   private void onRepeatIntervalClick() {
      showRepeatIntervalDialog(repeatIntervalListener);
   }      
   
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {      
      return false;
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
      // Each resume updates the session held by SessionManager, passing the application context.
      SessionManager.getInstance(getActivity().getApplicationContext()).updateSession(
            getActivity().getApplicationContext());
   }
   
   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);                        
      // After saving, the visible hint is forced back to true, which also runs the override below
      // and logs.
      setUserVisibleHint(true);      
   }
   
   final void populateList() {
      // populateFromCursor calls this on every non-empty response delivery, so the loaded flag
      // limits building to the first call. The order of the adds is the order rows appear:
      // accounts, alert and default response rows, repeat in mode 0, options, notifications,
      // diagnostics, then a trailing space.
      if (!loaded) {
         loaded = true;
         addEmailAccountsRow();
         buildRows();
         if (mode == 0) {
            addRepeatRow();            
         }
         addOptionsRow();
         addNotificationRows();
         addDiagnosticsRows();
         adapter.addView(RowViews.createSpaceRow(getActivity()));         
         // Previews are filled after every row exists. These four rows are built only in mode 0,
         // so in other modes their fields are null and must not be touched.
         if (mode == 0) {
            TextView txtPreview = (TextView) startDateRow.findViewById(ResourceIds.txt_preview);
            String text = startDateText();
            txtPreview.setText(text);
            
            txtPreview = (TextView) startTimeRow.findViewById(ResourceIds.txt_preview);
            text = startTimeText();
            txtPreview.setText(text);
            
            
            txtPreview = (TextView) endDateRow.findViewById(ResourceIds.txt_preview);
            text = endDateText();
            txtPreview.setText(text);
            
            txtPreview = (TextView) endTimeRow.findViewById(ResourceIds.txt_preview);
            text = endTimeText();
            txtPreview.setText(text);                                 
         }
      }
   }

   private void buildRows() {
      addAlertRows();
      adapter.addView(RowViews.createSpaceRow(getActivity()));
      adapter.addView(RowViews.createHeaderRow(getActivity(), "Default Response"));
      addDefaultEnabledRow();
      // Schedule rows sit between the enabled row and the subject row, so in mode 0 the subject
      // row stays a middle row of the same group.
      if (mode == 0) {
         addStartDateRow();
         addStartTimeRow();
         addEndDateRow(); 
         addEndTimeRow();
      }
      addSubjectRow();
      addBodyRow();
      addLeaveBlankRow();
   }      
   
   /**
    * The checkbox of the alerts row defaults to true when the preference is missing. The
    * clear-history row exists only in mode 0, and the mode row ends the group in either case.
    */
   private void addAlertRows() {
      adapter.addView(RowViews.createSpaceRow(getActivity()));
      View row = RowViews.createCheckboxRow(getActivity(), 
            StringResources.enable_ooo, 
            StringResources.hint_enable_ooo);
      row.setBackgroundResource(DrawableIds.selector_list_top);
      row.setId(ResourceIds.alerts_enabled);
      adapter.addView(row, true);
      CompoundButton chk = (CompoundButton) row.findViewById(ResourceIds.chk);      
      chk.setChecked(prefs.getBoolean("alerts_enabled", true));
      // The row is made non-focusable and non-clickable so it does not consume the touch itself,
      // which lets the ListView receive it and call onListItemClick.
      row.setFocusableInTouchMode(false);
      row.setFocusable(false);
      row.setClickable(false);
      if (mode == 0) {
         clearRow = RowViews.createTextRow(getActivity(), 
               StringResources.clear_history, 
               StringResources.hint_clear_history);
         clearRow.setBackgroundResource(DrawableIds.selector_list_middle);
         clearRow.setId(ResourceIds.clear);
         adapter.addView(clearRow, true);
      }      
      // This local reads the preference again and shadows the field; it only feeds setModePreview.
      int mode = prefs.getInt("mode", 0);
      modeRow = RowViews.createTextPreviewRow(getActivity(), 
            StringResources.mode, "", StringResources.hint_mode);
      setModePreview(mode);                  
      modeRow.setBackgroundResource(DrawableIds.selector_list_bottom);
      modeRow.setId(ResourceIds.mode); 
      adapter.addView(modeRow, true);
   }     
   
   private void addDefaultEnabledRow() {
      defaultEnabledRow = RowViews.createCheckboxRow(getActivity(), StringResources.enabled,
                             StringResources.hint_enable_default);
      defaultEnabledRow.setId(ResourceIds.default_enabled);                          
      defaultEnabledRow.setBackgroundResource(DrawableIds.selector_list_top);
      CompoundButton chk = (CompoundButton) defaultEnabledRow.findViewById(ResourceIds.chk);
      // Starts checked. populateFromCursor overwrites it with the enabled column when the alert
      // row arrives.
      chk.setChecked(true);                  
      adapter.addView(defaultEnabledRow, true);      
   }   
   
   private void addStartDateRow() {
      startDateRow = RowViews.createTextPreviewRow(getActivity(), StringResources.start_date,
            "", StringResources.hint_start_date);
      startDateRow.setBackgroundResource(DrawableIds.selector_list_middle);
      startDateRow.setId(ResourceIds.start_date); 
      adapter.addView(startDateRow, true);         
   }      
   
   private void addStartTimeRow() {
      startTimeRow = RowViews.createTextPreviewRow(getActivity(), StringResources.start_time,
                         "", StringResources.hint_start_time);
      startTimeRow.setBackgroundResource(DrawableIds.selector_list_middle);
      startTimeRow.setId(ResourceIds.start_time);         
      adapter.addView(startTimeRow, true);
   }        
   
   private void addEndDateRow() {
      endDateRow = RowViews.createTextPreviewRow(getActivity(), StringResources.end_date,
            "", StringResources.hint_end_date);
      endDateRow.setBackgroundResource(DrawableIds.selector_list_middle);
      endDateRow.setId(ResourceIds.end_date); 
      adapter.addView(endDateRow, true);         
   }      
   
   private void addEndTimeRow() {
      endTimeRow = RowViews.createTextPreviewRow(getActivity(), StringResources.end_time,
                         "", StringResources.hint_end_time);
      endTimeRow.setBackgroundResource(DrawableIds.selector_list_middle);
      endTimeRow.setId(ResourceIds.end_time);         
      adapter.addView(endTimeRow, true);
   }     
   
   private void addSubjectRow() {
      LayoutInflater inflater = getLayoutInflater(null);
      subjectRow = inflater.inflate(LayoutIds.row_subject, null);
      if (prefs.getInt("mode", 0) == 1) {
         subjectRow.setBackgroundResource(DrawableIds.selector_list_middle); 
      }
      else {
         subjectRow.setBackgroundResource(DrawableIds.selector_list_middle);
      }
      subjectRow.setId(ResourceIds.subject);
      TextView txtHint = (TextView) subjectRow.findViewById(ResourceIds.txt_hint);
      txtHint.setText("The subject for the default response");
      txtHint.setVisibility(View.VISIBLE);
      // The subject is not typed in place: the field takes no focus, and a click goes to
      // AutoResponseSubjectClickListener.
      EditText edtSubject = (EditText) subjectRow.findViewById(ResourceIds.edt);
      edtSubject.setOnClickListener(new AutoResponseSubjectClickListener(this));
      edtSubject.setFocusable(false);
      edtSubject.setFocusableInTouchMode(false);  
      adapter.addView(subjectRow, true);              
   }      
   
   private void addBodyRow() {
      LayoutInflater inflater = getLayoutInflater(null);
      bodyRow = inflater.inflate(LayoutIds.row_body, null);
      bodyRow.setBackgroundResource(DrawableIds.selector_list_bottom);
      bodyRow.setId(ResourceIds.body);                 
      TextView txtHint = (TextView) bodyRow.findViewById(ResourceIds.txt_hint);
      txtHint.setText("The body for the default response");
      txtHint.setVisibility(View.VISIBLE);
      RichEditText edtBody = (RichEditText) bodyRow.findViewById(ResourceIds.edt);      
      // A null key listener and no focus make the body field read-only here. Apart from
      // populateFromCursor, only onActivityResult for request code 128 sets its text in this
      // class.
      edtBody.setKeyListener(null);
      edtBody.setOnClickListener(new AutoResponseMessageClickListener(this));
      edtBody.setFocusable(false);
      edtBody.setFocusableInTouchMode(false);
      adapter.addView(bodyRow, true); 
   }         
   
   private void addEmailAccountsRow() {
      adapter.addView(RowViews.createSpaceRow(getActivity()));
      emailAccountsRow = RowViews.createTextPreviewRow(getActivity(), StringResources.email_accounts,
            "", StringResources.hint_email_accounts);
      emailAccountsRow.setBackgroundResource(DrawableIds.selector_list_singleton);
      emailAccountsRow.setId(ResourceIds.email_accounts); 
      adapter.addView(emailAccountsRow, true);
   }      
   
   private void addOptionsRow() {
      // The Wi-Fi sleep row is the top of this group and the transfer row the bottom.
      adapter.addView(RowViews.createHeader(getActivity(), StringResources.options));
      addWifiSleepRow();
      View transferRow = RowViews.createTextRow(getActivity(), StringResources.transfer_settings_and_data,
            StringResources.hint_transfer_settings_and_data);
      transferRow.setBackgroundResource(DrawableIds.selector_list_bottom);
      transferRow.setId(ResourceIds.transfer_settings_and_data);
      adapter.addView(transferRow, true);
   }
   
   /**
    * Reads repeat, repeatCount and repeatInterval from the current cursor row, so it must run
    * after populateFromCursor has moved the cursor to the first row. Only a stored 1 counts as
    * checked. The repeat adapter starts with an empty list of capacity 2 and is merged directly
    * after the checkbox row.
    */
   private void addRepeatRow() {
      adapter.addView(RowViews.createSpaceRow(getActivity()));
      View row = RowViews.createCheckboxRow(getActivity(), StringResources.repeat_response,
            StringResources.hint_repeat_response);
      row.setId(ResourceIds.repeat_response);
      boolean checked = cursor.getInt(cursor.getColumnIndex("repeat")) == 1;         
      
      if (checked) {
         row.setBackgroundResource(DrawableIds.selector_list_top);
      } else {
         row.setBackgroundResource(DrawableIds.selector_list_singleton);
      }
      CompoundButton chk = (CompoundButton) row.findViewById(ResourceIds.chk);
      chk.setChecked(checked);
      adapter.addView(row, true);      
      
      int repeatCount = cursor.getInt(cursor.getColumnIndex("repeatCount"));
      int repeatInterval = cursor.getInt(cursor.getColumnIndex("repeatInterval"));
      repeatAdapter = new RepeatAdapter(getActivity(), new ArrayList<View>(2), repeatCount, repeatInterval);
      repeatAdapter.setAllRepeat(checked, false);
      adapter.addAdapter(repeatAdapter);
   }
   
   private void addNotificationRows() {
      // Group backgrounds run top for the tray row, middle for popup and popup style, and bottom
      // for do-not-disturb until setupDoNotDisturb changes it.
      adapter.addView(RowViews.createHeader(getActivity(), StringResources.notifications));
      addSystemTrayRow();
      addPopupRow();      
      View popupStyleRow = RowViews.createTextRowSimple(getActivity(), StringResources.popup_style);
      popupStyleRow.setBackgroundResource(DrawableIds.selector_list_middle);
      popupStyleRow.setId(ResourceIds.popup_style);
      adapter.addView(popupStyleRow, true);
      // The do-not-disturb row is added first and then passed to setupDoNotDisturb, which appends
      // the helper after it and may restyle the row.
      setupDoNotDisturb(addDoNotDisturbRow());
   }   
   
   private void addSystemTrayRow() {
      systemTrayRow = RowViews.createCheckboxRow(getActivity(), StringResources.system_tray_notifications,
                         StringResources.hint_system_tray);
      systemTrayRow.setBackgroundResource(DrawableIds.selector_list_top);
      systemTrayRow.setId(ResourceIds.system_tray_notifications);
      adapter.addView(systemTrayRow, true);
      CompoundButton chk = (CompoundButton) systemTrayRow.findViewById(ResourceIds.chk);      
      chk.setChecked(prefs.getBoolean("show_system_tray_notifications", true));      
   }   
   
   private void addPopupRow() {
      popupRow = RowViews.createCheckboxRow(getActivity(), StringResources.show_popup_notifications,
                                      StringResources.hint_popup);
      popupRow.setBackgroundResource(DrawableIds.selector_list_middle);
      popupRow.setId(ResourceIds.show_popup_notifications);
      adapter.addView(popupRow, true);
      CompoundButton chk = (CompoundButton) popupRow.findViewById(ResourceIds.chk);      
      chk.setChecked(prefs.getBoolean("show_popup_nofications", true));
   }   
   
   public AlertDialog showClearConfirmation() {
      // Yes runs ConfirmClearListener and No runs DismissDialogListener, each given this fragment.
      // The dialog is kept in alertDialog so dismissDialogs can close it.
      alertDialog = new AlertDialog.Builder(getActivity()).create();     
      alertDialog.setTitle("Clear?");
      alertDialog.setMessage("Clear auto response history?");
      alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, 
            getString(android.R.string.yes), 
            new ConfirmClearListener(this));
      alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, 
            getString(android.R.string.no), 
            new DismissDialogListener(this));
      alertDialog.show();
      return alertDialog;
   }   
   
   private void addWifiSleepRow() {
      // Reads the system Wi-Fi sleep policy, with the default policy when the setting is absent,
      // and shows its label as the row preview.
      int value = Settings.System.getInt(getActivity().getContentResolver(), 
            android.provider.Settings.System.WIFI_SLEEP_POLICY, 
            Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
      wifiSleepRow = RowViews.createTextPreviewRow(getActivity(), 
            StringResources.wifi_sleep_policy, describeWifiSleepPolicy(value),
            StringResources.hint_wifi_sleep_policy);
      wifiSleepRow.setBackgroundResource(DrawableIds.selector_list_top);
      wifiSleepRow.setId(ResourceIds.wifi_sleep_policy);
      adapter.addView(wifiSleepRow, true);
   }   
   
   /**
    * Returns the row so the caller can pass it to setupDoNotDisturb. The bottom background set
    * here is replaced with a middle one when the feature is on.
    */
   View addDoNotDisturbRow() {      
      final View row = RowViews.createCheckboxRow(getActivity(), 
            StringResources.enable_do_not_disturb,
            StringResources.hint_enable_do_not_disturb);
      CompoundButton chk = (CompoundButton) row.findViewById(ResourceIds.chk);      
      chk.setChecked(prefs.getBoolean("enable_do_not_disturb", false));
      row.setBackgroundResource(DrawableIds.selector_list_bottom);            
      row.setId(ResourceIds.enable_do_not_disturb); 
      adapter.addView(row, true);
      return row;
   }   
   
   private void addDiagnosticsRows() {
      adapter.addView(RowViews.createHeader(getActivity(), StringResources.diagnostics));
      addStoreLogRow();
      addViewLogRow();
   }
   
   private void addStoreLogRow() {
      storeLogRow = RowViews.createCheckboxRow(getActivity(), StringResources.store_log_to_file,
            StringResources.hint_store_to_log_file);
      storeLogRow.setBackgroundResource(DrawableIds.selector_list_top);
      storeLogRow.setId(ResourceIds.store_log_to_file);
      adapter.addView(storeLogRow, true);
      CompoundButton chk = (CompoundButton) storeLogRow.findViewById(ResourceIds.chk);      
      chk.setChecked(prefs.getBoolean("log_file", false));
   }
   
   private void addViewLogRow() {
      View viewLogRow = RowViews.createTextRow(getActivity(), StringResources.view_log,
            StringResources.hint_view_logs);
      viewLogRow.setBackgroundResource(DrawableIds.selector_list_bottom);
      viewLogRow.setId(ResourceIds.view_log);
      adapter.addView(viewLogRow, true);
   }   
   
   private void addLeaveBlankRow() {
      // The false flag adds the footer as a disabled item, so taps on it are not delivered as list
      // item clicks.
      adapter.addView(RowViews.createFooterRow(getActivity(), StringResources.leave_blank), false);
   }   
   
   @Override
   public void onStop() {
      super.onStop();
   }     
   
   @Override
   public void setUserVisibleHint(boolean isVisibleToUser) {
      super.setUserVisibleHint(isVisibleToUser);
      if (isVisibleToUser) {
         Log.i(TAG, "settings fragment visibible");                  
      }
   }     

   /**
    * The count loader selects non-hidden accounts. It projects only _id, because only the row
    * count is used. The response loader selects alerts of type 1, and the schedule loader selects
    * schedule rows for alert 1. An unknown id is logged, and null is returned.
    */
   @Override
   public Loader onCreateLoader(int loaderId, Bundle args) {
      Log.i(TAG, "onCreateLoader: Loading");
      Loader loader = null;
      if (loaderId == countLoaderId) {   
         String selection = "hidden=0";
         loader = new CursorLoader(getActivity(), ProviderUris.accountUri, new String[]{"_id"}, 
                  selection, null, null);                                       
      }         
      else if (loaderId == responseLoaderId) {
         loader = new CursorLoader(getActivity(), ProviderUris.alertUri, 
               null, "type=1", null, null);   
      }         
      else if (loaderId == scheduleLoaderId) {
         // The single selection argument is the string "1", bound to the placeholder in
         // "alert_id=?".
         loader = new CursorLoader(getActivity(), ProviderUris.scheduleUri, 
               null, "alert_id=?",
               new String[]{"" + 1},
               null);   
      }       
      else {
         Log.e(TAG, "error no loader support");
      }
      return loader;
   }   
   
   /**
    * Receives every loader result. For the count loader, the accounts preview shows the number of
    * rows. For the response loader, the cursor is stored even when null or empty, but building
    * rows, setting the adapter and filling fields happen only for a non-empty cursor. Other ids
    * fall through with no change.
    */
   public void populateFromCursor(Loader loader, Cursor data) {
      Log.i(TAG, "onLoadFinished(): Finishing");
      int loaderId = loader.getId();
      if (loaderId == countLoaderId) {
         if (data != null) {
            if (loaderId == countLoaderId) {
               TextView txtPreview = (TextView) emailAccountsRow.findViewById(ResourceIds.txt_preview);
               if (txtPreview != null) {
                  txtPreview.setText(accountCountText(data.getCount()));
               }
            }
         }                        
      }
      else if (loaderId == responseLoaderId) {
         // Stored before the empty check, so the field may hold a null or empty cursor afterwards.
         // The repeat code that reads it only runs once rows exist, which needs a non-empty
         // cursor.
         cursor = data;
         if (data != null && data.getCount() > 0) {
            // moveToFirst must come before populateList, because addRepeatRow reads columns at the
            // current position.
            data.moveToFirst();
            populateList();
            // Later deliveries set the same merge adapter again, since populateList does not
            // rebuild it.
            setListAdapter(adapter);            
            CompoundButton chk = (CompoundButton) defaultEnabledRow.findViewById(ResourceIds.chk);
            // An enabled column of 1 means checked; any other value means unchecked. Subject and
            // message are applied only when not null, so a null column keeps the text already
            // shown.
            boolean checked = data.getInt(data.getColumnIndex("enabled")) == 1;                         
            chk.setChecked(checked);                        
            EditText edtSubject = (EditText) subjectRow.findViewById(ResourceIds.edt);
            String message = data.getString(data.getColumnIndex("subject"));
            
            if (message != null) {
               edtSubject.setText(message);
            }    
            EditText edtBody = (EditText) bodyRow.findViewById(ResourceIds.edt);
            message = data.getString(data.getColumnIndex("message"));
            if (message != null) {
               edtBody.setText(Html.fromHtml(message));
            }   
            LoaderManager loaderMan = getActivity().getSupportLoaderManager();
            // initLoader with an id already started reuses that loader, so repeated deliveries do
            // not create extra count or schedule loaders.
            loaderMan.initLoader(countLoaderId, null, this);
            loaderMan.initLoader(scheduleLoaderId, null, this);
         }
      }            
   }
   
   private String accountCountText(int count) {
      String text;
      // A count of 1 uses the singular string, formatted with no arguments. Every other count, 0
      // included, fills the plural string, so 3 accounts put 3 into it.
      if (count == 1) {
         text = String.format(getString(
               StringResources.account_count_singular));
      }
      else {
         text = String.format(getString(StringResources.account_count), count);
      }
      return text;
   }      
   
   @Override
   public void onLoaderReset(Loader loader) {
      // Only logs; the cursor field keeps its reference.
      Log.i(TAG, "onLoadFinished(): reseting");         
   }

   @Override
   public void onLoadFinished(Loader loader, Object data) {
      // Every loader created here is a CursorLoader, so the raw Object result is always a Cursor
      // or null.
      populateFromCursor(loader, (Cursor) data);
   }
   
}
