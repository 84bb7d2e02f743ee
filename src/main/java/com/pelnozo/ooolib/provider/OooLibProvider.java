/*
 * Serves eleven SQLite tables through one ContentProvider, mapping each path under
 * AppConfig.dbAuthority to a UriMatcher code from 1 to 11, and each code to the table of the same
 * name. onCreate builds the database helper that every query, insert, update and delete uses.
 * Deletes and updates notify observers of the request URI at once. Inserts build a row URI from
 * ProviderUris and queue its notification through a Handler, so repeated changes to one URI within
 * 500 ms yield one notifyChange. Unmatched URIs give an empty cursor, a null URI, a count of 0, or
 * -1 for delete.
 */
package com.pelnozo.ooolib.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelnozo.ooolib.AppConfig;
import com.pelnozo.ooolib.log.Logger;

import java.util.Hashtable;

public class OooLibProvider extends ContentProvider implements Handler.Callback {
	/**
	 * Static, so each construction of the provider rebuilds the matcher that all instances share.
	 */
	private static UriMatcher uriMatcher;
	String logTag = "VerietasContentProvider";
	/**
	 * Null until onCreate runs; every CRUD method dereferences it.
	 */
	private ProviderDatabaseHelper dbHelper;

	/**
	 * Created during construction, so it is bound to the Looper of the constructing thread;
	 * handleMessage runs there once each delay ends.
	 */
	private final Handler notifyHandler = new Handler(this);
	// pending change notifications, keyed by the URI string
	private Hashtable pendingUris = new Hashtable();

	private synchronized void scheduleUriNotify(Uri uri) {
		if (!pendingUris.containsKey(uri.toString())) {
			Message msg = new Message();
			msg.what = 0;

			Bundle data = new Bundle();
			String uristr = uri.toString();
			data.putString("uri", uristr);
			msg.setData(data);

			notifyHandler.sendMessageDelayed(msg, 500);
			// The key stays here until notifyUriChanged runs, which is what turns later calls for
			// the same URI into no-ops.
			pendingUris.put(uristr, uri);
		}
	}

	/**
	 * Sends the change through the application context's resolver, then clears the key, so the
	 * next scheduleUriNotify for this URI posts a fresh message.
	 */
	private synchronized void notifyUriChanged(Uri uri) {
		getContext().getApplicationContext().getContentResolver()
				.notifyChange(uri, null);
		pendingUris.remove(uri.toString());
	}

	/**
	 * The AppConfig setup runs first, and ProviderUris.initUris and initUriMatcher run after it;
	 * both of those read AppConfig.dbAuthority.
	 */
	public OooLibProvider() {
		AppConfig.initAppType(null);
		ProviderUris.initUris();
		initUriMatcher();
	}

