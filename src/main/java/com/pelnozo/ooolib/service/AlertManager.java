/*
 * Decides, for one incoming message described by an AlertSettings, whether an alert set up for the
 * active profile fires, and reacts to it. scan() reopens a cursor of that profile's alerts of the
 * matching message type, sorted by fireOrder descending. open() builds per-alert caches of
 * triggers and schedules from that cursor. The first enabled alert that is in schedule and matches
 * all its triggers goes to notifyAlert, and the scan stops there. notifyAlert shows a tray notice
 * and a popup, may send an automatic reply limited by per-address counts in the response table,
 * and writes a history row. Observers set the volatile pendingUpdate flag, which makes scan reopen
 * the cursor once more.
 */
package com.pelnozo.ooolib.service;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.pelnozo.ooolib.AppConfig;
import com.pelnozo.ooolib.MailUtils;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.activity.MainActivity;
import com.pelnozo.ooolib.activity.SmsOpenActivity;
import com.pelnozo.ooolib.log.Logger;
import com.pelnozo.ooolib.provider.ProfileManager;
import com.pelnozo.ooolib.provider.ProviderUris;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.mail.MessagingException;

/**
 * Scans for a match in the alert trigger conditions.
 *
 */
public class AlertManager {

	static final String TAG = AlertManager.class.getName();

	/**
	 * Kept null so the alert and trigger queries return every column.
	 */
	private static final String[] projection = null;
	/**
	 * Maps alert id to a Vector of trigger rows as ContentValues, in fireOrder descending order.
	 * Only alerts with at least one trigger get an entry. It stays null until open() finds alerts.
	 */
	private Hashtable triggerCache;
	/**
	 * Same layout as triggerCache, holding schedule rows; an alert with no entry counts as always
	 * scheduled.
	 */
	private Hashtable scheduleCache;
	/**
	 * The message being scanned. scan() sets it before any alert is checked, and the matchers and
	 * notifyAlert read it.
	 */
	private AlertSettings settings;
    private SharedPreferences prefs;
    
    SettingsContentObserver observer;
    
    private ContentResolver resolver;
    
	/**
	 * Written by observer callbacks on the handler's thread and read and cleared in scan(), so it
	 * is volatile.
	 */
	volatile boolean pendingUpdate;
	
	/**
	 * The active profile's alerts, read in fireOrder descending order. Both caches and scan() walk
	 * it. isRepeatDue reads the alert row it currently sits on.
	 */
	private Cursor alertCursor;
	
	/**
	 * elapsedRealtime of the last tray notice. It starts at 0 and only a shown tray notice updates
	 * it.
	 */
	private long lastAlertTime;
	
	private Context context;
	
	private Handler handler;
	
	/**
	 * Reused for every history insert and cleared first each time.
	 */
	private ContentValues logValues = new ContentValues();
	
	private int activeProfileId;
	private String profileName;
	
	// 1 for SMS alerts, otherwise email alerts
	private int profileType;
	
	/**
	 * The folderName argument is stored as profileName and the accountId argument is only
	 * logged; open() may later replace profileName with the active profile's name.
	 */
	public AlertManager(Context context, Handler handler, String accountId, String folderName, int profileType) {
		this.context = context;
		this.handler = handler;
		// The observer gets the same handler, so its onChange runs on that handler's thread.
		observer = new SettingsContentObserver(this, handler);
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		resolver = context.getContentResolver();
		this.profileName=folderName;
		this.profileType=profileType;
		
		Log.d(TAG,"Profile name: "+this.profileName +", Profile ID:" + accountId);
	}

