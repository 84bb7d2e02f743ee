package com.obtetra.identity;

import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

/**
 * Handles obtaining the unique ID for a device
 */
public class DeviceIdentifier {

    private static final String TAG = DeviceIdentifier.class.getName();

    /**
     * don't allow this to be instantiated directly
     */
    private DeviceIdentifier() {}

    /**
     * create a failsafe id when no device id is available
     * @return a random UUID
     */
    private static String generateFailsafeId() {
        String failsafeId = UUID.randomUUID().toString();
        Log.i(TAG, "getAndroidId(): client produced failsafe ID of: " + failsafeId);
        return failsafeId;
    }

    /**
     * Returns the saved ID if there is one. Otherwise it tries the Android ID, then the IMEI, then
     * a random UUID, encrypts the result and saves it. A saved value is returned as stored and
     * never encrypted again.
     */
    public static String getUniqueId(Context context) {
        String uniqueId = loadSavedId(context);

        // we've never generated one, so attempt to create one
        if (TextUtils.isEmpty(uniqueId)) {
            // attempt Android ID
            uniqueId = getAndroidId(context);

            if (TextUtils.isEmpty(uniqueId)) {
                // Android ID was not available or has major issues, try using IMEI
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                uniqueId = getImei(telephonyManager);

                // IMEI was not available
                if (TextUtils.isEmpty(uniqueId)) {
                    // IMEI was not found, so resort to failsafe
                    uniqueId = generateFailsafeId();
                }
            }

            // If encryption fails, the plain ID is saved and returned instead.
            try {
                uniqueId = com.crypto.util.Encryptor.encrypt(uniqueId);
            } catch (Exception e) {
                Log.e(TAG, "Could not encrypt unique ID");
            }

            // whether we created this via some means, or had to resort to a failsafe, save it
            saveUniqueId(context, uniqueId);
        }

        return uniqueId;
    }

    /**
     * get the unique device IMEI
     * @param manager TelephonyServce Manager to use
     * @return the device's IMEI number
     */
    private static String getImei(TelephonyManager manager) {
        // A null manager or a refused IMEI yields null, so the caller falls through to the random UUID.
        String imei;
        if (manager == null) {
            imei = null;
            Log.e(TAG, "getImei(): telephony manager null");
        } else {
            try {
                imei = manager.getDeviceId();
            } catch (SecurityException e) {
                // without the phone state permission there is no IMEI
                imei = null;
            }
            Log.i(TAG, "getImei(): imei is: " + imei);
        }

        return imei;
    }

    /**
     * saves whatever value we've generated as the unique ID
     * @param context Context to use to save this value
     * @param value value to use
     */
    private static void saveUniqueId(Context context, String value) {
        // commit() writes synchronously. The key must match the one read in loadSavedId.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("com.obtetra.keys.key_uuid", value).commit();
    }

    /**
     * attempt to grab the device's hardware ID
     * @param context the context to use for running this check
     * @return android hardware id
     */
    private static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // reject a missing ID or a known bad one
        if (TextUtils.isEmpty(androidId) || androidId.equals("9774d56d682e549c")) {
            Log.w(TAG, "Problem with manufacturer's Android ID: " + androidId);
            // A rejected ID becomes null, so getUniqueId moves on to the IMEI.
            androidId = null;
        }
        Log.i(TAG, "getAndroidId(): android id is: " + androidId);
        return androidId;
    }

    /**
     * null means there is currently no saved id
     *
     * @param context context whose shared preferences to pull an ID from
     */
    private static String loadSavedId(Context context) {
        // The null default means nothing is saved yet. getUniqueId treats an empty stored string
        // the same way.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("com.obtetra.keys.key_uuid", null);
    }

}
