/*
 * Static logging facade that sends every message to Android's log and, above a stored threshold,
 * also builds a timestamped line. Each such line goes to a bounded newest-first buffer, to the
 * registered listeners, and, when the "log_file" preference is on, to a FileLogWriter thread. init
 * must run first: it loads the level, reads the preference, registers LogPreferenceListener and
 * works out the log file path. shutdown stops the writer and detaches the listeners and the
 * preference observer.
 */
package com.pelnozo.ooolib.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.obtetra.utils.ActivityHelper;
import com.pelnozo.ooolib.StringResources;
import com.pelnozo.ooolib.StorageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public final class Logger {

	public static final String TAG = Logger.class.getName();

	/**
	 * recent log lines
	 */
	private static LinkedList recentLines = new LinkedList();
	
	/**
	 * writes log lines to the log file
	 */
	static FileLogWriter fileWriter = new FileLogWriter();
	
	/**
	 * syncs access to recent lines
	 */
	private static Object recentLock = new Object();

	/**
	 * all log listeners will be notified of new log lines
	 */
	private static Vector listeners = new Vector();
	
	/**
	 * initialization flag
	 */
	private static boolean initialized = false;

	/**
	 * log to file option
	 */
	static boolean logToFile;

	/**
	 * log file full path
	 */
	static String logFilePath;

	private static Object listenersLock = new Object();

	/**
	 * observes preference changes
	 */
	private static SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

	/**
	 * global preferences object
	 */
	static SharedPreferences preferences;

	
	/**
	 * Thresholds compared against logLevel: a message is recorded only when logLevel is below its
	 * own level's value.
	 */
	public static int LEVEL_VERBOSE = 0;
	public static int LEVEL_DEBUG = 100;
	public static int LEVEL_INFO = 200;
	public static int LEVEL_WARN = 300;
	
	/**
	 * With the default of 100, debug lines are not recorded (100 < 100 is false), while info (100
	 * < 200) and warn (100 < 300) are; error is always recorded.
	 */
	private static int logLevel = LEVEL_DEBUG;	
	
	/**
	 * Initializes logger for current application context
	 */
	public static void init(Context context)
	{
		// Only the first call does any work; later calls with other contexts change nothing.
		if (!initialized)
		{
			initialized = true;
			loadLogLevel(context);
			// Replaces the vector, so listeners added before init are dropped.
			listeners = new Vector();
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
			logToFile = preferences.getBoolean("log_file", false);
			preferenceListener = new LogPreferenceListener();
			preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
			String logDir = StorageUtils.getLogDirectory(context);
			// Without a log directory, logFilePath stays unset and file logging is switched off,
			// both in memory and in the stored preference.
			if (logDir == null)
			{
				ActivityHelper.showToast(context, context.getString(StringResources.external_storage_not_available), Toast.LENGTH_SHORT);
				// turn off log to file
				PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("log_file", false).commit();
				Log.w(TAG, "turning log to file off -> no external storage");
				logToFile = false;
				
			}
			else
			{
				// The path is the log directory plus "/log.txt".
				logFilePath = String.format("%s/%s", logDir, "log.txt");
			}
		}
	}

	public static String getLogFilePath() {
		return logFilePath;
	}

	public static void loadLogLevel(Context context) {
		logLevel = PreferenceManager.getDefaultSharedPreferences(context).getInt("log_level", LEVEL_DEBUG);
	}
	
	public static void setLogLevel(Context context, int logLevel) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("log_level", logLevel).commit();
		Logger.logLevel = logLevel;
	}
	
	public static void addListener(Context context, LogListener listener)
	{
		synchronized (listenersLock)
		{
			if (listener != null)
			{
				if (!listeners.contains(listener))
				{
					listeners.add(listener);
				}				
			}
		}
	}
	
	/**
	 * Notifies all listeners for a new log entry
	 */
	private static void notifyListeners(String formattedLine) {
		synchronized (listenersLock)
		{
			for (LogListener listener: (Vector<LogListener>)listeners)
			{
				if (listener != null)
				{
					listener.onLogMessage(formattedLine);
				}
			}
		}
	}

	public static final void debug(String tag, String msg) {
		Log.d(tag, msg);		
		// Recorded only when the level is LEVEL_VERBOSE or another value below 100.
		if (logLevel < LEVEL_DEBUG) {
			writeLog("D", tag, msg);
		}
	}
	
	/**
	 * Adds a timestamped line to the recent lines buffer, notifies listeners
	 * and writes the line to the log file if enabled
	 */
	private static void writeLog(String level, String tag, final String msg) {
		
		String text = String.format("%s - %s", timestamp(), msg);
		addRecentLine(text);
		// notify all listeners
		notifyListeners(text);
		if (logToFile)
		{
			// Creating and starting the writer under the class monitor keeps two logging threads
			// from both calling start on the same Thread, which would throw
			// IllegalThreadStateException.
			synchronized (Logger.class)
			{
				if (fileWriter == null)
				{
					fileWriter = new FileLogWriter();
				}
				if (!fileWriter.isStarted())
				{
					fileWriter.startLogging(logFilePath);
				}
			}
			fileWriter.enqueue(text);
		}
	}

	/**
	 * Reads the stored preference, not the in-memory level used for filtering.
	 */
	public static int getLogLevel(Context context) {
		return	PreferenceManager.getDefaultSharedPreferences(context).getInt("log_level", LEVEL_DEBUG);
	}

	/**
	 * Releases any resources used by Logger
	 */
	public static void shutdown() {
		try
		{
			if (fileWriter != null) fileWriter.stopLogging();
			Logger.clearListeners();
			// If init never ran, preferences is null; the exception is caught and printed.
			preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public static void removeListener(Context context, LogListener listener) {
		synchronized (listenersLock)
		{
			listeners.remove(listener);
		}
	}

	/**
	 * Adds a new line to internal recent lines buffer
	 */
	private static void addRecentLine(String line) {
		synchronized (recentLock)
		{
			// Keeps at most 100 lines, newest at index 0: at 100 the oldest (last) entry is
			// dropped before the new line is inserted at the front.
			if (recentLines.size() == 100)
			{
				recentLines.removeLast();
			}
			recentLines.add(0, line);
		}
	}


	public static final void info(String tag, String msg) {
		Log.i(tag, msg);
		if (logLevel < LEVEL_INFO) {
			writeLog("I", tag, msg);
		}
	}

	/**
	 * Registers the listener and gets a list of recent log lines
	 */
	public static List getRecentLines(Context context, LogListener listener) {		
		List result = new Vector(recentLines.size());
		synchronized (recentLock)
		{
			// Returns a copy taken under recentLock, newest line first, so callers can iterate it
			// while logging continues.
			addListener(context, listener);
			for (String text: (LinkedList<String>)recentLines)
			{
				result.add(text);
			}
			return result;
		}
	}

	public static void clearListeners() {
		synchronized (listenersLock)
		{
			listeners.clear();
		}
	}

	public static final void warn(String tag, String msg) {
		Log.w(tag, msg);
		if (logLevel < LEVEL_WARN) {
			writeLog("W", tag, msg);
		}
	}

	public static final void error(String tag, String msg) {
		Log.e(tag, msg);
		writeLog("E", tag, msg);
	}
	
	private static String timestamp() {
		// A new formatter per call keeps concurrent callers from sharing a SimpleDateFormat, which
		// is not thread-safe; it gives day/month/year with 24-hour time.
		return (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault())).format(new Date(System.currentTimeMillis()));
	}
	
}