	/**
	 * cv is the matched alert row. It must hold non-null integers in showSystemTray, showPopup and
	 * overrideSilent, because they are unboxed. The steps run in a fixed order: tray, popup,
	 * reply, then history row.
	 */
	private void notifyAlert(ContentValues cv,
			String sender, String senderEmail, String messageSnippet, int accountId, String clientPackageName, int profileType) {
		
		// Defaults to enabled. Returning here also skips the history row, so alerts suppressed
		// this way leave no trace in history.
		if (!prefs.getBoolean("alerts_enabled", true)) {
			Logger.info(TAG, "Alerts disabled");
			return;
		}
		
		// Spaces alerts by sleeping on the calling thread. Example: a tray notice at 10000 ms and
		// a new alert at 11500 ms gives 1500, which is at most 2000, so this waits 2 s.
		if (wasAlertedRecently()) {
			pause(2000);
		}
		
		// Do-not-disturb suppresses the tray notice always, and suppresses the popup except in the
		// free version.
		boolean isDND = MailUtils.isDoNotDisturbActive(prefs);
		
		if (!isDND) {
			// System tray notification
			boolean paidTray = cv.getAsInteger("showSystemTray") == 1;
			boolean showTray = MailUtils.shouldShowSystemTray(context, false, paidTray);
			
			if (showTray) {
				showTickerNotification(context, sender, messageSnippet);
				lastAlertTime = SystemClock.elapsedRealtime();
			}
		}

		if (AppConfig.isFreeVersion || !isDND) {
			// Popup
			boolean paidPopup = cv.getAsInteger("showPopup") == 1;
			boolean showPopup = MailUtils.shouldShowPopup(context, false, paidPopup);

			if (showPopup) {
				String popupText = messageSnippet;
				// Off by default; when on, the body goes after a blank line below the snippet.
				if (prefs.getBoolean("popup_show_email_body", false)) {
					String body = settings.getBody();
					if (!TextUtils.isEmpty(body)) {
						popupText += "\n\n" + body;
					}
				}
				
				MailUtils.showPopup(context, sender, senderEmail, popupText, accountId, clientPackageName, profileType);
			}
		}

		// A nonzero mode replies outside the active window too; the repeat limits hold in every
		// mode.
		if ((prefs.getInt("mode", 0) != 0 || isInActiveWindow()) && isRepeatAllowed(context, settings.getSenderEmail())) {
			// Subject and text are the alert's stored reply. It is sent to the incoming sender's
			// address, which is also the key for the repeat limits.
			String subject = cv.getAsString("subject");
			String text = cv.getAsString("message");
			
			// Only send when the subject or the message has some text
			if (!TextUtils.isEmpty(subject) && !TextUtils.isEmpty(subject.trim())
					|| !TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
				try {
					// With no EWS client the reply goes through MailUtils.sendEmail built from the
					// settings values; otherwise it is handed to the EWS client.
					if (settings.getEwsClient() == null) {
						String smtpHost = settings.getSmtpHost();
						String smtpPort = settings.getSmtpPort();
						String userName = settings.getUserName();
						String password = settings.getPassword();
						String emailAddress = settings.getEmailAddress();
						boolean useTls = settings.isUseTls();
						int accountType = settings.getAccountType();

						MailUtils.sendEmail(context, accountType, smtpHost, smtpPort, useTls, userName, password, emailAddress,
								senderEmail, subject, text);
					} else {
						MailUtils.deliverPlainText(settings.getEwsClient(), senderEmail, subject, text);
					}
					
					// Counted only when no caught exception was thrown, so a send that fails
					// that way does not use up the repeat limit.
					recordResponse(context, senderEmail, System.currentTimeMillis());
				} catch (javax.mail.internet.AddressException e) {
					e.printStackTrace();
				} catch (MessagingException e) {
					e.printStackTrace();
				} catch (RuntimeException e) {
					// A send that fails at run time is printed the same way; the history row and
					// the rest of the scan still follow.
					e.printStackTrace();
				}
			}
		}
		
		// The history type is 0 on this path whichever trigger matched. The row is written whether
		// or not a reply went out.
		int overrideSilent = cv.getAsInteger("overrideSilent");
		logAlert(profileName, sender, messageSnippet, 0, overrideSilent);
	}

	/**
	 * Keeps one row per recipient in the response table, keyed by the address in _id. It reads the
	 * current count, adds one and writes it back. Example: no row gives 0, then 1, and inserts a
	 * row; a row holding 2 becomes 3 via update.
	 */
	private void recordResponse(Context context, String recipient, long when) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = ProviderUris.responseUri;
		String selection = "_id=?";
		String[] whereArgs = new String[] { recipient };

		int responseCount = 0;

