package com.obtetra.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pelnozo.ooolib.StringResources;

/**
 * static methods to shortcut various very commonly used activities within an application.
 */
public class ActivityHelper {

    /**
     * Log tag for all messages from this helper.
     */
    private static final String TAG = ActivityHelper.class.getName();

    /**
     * static methods only, not meant to be instantiated
     */
    private ActivityHelper() {
    }

    /**
     * shortcut for showing a very commonly used toast that something (likely implausible) went wrong
     *
     * @param host the activity that will host the toast
     */
    public static void showGenericError(Activity host) {
        // Short toast with the shared generic problem string. When an Activity is passed, this
        // overload is picked over the Context one.
        Toast.makeText(host, host.getString(StringResources.generic_problem), Toast.LENGTH_SHORT).show();
    }

    /**
     * attempt to switch over to another activity without passing any bundles
     *
     * @param host the Activity which is opening the new Activity
     * @param destination the Activity which will be opened
     */
    public static void openActivity(Activity host, Class destination) {
        // Delegates with a null bundle, so no extras are attached.
        openActivity(host, destination, null);
    }

    /**
     * attempt to switch over to another activity with bundles which to send to the destination
     *
     * @param host the Activity which is opening the new Activity
     * @param destination the Activity which will be opened
     * @param bundle the bundle which contains extras to pass
     */
    public static void openActivity(Activity host, Class destination, Bundle bundle) {
        Intent intent = new Intent();
        // Only the package name is taken from the context, so the application context resolves the
        // same component as the host would.
        intent.setComponent(new ComponentName(host.getApplicationContext(), destination));
        if (bundle != null) intent.putExtras(bundle);

        // Any failure to start, such as a destination that cannot be found, shows the generic
        // toast instead of crashing.
        try {
            host.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(host, host.getString(StringResources.generic_problem), Toast.LENGTH_SHORT).show();
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Opens a site in whatever app handles ACTION_VIEW. A null or empty address shows a toast and
     * opens nothing.
     */
    public static void openWebPage(Activity activity, String website) {
        if (!TextUtils.isEmpty(website)) {
            try {
                // prefix a scheme when the address has none
                if (website.toLowerCase().startsWith("http://") || website.toLowerCase().startsWith("https://")) {
                    Log.i(TAG, "openWebPage: valid site");
                } else {
                    Log.i(TAG, "openWebPage: invlaid valid site: " + website);
                    website = "http://" + website;
                    Log.i(TAG, "openWebPage: Changed to: " + website);
                }

                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(website));
                activity.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(activity, activity.getString(StringResources.generic_problem), Toast.LENGTH_SHORT).show();
                Log.e(TAG, e.toString());
            }
        } else {
            Toast.makeText(activity, "Website URL not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null or empty message shows nothing.
     */
    public static void showToast(Activity activity, String message, int duration) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(activity, message, duration).show();
        }
    }

    public static void showGenericError(Context context) {
        Toast.makeText(context, context.getString(StringResources.generic_problem), Toast.LENGTH_SHORT).show();
    }

    /**
     * Nothing is caught here, so if no app handles SENDTO the exception reaches the caller.
     */
    public static void sendSms(Context context, String phoneNumber) {
        Uri uri = Uri.parse("smsto:" + phoneNumber);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        context.startActivity(intent);
    }

    public static void showToast(Context context, String message, int duration) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, duration).show();
        }
    }

    public static void sendEmail(Context context, String email, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL expects a String array, even for a single recipient.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.setType("text/plain");

        // The chooser lets the user pick the mail app each time. A failure to start propagates to
        // the caller.
        context.startActivity(Intent.createChooser(intent, "Send Email"));
    }

}
