/*
 * Performs one-time first-run setup on a background thread: it marks the app as set up, writes
 * default preferences once, and creates a default profile with one default alert when none exists.
 * doInBackground delegates to runSetup and onPostExecute delegates to finishSetup, which clears
 * OooApplication.setupTask so the application sees no setup in progress. The "setup" and
 * "settings_init" preferences written here are what later starts check in order to skip this work.
 */
package com.pelnozo.ooolib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.pelnozo.ooolib.log.Logger;
import com.pelnozo.ooolib.provider.AlertInserter;
import com.pelnozo.ooolib.provider.ProfileManager;

/**
 * This class runs the initial setup: default settings and the default profile.
 */

class SetupTask extends AsyncTask<Void, Void, Void> {

    private SharedPreferences prefs;

    private Context appContext;
    
    /**
     * Constructor taking the context used for preferences and setup.
     */
    public SetupTask(Context ctx) {
        // Uses the default shared preferences, the same store OooApplication reads "setup" from.
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        appContext = ctx;
    }

    /**
     * Batches all defaults in one editor and one commit; "settings_init" is written with them, so
     * runSetup calls this only until it succeeds once.
     */
    private void initDefaults() {
    	
        SharedPreferences.Editor ed = prefs.edit();

        ed.putBoolean("alerts_enabled", true);
        // Popup notices default to on only in the free build; AppConfig.isFreeVersion is set by
        // initAppType before this task is started.
        ed.putBoolean("show_popup_nofications", AppConfig.isFreeVersion);
        ed.putBoolean("vibrate_on_silent", true);
        ed.putBoolean("show_disconnects", true);
        ed.putInt("notice_action", 2);
        ed.putBoolean("enable_do_not_disturb", false);
        ed.putBoolean("log_file", false);
        ed.putBoolean("settings_init", true);
        
        // configure do not disturb period
        ed.putInt("do_not_disturb_start_hour", AppConfig.doNotDisturbStartHour);
        ed.putInt("do_not_disturb_start_min", AppConfig.doNotDisturbStartMin);
        ed.putInt("do_not_disturb_end_hour", AppConfig.doNotDisturbEndHour);
        ed.putInt("do_not_disturb_end_min", AppConfig.doNotDisturbEndMin);
        
        ed.commit();
    }

    protected Void runSetup(Void... params) {

        // "setup" is committed before any profile work, so a failure below still keeps
        // OooApplication from starting setup again on the next launch.
        prefs.edit().putInt("mode", 1).commit();
        prefs.edit().putBoolean("setup", true).commit();
        StorageUtils.getUserSoundDirectory(appContext);

        prefs.edit().putInt("simple_crypto_enryption", 1).commit();

        // Skipped once defaults exist, so settings the user has changed are not overwritten; an
        // exception from initDefaults is only logged, and setup goes on to the profile step.
        if (!prefs.getBoolean("settings_init", false)) {
            try {
                initDefaults();
            } catch (Exception e) {
                Logger.error(OooApplication.TAG,
                        "Error: failure during init prefs");
            }
        }

        // a little wait

        try {
            // An interruption only prints the trace, and setup carries on.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }  

        // set up the default profile and alert

        if (!ProfileManager.hasProfiles(appContext)) {
        	
            // Runs only when no profile exists, so a repeated setup never adds a second default
            // profile.
            int newProfile = ProfileManager.insertDefaultProfile(appContext);
            
            // -1 marks a failed profile insert; the insert is tried once more below.
            if (newProfile != -1) {
	            boolean rv =
	                AlertInserter.insertDefaultAlert(appContext, newProfile, 0);
	            
	            // The result only decides which message is logged; "setup" is committed as true
	            // either way.
	            if (rv) {
	                Logger.info(OooApplication.TAG,
	                        "Profile setup successfully");
	            } else {
	                Logger.error(OooApplication.TAG,
	                        "Error cannot setup default alert");
	            }
	
	            prefs.edit().putBoolean("setup", true).commit();
	            
            } else {
                // One retry: the error is logged whatever the retry returns, and the default alert
                // is added only if the retry yields an ID other than -1.
                newProfile = ProfileManager.insertDefaultProfile(appContext);
                Logger.error(OooApplication.TAG, "Error: profile setup failed");
                if (newProfile != -1) {
                    AlertInserter.insertDefaultAlert(appContext, newProfile, 0);
                }
            }

        } else {
            Logger.error(OooApplication.TAG,
                    "Error: default profile already exists");
        }

        return null;
    }

    protected void finishSetup(Void result) {
        // Calls AsyncTask's base onPostExecute, not this class's override, so there is no
        // recursion back into finishSetup.
        super.onPostExecute(result);

        // Clearing the shared field marks setup as finished for OooApplication's null check and
        // for its cancel in onTerminate.
        OooApplication.setupTask = null;
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Void doInBackground(Void... params) {
        return runSetup(params);
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Void result) {
        finishSetup(result);
    }
}