		Cursor cursor = resolver.query(uri, null, selection, whereArgs, null);
		try {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				responseCount = cursor.getInt(cursor.getColumnIndex("num_responses"));
			}
		} catch (Exception e) {
			Log.w("", "");
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		++responseCount;

		ContentValues cv = new ContentValues();
		cv.put("num_responses", responseCount);
		cv.put("date_last_response", when);

		// A count of 1 means no earlier row was read, so a new row is inserted; otherwise the
		// existing row is updated.
		if (responseCount == 1) {
			cv.put("_id", recipient);
			Uri insertUri = resolver.insert(uri, cv);
			if (insertUri == null) {
				Log.e(TAG, "insert failed");
			}
		} else {
			int count = resolver.update(uri, cv, selection, whereArgs); 
			if (count <= 0) {
				Log.e(TAG, "update failed");
			}
		}
	}

	/**
	 * The ticker text is the format string filled with the sender. Tapping opens what
	 * getNoticeIntent picks for the profile type.
	 */
	private void showTickerNotification(Context context,
			String sender, String messageSnippet) {
		
		// System tray notification with ticker text
		MailUtils.showNotification(context, 16, 
				String.format(context.getString(StringResources.email_notification_ticker_text), sender), 
				sender, messageSnippet, false, getNoticeIntent());
	}

	/**
	 * An insert that returns no URI is only logged and the alert goes on.
	 */
	private void logAlert(String profName,String sender, String subject, int triggerType, int overrideSilent) {
		logValues.clear();
		
		logValues.put("date", System.currentTimeMillis());
		logValues.put("profile", profName);
		logValues.put("sender", sender);
		logValues.put("subject", subject);
		logValues.put("type", triggerType);
		logValues.put("overrode_silent", overrideSilent);
		
		Uri uri = resolver.insert(ProviderUris.historyUri, logValues);
		if (uri == null) {
			Logger.info(TAG, "insert failed: " + logValues.toString());
		}
	}

	/**
	 * Trigger types 0-4 and 6-8 map to matchers, numbered as the trigger dialogs number them: 0
	 * domain, 1 account, 2 sender, 3 subject, 4 recipient, 6 priority, 7 phone number, 8 message
	 * text. 5 and any unknown type never match, which makes the whole alert fail in matchesTriggers.
	 */
	private boolean matchesTrigger(int triggerType, String values) {
		boolean hit;

		switch (triggerType) {
		case 0:
			hit = settings.matchesDomain(values);
			break;
		case 1:
			hit = settings.matchesAccount(values);
			break;
		case 2:
			hit = settings.matchesSender(values);
			break;
		case 3:
			hit = settings.matchesSubject(values);
			break;
		case 4:
			hit = settings.matchesRecipient(values);
			break;
		case 6:
			hit = settings.matchesPriority(values);
			break;
		case 7:
			hit = settings.matchesPhoneNumber(values);
			break;
		case 8:
			hit = settings.matchesMessageText(values);
			break;
		default:
			hit = false;
			break;			
		}

		return hit;
	}

	/**
	 * cursor must be positioned on the recipient's response row. The repeat settings come from
	 * alertCursor's current row, which scan leaves on the alert being notified. Without repeat set
	 * to 1, an address already replied to gets no further reply. A repeatCount of -1 means no
	 * count limit. Example: a limit of 3 with 2 replies sent, an interval of 3600000 and a last
	 * reply 1000000 ms ago still returns false.
	 */
	private boolean isRepeatDue(Context context, Cursor cursor) {
		
		boolean repeat = alertCursor.getInt(alertCursor.getColumnIndex("repeat")) == 1;
		
		if (repeat) {
			int repeatCount = alertCursor.getInt(alertCursor.getColumnIndex("repeatCount"));
			long repeatInterval = alertCursor.getInt(alertCursor.getColumnIndex("repeatInterval"));

			String email = cursor.getString(cursor.getColumnIndex("_id"));
			int responseCount = cursor.getInt(cursor.getColumnIndex("num_responses"));
			long lastResponseTime = cursor.getLong(cursor.getColumnIndex("date_last_response"));

			if (responseCount >= repeatCount && repeatCount != -1) {
				Logger.info(TAG, "Not repeating maxiumum response count reached: " + email + ": " + responseCount);
			} else {
				long since = System.currentTimeMillis() - lastResponseTime;
				if (since < repeatInterval) {
					Logger.info(TAG, "Not repeating replied too recently to this address: " + email + ": " + since);
				} else {
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * An address with no response row has never been replied to, so it is allowed. Otherwise
	 * isRepeatDue decides, and the finally block closes the cursor even on that return.
	 */
	private boolean isRepeatAllowed(Context context, String email) {
		Uri uri = ProviderUris.responseUri;
		String[] projection = null;
		String selection = "_id=?";
		String[] whereArgs = new String[] {email};
		
		Cursor cursor = context.getContentResolver().query(uri, projection, selection, whereArgs, null);

		try {
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				
				return isRepeatDue(context, cursor);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return true;
	}

	/**
	 * An interrupt ends the wait early and is only printed.
	 */
	private void pause(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds the cache from scratch. It rewinds alertCursor to before the first row and walks it
	 * to the end, so callers must rewind again before using it.
	 */
	private void cacheTriggers() {
		Logger.info(TAG, "AlertManager: caching triggers");
		
		if (triggerCache != null) {
			triggerCache.clear();
			triggerCache = null;
		}
		
		final String selection = "alert_id=?";
		final String sortOrder = "fireOrder DESC";
		
		triggerCache = new Hashtable();
		
		if (alertCursor != null) {
			// Position -1 makes the first moveToNext land on the first alert, whatever an earlier
			// walk left.
			alertCursor.moveToPosition(-1);
			
			while (alertCursor.moveToNext()) {
				int alertId = alertCursor.getInt(alertCursor.getColumnIndex("_id"));
				Cursor cursor = null;
				
				try {
					cursor = resolver.query(ProviderUris.triggerUri, projection, selection, new String[] { Integer.toString(alertId) }, sortOrder);
					
					if (cursor != null && cursor.getCount() != 0) {
						Log.i(TAG, "Triggers: " + cursor.getCount());
						
						Vector triggers = new Vector(cursor.getCount());
						
						while (cursor.moveToNext()) {
							ContentValues cv = new ContentValues();
							DatabaseUtils.cursorRowToContentValues(cursor, cv);
							triggers.add(cv);
						}
						
						// alertId is boxed to Integer, the same key type the int lookups in
						// matchesTriggers box to.
						triggerCache.put(alertId, triggers);
					} else {
						Log.i(TAG, "No triggers");
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
	}
	
	/**
	 * Mirrors cacheTriggers for the schedule table and leaves alertCursor past its last row the
	 * same way.
	 */
	private void cacheSchedules() {
		Logger.info(TAG, "AlertManager: caching schedules");
		
		if (scheduleCache != null) {
			scheduleCache.clear();
			scheduleCache = null;
		}
		
		final String selection = "alert_id=?";
		final String sortOrder = "fireOrder DESC";
		
		scheduleCache = new Hashtable();
		
		if (alertCursor != null) {
			alertCursor.moveToPosition(-1);
			
			while (alertCursor.moveToNext()) {
				int alertId = alertCursor.getInt(alertCursor.getColumnIndex("_id"));
				Cursor cursor = null;
				
				try {
					cursor = resolver.query(ProviderUris.scheduleUri, null, selection, new String[] { Integer.toString(alertId) }, sortOrder);
					
					if (cursor != null && cursor.getCount() != 0) {
						Log.i(TAG, "Schedules: " + cursor.getCount());
						
						Vector schedules = new Vector(cursor.getCount());
						
						while (cursor.moveToNext()) {
							ContentValues cv = new ContentValues();
							DatabaseUtils.cursorRowToContentValues(cursor, cv);
							schedules.add(cv);
						}
						
						scheduleCache.put(alertId, schedules);
					} else {
						Log.i(TAG, "No schedules");
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
	}
	
	/**
	 * lastAlertTime starts at 0, so after boot has run for more than 2 s the first alert is not
	 * delayed.
	 */
	private boolean wasAlertedRecently() {
        return SystemClock.elapsedRealtime() - lastAlertTime <= 2000;
	}

	/**
	 * Profile type 1 (SMS) uses the SMS tap actions, and every other type uses the email ones.
	 */
	private PendingIntent getNoticeIntent() {
		PendingIntent intent = null;

		if(profileType==1)
			intent = getSmsIntent();
		else
			intent = getNoticeActivityIntent();
			
		return intent;
	}
	
	private PendingIntent getNoticeActivityIntent() {
		PendingIntent intent;
		
		// notice_action defaults to 1. 0 uses an empty Intent, 1 opens MainActivity and 2 opens
		// the message's account in its client. Any other value yields null, so the notice has no
		// tap action. All cases share request code 0.
		switch (prefs.getInt("notice_action", 1)) {
		case 0:
			Intent openInbox = new Intent();
			intent = PendingIntent.getActivity(context, 0, openInbox, PendingIntent.FLAG_UPDATE_CURRENT);
			break;
		case 1:
			Intent taskList = new Intent(context, MainActivity.class);
			intent = PendingIntent.getActivity(context, 0, taskList, 0);
			break;
		case 2:
			Intent openTask = MailUtils.buildEmailIntent(context, settings.getAccountId(), settings.getClientPackageName());
			intent = PendingIntent.getActivity(context, 0, openTask, 0);
			break;
		default:
			intent = null;
			Logger.error(TAG, "Could not find notification action");
		}
		
		return intent;
	}
	
	private PendingIntent getSmsIntent() {
		PendingIntent intent;
		
		// Same choices as getNoticeActivityIntent, except that 2 opens SmsOpenActivity with its
		// own action.
		switch (prefs.getInt("notice_action", 1)) {
		case 0:
			Intent openInbox = new Intent();
			intent = PendingIntent.getActivity(context, 0, openInbox, PendingIntent.FLAG_UPDATE_CURRENT);
			break;
		case 1:
			Intent taskList = new Intent(context, MainActivity.class);
			
			intent = PendingIntent.getActivity(context, 0, taskList, 0);
			break;
		case 2:
			Intent openTask = new Intent();
			openTask.setComponent(new ComponentName(context, SmsOpenActivity.class));
			openTask.setAction("com.pelnozo.ooo.action_open_sms");
			
			intent = PendingIntent.getActivity(context, 0, openTask, 0);
			break;
		default:
			intent = null;
			Logger.error(TAG, "Could not find notification action");
		}
		
		return intent;
	}
	
	/**
	 * Builds start and end instants from stored fields; months follow Calendar's zero-based
	 * numbering. Reusing one Calendar gives both the same seconds and milliseconds from now. The
	 * start is exclusive and the end inclusive. With nothing stored, both bounds are built from
	 * the same values, so the window is empty and this returns false.
	 */
	private boolean isInActiveWindow() {
		int fromDay = prefs.getInt("start_day", 0);
		int fromMonth = prefs.getInt("start_month", 0);
		int fromYear = prefs.getInt("start_year", 0);
		int toDay = prefs.getInt("end_day", 0);
		int toMonth = prefs.getInt("end_month", 0);
		int toYear = prefs.getInt("end_year", 0);
		int fromHour = prefs.getInt("start_hour", 0);
		int fromMin = prefs.getInt("start_min", 0);
		int toHour = prefs.getInt("end_hour", 0);
		int toMin = prefs.getInt("end_min", 0);
		
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, fromDay);
		cal.set(Calendar.MONTH, fromMonth);
		cal.set(Calendar.YEAR, fromYear);
		cal.set(Calendar.HOUR_OF_DAY, fromHour);
		cal.set(Calendar.MINUTE, fromMin);
		final long fromDate = cal.getTimeInMillis();
		cal.set(Calendar.DAY_OF_MONTH, toDay);
		cal.set(Calendar.MONTH, toMonth);
		cal.set(Calendar.YEAR, toYear);
		cal.set(Calendar.HOUR_OF_DAY, toHour);
		cal.set(Calendar.MINUTE, toMin);
		final long toDate = cal.getTimeInMillis();
		long now = System.currentTimeMillis();
		
		return now > fromDate && now <= toDate;
	}

	public void open() {

    	// Defaults to profile 1. If the name lookup throws, profileName keeps its previous value,
    	// starting with the constructor's folderName.
    	activeProfileId = prefs.getInt("active_profile_id", 1);
		try{
			profileName = ProfileManager.getProfileName(this.context,Integer.toString(activeProfileId));
		}catch(Exception pe){
			pe.printStackTrace();
		}
		
		Log.d(TAG,"Profile name: "+profileName +", Profile ID:" + activeProfileId);
		
		Log.d(TAG, "alert manager open: Profile ID:" + activeProfileId);
		
		String selection;

		// A cursor that close() already closed is skipped here and then simply replaced.
		if(alertCursor != null && !alertCursor.isClosed()){
			alertCursor.close();
			alertCursor = null;
		}
		
		if(profileType==1)
			selection = "profile_id=? AND messageType=1";
		else
			selection = "profile_id=? AND messageType=0";

		alertCursor = resolver.query(ProviderUris.alertUri, projection, selection, new String[] { Integer.toString(activeProfileId) },
				"fireOrder DESC");

		
		// Caches and observers are set up only when there are alerts. An empty result leaves the
		// caches as they were, and scan() then returns before using them.
		if (alertCursor != null && alertCursor.getCount() != 0) {
			Log.i(TAG, "Alarms: " + alertCursor.getCount());

			cacheTriggers();
			cacheSchedules();

			// Each open registers fresh observers on the new cursor, so changes to it set
			// pendingUpdate.
			alertCursor.registerContentObserver(new CursorContentObserver(this, this.handler));
			alertCursor.registerDataSetObserver(new CursorDataSetObserver(this));
		} else {
			Log.e(TAG, "No alarms");
		}
	}

	public void scan(AlertSettings settings) {
		
		// Reopening on every scan picks up alert edits and profile switches made since the last
		// message.
		close();
		
		open();
		
		Logger.info(TAG, "AlertManager: scanning");
		
        if (pendingUpdate) {
        	close();
        	open();
        	pendingUpdate = false;
        }
		
		this.settings = settings; 
        
		if (alertCursor == null || alertCursor.getCount() == 0) {
			return; // No alert settings
		}
				
		// The caching walks in open() left the cursor past its last row.
		alertCursor.moveToPosition(-1);
		
		while (alertCursor.moveToNext()) {
			int alertId = alertCursor.getInt(alertCursor.getColumnIndex("_id"));
			String alertName = "";
			try {
				alertName = alertCursor.getString(alertCursor.getColumnIndex("name"));
			} catch (Exception e) {
				// Ignore - the name column may be missing
			}

			if (alertCursor.getInt(alertCursor.getColumnIndex("enabled")) != 1) {
				Logger.debug(TAG, "alert not enabled: " + alertName);
				continue;
			}
			if (!isScheduled(alertId)) {
				Logger.info(TAG, "alert not scheduled: " + alertName);
				continue;
			}
			if (!matchesTriggers(alertId)) {
				Logger.info(TAG, "alert doesn't match triggeres: " + alertName);
				continue;
			}
			
			String messageSnippet = this.settings.getTitle();
			String senderTitle = this.settings.getSenderTitle();
			
			// An empty sender title falls back to the plain sender.
			String sender = TextUtils.isEmpty(senderTitle) ? this.settings.getSender() : senderTitle;
				
			int accountId = this.settings.getAccountId();
			String clientPackageName = this.settings.getClientPackageName();
			// Passed as notifyAlert's profileType argument, which only reaches showPopup; the tray
			// action still uses the profileType field.
			int messageType = this.settings.getMode();
			
			String senderEmail = this.settings.getSenderEmail();
			
			ContentValues cv = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(alertCursor, cv);

			notifyAlert(cv, sender, senderEmail, messageSnippet, accountId, clientPackageName, messageType);
			// Only the first qualifying alert in fireOrder descending order fires per message.
			return;
		}

	}
	
	/**
	 * An alert with schedules fires if any one of them contains the current time. Its stored
	 * integers must be non-null because they are unboxed.
	 */
	public boolean isScheduled(int alertId) {
		
		List schedules = (List) scheduleCache.get(alertId);
		
		if (schedules != null) {
			for (Object cv : schedules) {
				if (MailUtils.isWithinSchedule(
						((ContentValues) cv).getAsInteger("startHour").intValue(),
						((ContentValues) cv).getAsInteger("startMin").intValue(),
						((ContentValues) cv).getAsInteger("endHour").intValue(),
						((ContentValues) cv).getAsInteger("endMin").intValue(),
						((ContentValues) cv).getAsInteger("days").intValue())) {
					return true;
				}	
			}
			Logger.info(TAG, "Not alerting -- outside schedule: " + alertId);		
			return false;
		} else {
			return true;
		}
	}

	/**
	 * A cursor that is already closed keeps its reference; open() notices isClosed and replaces
	 * it.
	 */
	public void close() {
		if (alertCursor != null) {
			if (alertCursor.isClosed()) {
				Log.w(TAG, "cursor already closed");
			} else {
				alertCursor.close();
				alertCursor = null;
			}
		}
	}

	/**
	 * Triggers combine with AND: any miss rejects the alert. A null cache or an alert without
	 * triggers matches everything.
	 */
	public boolean matchesTriggers(int alertId) {
		
		if (triggerCache == null) {
			return true;
		}
		
		List triggers = (List) triggerCache.get(alertId);
		
		if (triggers != null) {
			for (Object cv : triggers) {
				if (!matchesTrigger(((ContentValues) cv).getAsInteger("triggerType").intValue(), 
						((ContentValues) cv).getAsString("triggerValue"))) {
					return false;
				}
			}
		}
		
		return true;
	}

}