	/**
	 * Codes 1 to 11 are the case labels in delete, insert, query and update. Each pattern is a
	 * bare table path, so a URI with an appended row id, such as the ones insert returns, gives
	 * NO_MATCH.
	 */
	public void initUriMatcher() {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(AppConfig.dbAuthority, "account", 1);
		uriMatcher.addURI(AppConfig.dbAuthority, "folder", 2);
		uriMatcher.addURI(AppConfig.dbAuthority, "history", 3);
		uriMatcher.addURI(AppConfig.dbAuthority, "profile", 4);
		uriMatcher.addURI(AppConfig.dbAuthority, "alert", 5);
		uriMatcher.addURI(AppConfig.dbAuthority, "trigger", 6);
		uriMatcher.addURI(AppConfig.dbAuthority, "schedule", 7);
		uriMatcher.addURI(AppConfig.dbAuthority, "message", 8);
		uriMatcher.addURI(AppConfig.dbAuthority, "ews", 9);
		uriMatcher.addURI(AppConfig.dbAuthority, "popup", 10);
		uriMatcher.addURI(AppConfig.dbAuthority, "response", 11);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		// Every matched case deletes from the table of the same name and notifies the request URI
		// right away, even when no row was removed.
		switch (uriMatcher.match(uri)) {
		case 1:
			count = dbHelper.getWritableDatabase().delete(
					"account", selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		case 2:
			count = dbHelper.getWritableDatabase().delete(
					"folder", selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		case 3:
			count = dbHelper.getWritableDatabase().delete(
					"history", selection,
					selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		case 4:
			count = dbHelper.getWritableDatabase().delete(
					"profile", selection,
					selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		case 5:
			count = dbHelper.getWritableDatabase().delete(
					"alert", selection,
					selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		case 6:
			count = dbHelper.getWritableDatabase().delete(
					"trigger", selection,
					selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		case 7:
			count = dbHelper.getWritableDatabase().delete(
					"schedule", selection,
					selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		case 8:
			count = dbHelper.getWritableDatabase().delete(
					"message", selection,
					selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		case 9:
			count = dbHelper.getWritableDatabase().delete(
					"ews", selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			break;
			case 10:
				count = dbHelper.getWritableDatabase().delete(
					"popup", selection,
					selectionArgs);
				getContext().getContentResolver().notifyChange(uri, null);
				break;
		case 11:
			count = dbHelper.getWritableDatabase().delete(
					"response", selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
			break;
		// Unmatched URIs yield -1 here, while update yields 0 for the same case.
		default:
			Log.i(logTag, "Error: " + uriMatcher.match(uri));
			count = -1;
			break;
		}

		return count;
	}

	@Override
	public String getType(Uri uri) {
		// Returns one fixed item MIME type for every URI, whether it matched or not.
		return "vnd.android.cursor.item/enotifydetails";
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg != null) {
			Bundle data = msg.getData();
			String uristr = data.getString("uri");
			Uri uri = (Uri) pendingUris.get(uristr);

			notifyUriChanged(uri);
		}

		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The writable database is opened before matching, so even an unmatched URI opens it.
		SQLiteDatabase dao = dbHelper.getWritableDatabase();
		Uri _uri = null;
		long _id = 0;
		
		// Each case inserts into the table of the same name. SQLiteDatabase.insert returns -1 on
		// failure, so only a positive row id builds a row URI from the ProviderUris constant and
		// queues its notification. Example: a new account row with id 12 returns accountUri with
		// /12 appended and schedules that same URI.
		switch (uriMatcher.match(uri)) {
		case 1:
			_id = dao.insert("account", null,
					values);
			if (_id > 0) {
				_uri = ContentUris.withAppendedId(ProviderUris.accountUri, _id);
				scheduleUriNotify(_uri);

			} else {
				Log.i(logTag, "insert failed: " + uri);
			}
			break;
		case 2:
			_id = dao.insert("folder", null,
					values);
			if (_id > 0) {
				_uri = ContentUris.withAppendedId(ProviderUris.folderUri, _id);
				scheduleUriNotify(_uri);
			} else {
				Log.i(logTag, "insert failed: " + uri);
			}
		break;
		case 3:
			_id = dao.insert("history",
					null, values);
			if (_id > 0) {
				_uri = ContentUris.withAppendedId(ProviderUris.historyUri, _id);
				scheduleUriNotify(_uri);
			} else {
				Log.i(logTag, "insert failed: " + uri);
			}
			break;
		case 4:
			_id = dao.insert("profile",
					null, values);
			if (_id > 0) {
				_uri = ContentUris.withAppendedId(ProviderUris.profileUri, _id);
				scheduleUriNotify(_uri);
			} else {
				Log.i(logTag, "insert failed: " + uri);
			}
			break;
		case 5:
			_id = dao.insert("alert", null,
					values);
			if (_id > 0) {
				_uri = ContentUris.withAppendedId(ProviderUris.alertUri, _id);
				scheduleUriNotify(_uri);
			} else {
				Log.i(logTag, "insert failed: " + uri);
			}
			break;
		case 6:
			_id = dao.insert("trigger",
					null, values);
			if (_id > 0) {
				_uri = ContentUris.withAppendedId(ProviderUris.triggerUri, _id);
				scheduleUriNotify(_uri);
			} else {
				Log.i(logTag, "insert failed: " + uri);
			}

			break;
		case 7:
			_id = dao.insert("schedule",
					null, values);
			if (_id > 0) {
				_uri = ContentUris.withAppendedId(ProviderUris.scheduleUri, _id);
				scheduleUriNotify(_uri);
			} else {
				Log.i(logTag, "insert failed: " + uri);
			}
			break;
		case 8:
			_id = dao.insert("message",
					null, values);
			if (_id > 0) {
				_uri = ContentUris.withAppendedId(ProviderUris.messageUri, _id);
				scheduleUriNotify(_uri);
			} else {
				Log.i(logTag, "insert failed: " + uri);
			}
			break;
		case 9:
			_id = dao.insert("ews", null,
					values);
			if (_id > 0) {
				_uri = ContentUris.withAppendedId(ProviderUris.ewsUri, _id);
				scheduleUriNotify(_uri);
			} else {
				Log.i(logTag, "insert failed: " + uri);
			}
			break;
		case 10:
			_id = dao.insert("popup", null,
				values);
			if (_id > 0) {
				_uri = ContentUris.withAppendedId(ProviderUris.popupUri, _id);
				scheduleUriNotify(_uri);
			} else {
				Log.i(logTag, "insert failed: " + uri);
			}
			break;
		case 11:
			_id = dao.insert("response", null,
					values);
			if (_id > 0) {
				_uri = ContentUris.withAppendedId(ProviderUris.responseUri, _id);
				scheduleUriNotify(_uri);
			} else {
				Log.i(logTag, "insert failed: " + uri);
			}
			break;
		// Unmatched URIs return null without logging.
		default:
			break;
		}
		return _uri;
	}

	@Override
	public boolean onCreate() {
		Log.d(logTag, "Provider Package = "+getContext().getPackageName());
		dbHelper = new ProviderDatabaseHelper(this, getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
		// Matched codes only choose the table. The projection, selection, arguments and sort order
		// pass unchanged to SQLiteQueryBuilder.query.
		switch (uriMatcher.match(uri)) {
		case 1:
			sqlBuilder.setTables("account");
			break;
		case 2:
			sqlBuilder.setTables("folder");
			break;
		case 3:
			sqlBuilder.setTables("history");
			break;
		case 4:
			sqlBuilder.setTables("profile");
			break;
		case 5:
			sqlBuilder.setTables("alert");
			break;
		case 6:
			sqlBuilder.setTables("trigger");
			break;
		case 7:
			sqlBuilder.setTables("schedule");
			break;
		case 8:
			sqlBuilder.setTables("message");
			break;
		case 9:
			sqlBuilder.setTables("ews");
			break;
			case 10:
				sqlBuilder.setTables("popup");
				break;
		case 11:
			sqlBuilder.setTables("response");
			break;
		default:

			Logger.info(
					logTag,
					"Error: No Such Table exists notify support "
							+ uriMatcher.match(uri));

			// An empty one-column cursor lets callers iterate without a null check; it gets no
			// notification URI.
			cursor = new MatrixCursor(new String[] { "_id" });
			return cursor;
		}

		// Runs on the writable database, with no grouping or having clause.
		cursor = sqlBuilder.query(dbHelper.getWritableDatabase(), projection,
				selection, selectionArgs, null, null, sortOrder);
		if(cursor==null)
		cursor = new MatrixCursor(new String[] { "_id" });
		// Registers the request URI, so this cursor's observers hear notifyChange calls made on
		// that URI.
		cursor.setNotificationUri(
				getContext().getApplicationContext().getContentResolver(), uri);

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// Each matched case updates the table of the same name and only logs the outcome; the
		// single notification is sent after the switch.
		SQLiteDatabase dao = dbHelper.getWritableDatabase();
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case 1:
			count = dao.update("account", values,
					selection, selectionArgs);
			if (count > 0) {
				Log.i(logTag, "DB Updated:" + values.toString());
			} else {
				Log.i(logTag, "DB failed");
			}
			break;
		case 2:
			count = dao.update("folder", values,
					selection, selectionArgs);
			if (count > 0) {
				Log.i(logTag, "DB Updated:" + values.toString());
			} else {
				Log.i(logTag, "DB failed");
			}
			break;
		case 3:
			count = dao.update("history",
					values, selection, selectionArgs);
			if (count > 0) {
				Log.i(logTag, "DB Updated:" + values.toString());
			} else {
				Log.i(logTag, "DB failed");
			}
			break;
		case 4:
			count = dao.update("profile",
					values, selection, selectionArgs);
			if (count > 0) {
				Log.i(logTag, "DB Updated:" + values.toString());
			} else {
				Log.i(logTag, "DB failed");
			}
			break;
		case 5:
			count = dao.update("alert",
					values, selection, selectionArgs);
			if (count > 0) {
				Log.i(logTag, "DB Updated:" + values.toString());
			} else {
				Log.i(logTag, "DB failed");
			}
			break;
		case 6:
			count = dao.update("trigger",
					values, selection, selectionArgs);
			if (count > 0) {
				Log.i(logTag, "DB Updated:" + values.toString());
			} else {
				Log.i(logTag, "DB failed");
			}
			break;
		case 7:
			count = dao.update("schedule",
					values, selection, selectionArgs);
			if (count > 0) {
				Log.i(logTag, "DB Updated:" + values.toString());
			} else {
				Log.i(logTag, "DB failed");
			}
			break;
		case 8:
			count = dao.update("message",
					values, selection, selectionArgs);
			if (count > 0) {
				Log.i(logTag, "DB Updated:" + values.toString());
			} else {
				Log.i(logTag, "DB failed");
			}
			break;
		case 9:
			count = dao.update("ews", values,
					selection, selectionArgs);
			if (count > 0) {
				Log.i(logTag, "DB Updated:" + values.toString());
			} else {
				Log.i(logTag, "DB failed");
			}
			break;
			case 10:
				count = dao.update("popup", values,
					selection, selectionArgs);
				if (count > 0) {
					Log.i(logTag, "DB Updated:" + values.toString());
				} else {
					Log.i(logTag, "DB failed");
				}
				break;
		case 11:
			count = dao.update("response", values,
					selection, selectionArgs);
			if (count > 0) {
				Log.i(logTag, "DB Updated:" + values.toString());
			} else {
				Log.i(logTag, "DB failed");
			}
			break;
		default:
			break;
		}
		// Notifies only when at least one row changed; an unmatched URI leaves count at 0 and
		// sends nothing.
		if (count > 0)
			getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}
