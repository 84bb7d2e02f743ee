/*
 * Exports the app's accounts and profiles from its content provider into an encrypted JSON file,
 * and imports such a file back. Export walks the tables as a tree: each visible account holds its
 * folders, each profile holds its alerts, and each alert holds its triggers and schedules. Each
 * row's id is read to query its children and is then dropped from the output. Import walks the
 * same tree top down. It inserts each parent first and uses the last path segment of the returned
 * URI as the foreign key for that parent's children. File access goes through writeEncrypted and
 * readBackupFile, which pass the same key argument to the cipher.
 */
package com.pelnozo.ooolib;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.obtetra.crypto.Cipher;
import com.pelnozo.ooolib.provider.ProviderUris;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupManager {
	private static final String TAG = BackupManager.class.getName();

	/**
	 * A null projection makes the provider return every column, so accounts, profiles and alerts
	 * export all their columns. Triggers, schedules and folders export only the columns listed
	 * below.
	 */
	private static final String[] ACCOUNT_PROJECTION = null;
	private static final String[] PROFILE_PROJECTION = null;
	private static final String[] ALERT_PROJECTION = null;
	private static final String[] TRIGGER_PROJECTION = {"fireOrder", "triggerType", "triggerValue"};
	private static final String[] SCHEDULE_PROJECTION = {"endHour", "endMin", "startHour", "startMin", "days", "fireOrder"};
	private static final String[] FOLDER_PROJECTION = {"name", "scanned"};
	
	/**
	 * Reads one byte at a time until read() returns -1 and appends each byte as the char with that
	 * code (0 to 255). The text is rebuilt byte for byte, with no charset decoding.
	 */
	public static String readStream(InputStream is) throws IOException {
		if (is == null) {
			throw new IllegalArgumentException("was passed a null stream");
		}

		int ch;
		StringBuilder sb = new StringBuilder();
		while ((ch = is.read()) >= 0) {
			sb.append((char) ch);
		}
		return sb.toString();
	}

	/**
	 * Every value is stored as a string, because getString turns numbers and booleans into text. A
	 * key that fails to read is printed and left out instead of aborting the row. Callers remove
	 * nested arrays such as alerts or folders first, since getString would store them as JSON
	 * text.
	 */
	private static ContentValues jsonToContentValues(JSONObject obj) {
		ContentValues values = new ContentValues();
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			try {
				values.put(key, obj.getString(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return values;
	}

	/**
	 * Values go out through getAsString, so a numeric column such as fireOrder 3 is written as the
	 * string "3". jsonToContentValues reads it back as a string too.
	 */
	private static JSONObject toJson(ContentValues values) {
		Set<Map.Entry<String, Object>> rows = values.valueSet();
		JSONObject json = new JSONObject();
		for (Map.Entry<String, Object> entry : rows) {
			String key = entry.getKey();

			try {
				json.put(key, values.getAsString(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	
	/**
	 * Without the id, the import inserts the row under an id the provider assigns, instead of one
	 * that may clash with existing rows.
	 */
	private static void stripId(ContentValues values) {
		values.remove("_id");
	}

	private static void stripAlertId(ContentValues values) {
		values.remove("_id");
	}

	/**
	 * Strips per-device state and the id so that only the account's settings are exported.
	 * loadAccounts reads the id before this call, because it still needs it to query folders.
	 */
	private static void stripAccountFields(ContentValues values) {
		values.remove("lastScanTime");
		values.remove("disconnects");
		values.remove("shownDisconnects");
		values.remove("hidden");
		values.remove("_id");
	}

	/**
	 * Builds one JSON object per profile, each with an "alerts" array from loadAlerts keyed by the
	 * profile's original id. Any exception, including a null cursor, ends the loop and returns the
	 * profiles gathered so far.
	 */
	private static JSONArray loadProfiles(Context context) {
		Cursor cursor = null;
		ContentResolver contentResolver = context.getContentResolver();
		JSONArray ret = new JSONArray();

		ContentValues values = new ContentValues();
		try {
			int i = 0;
			cursor = contentResolver.query(ProviderUris.profileUri, PROFILE_PROJECTION, null, null, null);
			while (cursor.moveToNext()) {
				
				// One ContentValues is reused for every row, so it must be cleared here, or
				// columns from the previous row would carry over.
				values.clear();
				DatabaseUtils.cursorRowToContentValues(cursor, values);
								
				// This must be read before stripId removes it, because it is the only link to this
				// profile's alerts.
				String profileId = values.getAsString("_id");
				
				stripId(values);

				JSONObject obj = toJson(values);
				
				obj.put("alerts", loadAlerts(context, profileId));
				
				// i counts up from 0 in cursor order, so each put adds to the end of the array.
				ret.put(i++, obj);
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}

	/**
	 * Follows the same pattern as loadProfiles, filtered by profile_id. Each alert object gains
	 * "triggers" and "schedules" arrays, queried by the alert's original id, which is then left
	 * out of the exported object.
	 */
	private static JSONArray loadAlerts(Context context, String profileId) {
		Cursor cursor = null;
		ContentResolver contentResolver = context.getContentResolver();
		JSONArray ret = new JSONArray();

		ContentValues values = new ContentValues();
		try {
			int i = 0;
			cursor = contentResolver.query(ProviderUris.alertUri, ALERT_PROJECTION, "profile_id=?", new String[] { profileId }, null);
			while (cursor.moveToNext()) {
				
				values.clear();
				DatabaseUtils.cursorRowToContentValues(cursor, values);
								
				String alertId = values.getAsString("_id");
				
				stripAlertId(values);

				JSONObject obj = toJson(values);
				
				obj.put("triggers", loadTriggers(context, alertId));
				obj.put("schedules", loadSchedules(context, alertId));
				
				ret.put(i++, obj);
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}

	/**
	 * Only rows with hidden=0 are exported. Each one gets a "folders" array queried by its
	 * original id.
	 */
	private static JSONArray loadAccounts(Context context) {
		Cursor cursor = null;
		ContentResolver contentResolver = context.getContentResolver();
		JSONArray ret = new JSONArray();

		ContentValues values = new ContentValues();
		try {
			int i = 0;
			cursor = contentResolver.query(ProviderUris.accountUri, ACCOUNT_PROJECTION, "hidden=0", null, null);
			while (cursor.moveToNext()) {
				
				values.clear();
				DatabaseUtils.cursorRowToContentValues(cursor, values);
								
				String accountId = values.getAsString("_id");
				
				stripAccountFields(values);

				JSONObject obj = toJson(values);
				
				obj.put("folders", loadFolders(context, accountId));
				
				ret.put(i++, obj);
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}

	/**
	 * The projection keeps only fireOrder, triggerType and triggerValue, so neither _id nor
	 * alert_id reaches the output. importTriggers sets alert_id again.
	 */
	private static JSONArray loadTriggers(Context context, String alertId) {
		Cursor cursor = null;
		ContentResolver contentResolver = context.getContentResolver();
		JSONArray ret = new JSONArray();

		ContentValues values = new ContentValues();
		try {
			int i = 0;
			cursor = contentResolver.query(ProviderUris.triggerUri, TRIGGER_PROJECTION, "alert_id=?", new String[] { alertId }, null);
			while (cursor.moveToNext()) {
				
				values.clear();
				DatabaseUtils.cursorRowToContentValues(cursor, values);
								
				JSONObject obj = toJson(values);
				
				ret.put(i++, obj);
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}

	/**
	 * Like loadTriggers, the fixed projection leaves out _id and alert_id. importSchedules sets
	 * alert_id to the new alert's id.
	 */
	private static JSONArray loadSchedules(Context context, String alertId) {
		Cursor cursor = null;
		ContentResolver contentResolver = context.getContentResolver();
		JSONArray ret = new JSONArray();

		ContentValues values = new ContentValues();
		try {
			int i = 0;
			cursor = contentResolver.query(ProviderUris.scheduleUri, SCHEDULE_PROJECTION, "alert_id=?", new String[] { alertId }, null);
			while (cursor.moveToNext()) {
				
				values.clear();
				DatabaseUtils.cursorRowToContentValues(cursor, values);
								
				JSONObject obj = toJson(values);
				
				ret.put(i++, obj);
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}

	/**
	 * Only name and scanned are exported. importFolders adds account_id back when it inserts the
	 * folder.
	 */
	private static JSONArray loadFolders(Context context, String accountId) {
		Cursor cursor = null;
		ContentResolver contentResolver = context.getContentResolver();
		JSONArray ret = new JSONArray();

		ContentValues values = new ContentValues();
		try {
			int i = 0;
			cursor = contentResolver.query(ProviderUris.folderUri, FOLDER_PROJECTION, "account_id=?", new String[] { accountId }, null);
			while (cursor.moveToNext()) {
				
				values.clear();
				DatabaseUtils.cursorRowToContentValues(cursor, values);
								
				JSONObject obj = toJson(values);
				
				ret.put(i++, obj);
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}

	public static boolean exportBackup(Context context, int selection) {
		// Any existing export.ent in the external storage root is replaced. A selection of 6
		// exports both sections, and a selection with neither bit writes an empty object. Returns
		// false when the file was not written.
		String outFileName = Environment.getExternalStorageDirectory().getAbsolutePath() +"/" +"export.ent";
		JSONObject obj = new JSONObject();
		try {
			// bit 2 selects accounts, bit 4 selects profiles
			if ((selection & 2) == 2) {
				obj.put("accounts", loadAccounts(context));
			}
			if ((selection & 4) == 4) {
				obj.put("profiles", loadProfiles(context));
			}

			// For example, selection 4 gives {"profiles":[...]} with no "accounts" key, and
			// importBackup then skips accounts.
			return writeEncrypted(context, outFileName, obj.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Each folder row is linked to the newly inserted account. A failed insert is only logged, and
	 * the loop goes on to the next folder.
	 */
	private static void importFolders(Context context, String accountId, JSONArray folders) {
		ContentResolver contentResolver = context.getContentResolver();
		for (int i=0; i<folders.length(); ++i) {
			try {
				ContentValues values = jsonToContentValues(folders.getJSONObject(i));
				values.put("account_id", accountId);
				
				Uri uri = contentResolver.insert(ProviderUris.folderUri, values);
				if (uri == null) {
					Log.e(TAG, "insert failed: " +values);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Triggers and schedules are taken out before conversion because they are nested arrays, not
	 * alert columns. They are imported only when the alert insert returns a URI, whose last
	 * segment becomes their alert_id. If "triggers" or "schedules" is missing, a JSONException
	 * skips that whole alert.
	 */
	private static void importAlerts(Context context, String profileId, JSONArray alerts) {
		ContentResolver contentResolver = context.getContentResolver();
		for (int i=0; i<alerts.length(); ++i) {
			try {
				JSONObject alert = alerts.getJSONObject(i);
				// The new profile's id replaces any profile_id stored in the file.
				alert.put("profile_id", profileId);
				alert.remove("_id");
				
				JSONArray triggers = alert.getJSONArray("triggers");
				JSONArray schedules = alert.getJSONArray("schedules");
				alert.remove("triggers");
				alert.remove("schedules");
				
				ContentValues values = jsonToContentValues(alert);				
				Uri uri = contentResolver.insert(ProviderUris.alertUri, values);
				if (uri == null) {
					Log.e(TAG, "insert failed: " +values);
				} else {
					String newId = uri.getLastPathSegment();
					importTriggers(context, newId, triggers);
					importSchedules(context, newId, schedules);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Removes any stored _id so the provider assigns one, and links each schedule to the new
	 * alert. A failed insert is logged and skipped.
	 */
	private static void importSchedules(Context context, String alertId, JSONArray schedules) {
		ContentResolver contentResolver = context.getContentResolver();
		for (int i=0; i<schedules.length(); ++i) {
			try {
				JSONObject schedule = schedules.getJSONObject(i);
				schedule.remove("_id");
				schedule.put("alert_id", alertId);
				
				ContentValues values = jsonToContentValues(schedule);				
				
				Uri uri = contentResolver.insert(ProviderUris.scheduleUri, values);
				if (uri == null) {
					Log.e(TAG, "insert failed: " +values);
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Works the same way as importSchedules, but for the trigger table.
	 */
	private static void importTriggers(Context context, String alertId, JSONArray triggers) {
		ContentResolver contentResolver = context.getContentResolver();
		for (int i=0; i<triggers.length(); ++i) {
			try {
				JSONObject trigger = triggers.getJSONObject(i);
				trigger.remove("_id");
				trigger.put("alert_id", alertId);
				
				ContentValues values = jsonToContentValues(trigger);				
				
				Uri uri = contentResolver.insert(ProviderUris.triggerUri, values);
				if (uri == null) {
					Log.e(TAG, "insert failed: " +values);
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A profile without an "alerts" array throws JSONException and is skipped. If the insert
	 * returns null, the profile and all its alerts are dropped without a log entry.
	 */
	private static void importProfiles(Context context, JSONArray jsonProfiles) {
		ContentResolver contentResolver = context.getContentResolver();
		
		for (int i=0; i<jsonProfiles.length(); ++i) {
			try {
				JSONObject jsonProfile = jsonProfiles.getJSONObject(i);
				JSONArray alerts = jsonProfile.getJSONArray("alerts");
				
				jsonProfile.remove("alerts");
				jsonProfile.remove("_id");
				
				ContentValues contentProfile = jsonToContentValues(jsonProfile);
				
				Uri uri = contentResolver.insert(ProviderUris.profileUri, contentProfile);
				if (uri != null) {
					String newId = uri.getLastPathSegment();
					importAlerts(context, newId, alerts);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * An account without a "folders" array is skipped. Folders are inserted only when the account
	 * insert returns a URI, whose last segment becomes their account_id.
	 */
	private static void importAccounts(Context context, JSONArray jsonAccounts) {
		ContentResolver contentResolver = context.getContentResolver();
		for (int i=0; i<jsonAccounts.length(); ++i) {
			try {
				JSONObject jsonAccount = jsonAccounts.getJSONObject(i);
				JSONArray folders = jsonAccount.getJSONArray("folders");
				
				jsonAccount.remove("folders");
				jsonAccount.remove("_id");
				
				ContentValues contentAccount = jsonToContentValues(jsonAccount);
				jsonAccount.put("hidden", 0);
				
				Uri uri = contentResolver.insert(ProviderUris.accountUri,contentAccount);
				if (uri != null) {
					String newId = uri.getLastPathSegment();
					importFolders(context, newId, folders);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Accounts are imported before profiles. Returns false only when the file cannot be read or
	 * decoded, or when a top-level key is not an array. Failures of single rows are logged, and
	 * the method still returns true. Rows are added alongside the existing data, so importing the
	 * same file twice inserts every row twice.
	 */
	public static boolean importBackup(Context context, String inBackupFile) {
		JSONObject root = readBackupFile(context, inBackupFile);
		if (root == null) {
			return false;
		}
		
		try {
			if (root.has("accounts")) {
				JSONArray jsonAccounts = root.getJSONArray("accounts");
				importAccounts(context, jsonAccounts);
			}
			if (root.has("profiles")) {
				JSONArray jsonProfiles = root.getJSONArray("profiles");
				importProfiles(context, jsonProfiles);
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
				
		return false;
	}

	/**
	 * Reads the whole file, decrypts it with the same key argument that writeEncrypted uses, and
	 * parses the result as a JSON object. Any failure returns null without logging: a missing
	 * file, a read error, a decryption error, or text that is not a JSON object.
	 */
	public static JSONObject readBackupFile(Context context, String inBackupFile) {
		JSONObject obj = null;
		InputStream in = null;
		try {
			File file = new File(inBackupFile);
			in = new FileInputStream(file);

			String b64 = readStream(in);
			
			String txt = Cipher.decrypt(context, "BACKUP_KEY_PLACEHOLDER", b64);
			obj = new JSONObject(txt);
		} catch (JSONException e) {
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		} finally {
			// An error while closing is ignored, so a parsed object is still returned.
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
		return obj;
	}

	/**
	 * Deletes any existing file first, then writes the encrypted text using the platform's default
	 * charset. Returns false if opening, encrypting or writing throws. A failed close is only
	 * printed, and the method still returns true.
	 */
	public static boolean writeEncrypted(Context context, String outFileName, String data) {
		File file = new File(outFileName);
		if (file.exists()) {
			file.delete();
		}

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			
			String b64 = Cipher.encrypt(context, "BACKUP_KEY_PLACEHOLDER", new String(data.getBytes()));
			out.write(b64.getBytes());
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

		
}
