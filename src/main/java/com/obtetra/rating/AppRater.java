/*
 * Decides on each app launch whether to show a rate-this-app dialog, keeping a launch count, a
 * first-launch time and an opt-out flag in the private "apprater" preferences. appLaunched updates
 * the counters and, once both thresholds pass, builds the dialog through showRateDialog, whose
 * three buttons are handled by separate listener classes.
 */
package com.obtetra.rating;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater {

    private final static int DAYS_UNTIL_PROMPT = 3;
    private final static int LAUNCHES_UNTIL_PROMPT = 7;

    /**
     * Overwritten on every appLaunched call and read by the dialog texts.
     */
    private static String appName = "OoO";
    private static String packageName = "com.hermes.enotify";

    private static void showRateDialog(Context context, SharedPreferences.Editor editor, String url) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle("Rate " + appName);

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(context);
        tv.setText("If you enjoy using " + appName + ", please take a moment to rate it. Thanks for your support!");
        tv.setWidth(240);
        tv.setPadding(4, 0, 4, 10);
        ll.addView(tv);

        Button rateButton = new Button(context);
        rateButton.setText("Rate " + appName);
        rateButton.setOnClickListener(new RateClickListener(context, url, dialog));
        ll.addView(rateButton);

        Button remindButton = new Button(context);
        remindButton.setText("Remind me later");
        remindButton.setOnClickListener(new RemindLaterListener(dialog));
        ll.addView(remindButton);

        Button noThanksButton = new Button(context);
        noThanksButton.setText("No, thanks");
        // The launch editor is handed on so that choosing no thanks can store the opt-out flag.
        noThanksButton.setOnClickListener(new NoThanksClickListener(editor, dialog));
        ll.addView(noThanksButton);

        dialog.setContentView(ll);
        dialog.show();
    }

    public static boolean appLaunched(Context context, String theAppName, String thePackageName, String appStoreUrl) {
        boolean displayed = false;

        appName = theAppName;
        packageName = thePackageName;

        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Once opted out, nothing is counted or shown again.
        if (prefs.getBoolean("dontshowagain", false)) { return false; }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no launch was recorded yet, so the current time becomes the
        // first-launch time.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT && System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
            // Both conditions must hold: three days is 259,200,000 ms, so a seventh launch on day
            // two shows nothing, while an eighth on day four shows the dialog.
            showRateDialog(context, editor, appStoreUrl);
            displayed = true;
        }

        // Committed after the dialog is shown, so the count and first-launch time persist either
        // way.
        editor.commit();

        return displayed;
    }

}
