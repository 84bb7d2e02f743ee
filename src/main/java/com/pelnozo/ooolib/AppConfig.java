/*
 * Holds process-wide mutable settings as public statics: product-type flags, store links, intent
 * action names, timer lengths and do-not-disturb defaults. initAppType reads an "appType" entry
 * from the package's manifest metadata, sets isFreeVersion, then calls either useLiteConfig or
 * useFullConfig. Those two overwrite the provider authority, database name, label, package name
 * and every intent action with the lite or full variant. dbAuthority, packageName and appLabel
 * stay null until one of them runs, so initAppType must be called before anything reads those
 * fields; the application class does this first in onCreate. Each store getter switches on the
 * constant 0 and so returns its first case.
 */
package com.pelnozo.ooolib;

import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppConfig {

    /**
     * Starts true, so if initAppType gets no context or the package lookup fails, the lite
     * configuration is chosen.
     */
    public static boolean isFreeVersion = true;
    public static boolean trialMode = false;
    /**
     * Has no initializer and reads false until useLiteConfig or useFullConfig sets it.
     */
    public static boolean isLite;
    public static boolean sandboxMode = false;
    public static String dbAuthority;
    public static String packageName;

    /** Play Store URL for the app */
    public static String playStoreUrl =
        "https://play.google.com/store/apps/details?id=com.pelnozo.ooo";

    /** Play Store URL for free version of the app */
    public static String liteStoreUrl =
        "https://play.google.com/store/apps/details?id=com.pelnozo.ooolite";

    /** Market URL for the app */
    public static String marketUrl =
        "market://details?id=com.pelnozo.ooo";

    /** URL to amazon app store */
    public static String amazonUrl =
        "http://www.amazon.com/Verietas-Software-OoO/dp/B00CAZ1WUK/";

    /** URL to amazon lite */
    public static String amazonLiteUrl =
        "http://www.amazon.com/Verietas-Software-OoO-Lite/dp/B00CP69O1S/";

    /** Default (preferred) URL to amazon app store */
    public static String amazonDefaultUrl = amazonUrl;
    
    /** URL to additional notification services */
    public static String enotifyUrl = "http://bit.ly/enotify";

    /** Database name */
    public static String dbName = "verietas.dblite";

    /**
     * Intent actions:
     * 
     * boot, battery, scan, play, stop_play, shutdown, start, account_change,
     * ping, ping_env, popup
     */
    
    public static String bootIntent = "com.pelnozo.ooo.intent.action.SERVICE_BOOT";
    /**
     * These action strings start out with the full-version prefix and are replaced wholesale by
     * useLiteConfig or useFullConfig, so a value read before initAppType may not match the running
     * variant.
     */
    public static String batteryChangedIntent = "com.pelnozo.ooo.intent.action.SERVICE_BATTERY_CHANGED";
    public static String batteryLevelExtra = "com.pelnozo.ooo.intent.action.SERVICE_BATTERY_CHANGED_extra_level";
    public static String scanIntent = "com.pelnozo.ooo.intent.action.SERVICE_SCAN";
    public static String playIntent = "com.pelnozo.ooo.intent.action.INTENT_PLAY";
    public static String stopPlayIntent = "com.pelnozo.ooo.intent.action.INTENT_STOP_PLAY";
    public static String shutdownIntent = "com.pelnozo.ooo.intent.action.SHUTDOWN";
    public static String startIntent = "com.pelnozo.ooo.intent.action.START";
    public static String accountChangeIntent = "com.pelnozo.ooo.intent.action.ACCOUNT_CHANGE";
    public static String pingIntent = "com.pelnozo.ooo.intent.action.PING";
    public static String pingEnvIntent = "com.pelnozo.ooo.intent.action.PING_ENV";
    public static String popupIntent = "com.pelnozo.ooo.intent.action.POPUP";

    public static boolean debugMode = false;
    public static boolean autoStart = true;
    /**
     * Half an hour, taken from the AlarmManager interval constant.
     */
    public static long checkIntervalMs = AlarmManager.INTERVAL_HALF_HOUR;
    public static boolean testMode = false;

    public static String licenseUrl =
        "http://www.developer.example/porfolio/e_notify/license.txt";

    public static boolean logVerbose = false;
    public static boolean demoMode = false;

    //
    // Below is the configuration of service timers
    //

    public static int pingTimeoutMs = 10 * 1000; // 10 seconds

    public static int pingIntervalMs = 15 * 60 * 1000; // 15 minutes

    //
    // Configuration defaults
    //

    public static int maxLogEntries = 50;
    public static int maxAlertEntries = 50;

    /**
     * SetupTask.initDefaults copies these into preferences; with a start of 22:00 and an end of
     * 06:00, the period wraps past midnight.
     */
    public static int doNotDisturbStartHour = 22;
    public static int doNotDisturbStartMin = 0;
    public static int doNotDisturbEndHour = 6;
    public static int doNotDisturbEndMin = 0;
    
    /**
     * Null until useLiteConfig or useFullConfig sets it to "OoOLite" or "OoO".
     */
    public static String appLabel;

    //
    // Utils/helpers
    //

	public static void initAppType(Context ctx) {
		// A null context skips the metadata lookup and leaves isFreeVersion as it was, but the
		// lite/full switch below still runs.
		if (ctx != null) {
	        PackageManager pMgr = ctx.getPackageManager();
	        ApplicationInfo appInfo = null;
	        try {
	            String pkgName = ctx.getPackageName();
	            // GET_META_DATA is needed so that appInfo.metaData is filled from the manifest's
	            // meta-data entries.
	            appInfo = pMgr.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
	            
	            String appType = (String) appInfo.metaData.get("appType");
	            
	            // Only the exact, case-sensitive string "free" selects the free build; any other
	            // value, for example "full", sets isFreeVersion false.
	            if (appType.equals("free")) {
	            	isFreeVersion = true;
	            } else {
	            	isFreeVersion = false;
	            }
	            
	        } catch (PackageManager.NameNotFoundException e) {
	            // A missing package only prints the trace, and the branch below then uses the
	            // previous isFreeVersion.
	            e.printStackTrace();
	        }			
		}
		
		// Runs on every call, so calling initAppType again re-applies the whole variant and
		// overwrites any field changed in between.
		if (isFreeVersion) {
			useLiteConfig();
		} else {
			useFullConfig();
		}
	}
	
    /**
     * Get URL for the Play Store page of the full version
     * 
     * @return 'full' version URL
     */
    public static String getStoreUrl() {
        String rv = playStoreUrl;

        // The selector is the constant 0, so case 0 always wins and this returns playStoreUrl; the
        // other cases are never reached.
        switch (0) {
        case 0:
            rv = playStoreUrl;
            break;

        case 1:
            rv = amazonUrl;
            break;

        default:
            rv = playStoreUrl;
            break;
        }
        return rv;
    }

    /**
     * Get Market URL of the full version
     * 
     * @return 'full' version URL
     */
    public static String getMarketUrl() {
        String rv = playStoreUrl;

        // Same constant selector, so this returns marketUrl, the market: scheme link, not the
        // https page.
        switch (0) {
        case 0:
            rv = marketUrl;
            break;

        case 1:
            rv = amazonDefaultUrl;
            break;

        default:
            rv = playStoreUrl;
            break;
        }
        return rv;
    }

    public static String getLiteStoreUrl() {
        String rv = liteStoreUrl;

        // Constant 0 again, so this returns the lite store page link.
        switch (0) {
        case 0:
            rv = liteStoreUrl;
            break;

        case 1:
            rv = amazonLiteUrl;
            break;

        default:
            rv = liteStoreUrl;
            break;
        }
        return rv;
    }
    
    /**
     * Both set dbName to "verietas.db", so the initial "verietas.dblite" applies only before
     * initAppType.
     */
    public static void useLiteConfig() {
		// useFullConfig sets every field set here, so whichever of the two ran last fully decides
		// the configuration.
		isLite = true;
		dbAuthority = "com.pelnozo.ooolite.provider.db";
		dbName = "verietas.db";
		appLabel = "OoOLite";
		packageName = "com.pelnozo.ooolite";
        bootIntent = "com.pelnozo.ooolite.intent.action.SERVICE_BOOT";
        batteryChangedIntent = "com.pelnozo.ooolite.intent.action.SERVICE_BATTERY_CHANGED";
        batteryLevelExtra = "com.pelnozo.ooolite.intent.action.SERVICE_BATTERY_CHANGED_extra_level";
        scanIntent = "com.pelnozo.ooolite.intent.action.SERVICE_SCAN";
        playIntent = "com.pelnozo.ooolite.intent.action.INTENT_PLAY";
        stopPlayIntent = "com.pelnozo.ooolite.intent.action.INTENT_STOP_PLAY";
        shutdownIntent = "com.pelnozo.ooolite.intent.action.SHUTDOWN";
        startIntent = "com.pelnozo.ooolite.intent.action.START";
        accountChangeIntent = "com.pelnozo.ooolite.intent.action.ACCOUNT_CHANGE";
        pingIntent = "com.pelnozo.ooolite.intent.action.PING";
        pingEnvIntent = "com.pelnozo.ooolite.intent.action.PING_ENV";
        popupIntent = "com.pelnozo.ooolite.intent.action.POPUP";
	}
    
    /**
     * Mirrors useLiteConfig field for field with the full-version prefix; its action strings equal
     * the field initializers.
     */
    public static void useFullConfig() {
		isLite = false;
		dbAuthority = "com.pelnozo.ooo.provider.db";
		dbName = "verietas.db";
		appLabel = "OoO";
		packageName = "com.pelnozo.ooo";
        bootIntent = "com.pelnozo.ooo.intent.action.SERVICE_BOOT";
        batteryChangedIntent = "com.pelnozo.ooo.intent.action.SERVICE_BATTERY_CHANGED";
        batteryLevelExtra = "com.pelnozo.ooo.intent.action.SERVICE_BATTERY_CHANGED_extra_level";
        scanIntent = "com.pelnozo.ooo.intent.action.SERVICE_SCAN";
        playIntent = "com.pelnozo.ooo.intent.action.INTENT_PLAY";
        stopPlayIntent = "com.pelnozo.ooo.intent.action.INTENT_STOP_PLAY";
        shutdownIntent = "com.pelnozo.ooo.intent.action.SHUTDOWN";
        startIntent = "com.pelnozo.ooo.intent.action.START";
        accountChangeIntent = "com.pelnozo.ooo.intent.action.ACCOUNT_CHANGE";
        pingIntent = "com.pelnozo.ooo.intent.action.PING";
        pingEnvIntent = "com.pelnozo.ooo.intent.action.PING_ENV";
        popupIntent = "com.pelnozo.ooo.intent.action.POPUP";
	}	
}
