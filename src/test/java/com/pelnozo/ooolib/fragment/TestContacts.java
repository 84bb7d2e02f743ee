/*
 * Queries with any other contact id, or of any other shape, get an empty cursor. Projection,
 * selection text and sort order are ignored. The write methods change nothing.
 */
package com.pelnozo.ooolib.fragment;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

/**
 * The device's contacts provider for tests: one contact (id 7) with one e-mail address and one
 * phone number. Answers the contact lookup and the Email/Phone data queries the pickers make.
 */
public class TestContacts extends ContentProvider {

	static final int CONTACT_ID = 7;
	static final String EMAIL = "boss@example.com";
	static final String PHONE = "5551234";

	static void install() {
		// Registers this class with Robolectric under the contacts authority, so resolver calls to
		// that authority reach query() below.
		Robolectric.setupContentProvider(TestContacts.class, ContactsContract.AUTHORITY);
	}

	static Uri contactUri() {
		// Builds the contacts URI with the id appended as the last segment, which is the only
		// segment query() checks.
		return Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, Integer.toString(CONTACT_ID));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		String id = Integer.toString(CONTACT_ID);
		if (uri.equals(Email.CONTENT_URI) || uri.equals(Phone.CONTENT_URI)) {
			// Email.DATA and Phone.NUMBER are the same column, data1
			MatrixCursor c = new MatrixCursor(new String[] { "_id", Phone.CONTACT_ID, Phone.NUMBER });
			// Only the first selection argument is compared with the id, so a query with no
			// arguments, or for another contact, yields a header-only cursor.
			if (args != null && id.equals(args[0])) {
				c.addRow(new Object[] { 1, CONTACT_ID, uri.equals(Email.CONTENT_URI) ? EMAIL : PHONE });
			}
			return c;
		}
		MatrixCursor c = new MatrixCursor(new String[] { "_id" });
		// Every other URI, including the contact lookup, is matched on its last path segment
		// alone.
		if (id.equals(uri.getLastPathSegment())) {
			c.addRow(new Object[] { CONTACT_ID });
		}
		return c;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
