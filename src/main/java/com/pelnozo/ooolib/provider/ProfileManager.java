package com.pelnozo.ooolib.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import com.pelnozo.ooolib.StringResources;

/**
 * Manages objects stored in the profile table.
 * 
 *
 */

public class ProfileManager {
	
	private static final String logTag = ProfileManager.class.getName();
	
	/**
	 * Get the profile name for the specified profile identifier.
	 * 
	 * @param ctx Context of the calling activity.
	 * @param profileId Unique identifier for the profile.
	 * 
	 * @return A String containing the profile name. The String will
	 * 		be empty if the profile identifier has no match in the
	 * 		database.
	 */
	
	public static String getProfileName(Context ctx, String profileId) {
		
		ContentResolver resolver = ctx.getContentResolver();
		Cursor cursor = null;
		
		try {
			
			cursor = resolver.query(
					ProviderUris.profileUri,
				    null,
				    "_id=?",
				    new String[] {profileId},
				    null);
			
			// A null cursor and a missing profile both give "", so callers cannot tell the two
			// apart.
			if (cursor ==  null) {
				return "";
			}
			
			if (cursor.getCount() == 0) {
				return "";
			}
			
			cursor.moveToFirst();
			String profileName = cursor.getString(
					cursor.getColumnIndex("name"));
			
			return profileName;
			
		} finally {
			
			if (cursor != null) {
				cursor.close();
			}
		}
		
	} // getProfileName
	
	
	/**
	 * Inserts the default profile in the profile table.
	 * 
	 * @param ctx Context of the calling activity.
	 * @return Identifier of the inserted profile or -1
	 * 		on insert failure.
	 */
	
	public static int insertDefaultProfile(Context ctx) {
		ContentResolver resolver = ctx.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("active", 0);
		values.put("count", 1);
		values.put("name", ctx.getString(StringResources.default_profile));
		
		int profileId = -1;
		
		Uri uri = resolver.insert(ProviderUris.profileUri, values);
		if (uri == null) {
			
			Log.e(logTag, "Insert failed: default profile");
			
		} else {
			
			SharedPreferences prefs =
					PreferenceManager.getDefaultSharedPreferences(ctx);
			// This expects the new id as a numeric segment 1 of the returned URI. parseInt throws
			// NumberFormatException if that segment is not a number.
			profileId = Integer.parseInt(uri.getPathSegments().get(1));
			// The active profile preference is written only after a successful insert. A failed
			// insert returns -1 and leaves the preference as it was.
			prefs.edit().putInt("active_profile_id", profileId).commit();
		}
		
		return profileId;
		
	} // insertDefaultProfile
	
	
	/**
	 * Test if the profile exists in the profile table.
	 * 
	 * @param ctx Context of the calling activity.
	 * @return true if at least one record is present in the profile table,
	 * 		otherwise false.
	 */
	
	public static boolean hasProfiles(Context ctx) {
		
		Cursor cursor = null;
		ContentResolver resolver = ctx.getContentResolver();
		
		try {
			
			cursor = resolver.query(
					ProviderUris.profileUri,
					null,
					null,
					null,
					null);
			
			// A null cursor is treated the same as an empty table.
			if (cursor == null) {
				return false;
			}
			
			if (cursor.getCount() > 0) {
				return true;
			}
			
			return false;
			
		} finally {
			
			if (cursor != null) {
				cursor.close();
			}
		}
		
	} // hasProfiles
	

} // profile manager
