/*
 * Runs at each process start as the Application. It fixes the lite/full configuration, starts
 * logging, and launches the one-time SetupTask when the "setup" preference is unset. It then
 * restarts the mail service, logs the active profile and, in trial mode, stamps an expiry time.
 * The static setupTask field is shared with SetupTask, which clears it on finishing, so it blocks
 * a second setup while one is running. onTerminate shuts the logger down and cancels a pending
 * setup.
 */
package com.pelnozo.ooolib;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.pelnozo.ooolib.log.Logger;

public class OooApplication extends Application {

    static String TAG = OooApplication.class.getName();

    private SharedPreferences prefs;

    static AsyncTask setupTask = null;

    /* (non-Javadoc)
     * @see android.app.Application#onCreate()
     */
    @Override
    public void onCreate() {

        super.onCreate();
        
        // Runs first so AppConfig's lite or full fields, null until then, are set before anything
        // below reads them.
        AppConfig.initAppType(getApplicationContext());
        
        Logger.init(getApplicationContext());
        Logger.info(TAG, "Application created");

        // get preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        //
        // Do initial setup
        //

        if ((setupTask == null) && !prefs.getBoolean("setup", false)) {
            // SetupTask itself commits "setup" as true, so on later starts this branch is skipped
            // even though setupTask is null again.
            setupTask = new SetupTask(getApplicationContext()).execute();
            Log.i(TAG, "issuing account change to server");
            if (!AppConfig.isFreeVersion) {
                Intent acntIntent = new Intent();
                acntIntent.setAction("com.pelnozo.ooolite.intent.action.ACCOUNT_CHANGE");
                this.sendBroadcast(acntIntent);
            }
        }
        
        Log.i(TAG, "pinging server");
        MailUtils.restartService(getApplicationContext());
        
        // log the active alert profile
        
        int alertProfileId = prefs.getInt("active_profile_id", 0);
        Logger.info(TAG, "active profile ID: " + alertProfileId);
        
        // if this is a trial app, set up one week trial at first start
        if (AppConfig.trialMode && (prefs.getLong("disable", 0) == 0)) {
            // 24 * 60 * 60 * 1000 * 7 = 604,800,000 ms, one week; this stays within int range
            // before being widened for the long addition.
            long trialDur = System.currentTimeMillis() + (24 * 60 * 60 * 1000 * 7);
            // The stored value is nonzero, so later starts see it set and keep the first expiry.
            prefs.edit().putLong("disable", trialDur).commit();
        }        
    }

    /* (non-Javadoc)
     * @see android.app.Application#onLowMemory()
     */
    @Override
    public void onLowMemory() {
        Logger.info(TAG, "Application low on memory");
        super.onLowMemory();
    }

    /* (non-Javadoc)
     * @see android.app.Application#onTerminate()
     */
    @Override
    public void onTerminate() {

    	Logger.shutdown();
    	
    	// cancel(false) does not interrupt a running setup; a cancelled task gets onCancelled
    	// instead of onPostExecute, so finishSetup does not clear setupTask.
    	if ((setupTask != null) && (!setupTask.isCancelled())) {
    		try {
				setupTask.cancel(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	
        Log.d(TAG, "onTerminate(): The application closed");

        super.onTerminate();
    }
}
