/*
 * Keeps Logger's file-logging state in step with the "log_file" preference and deletes the file
 * when the option is turned off.
 */
package com.pelnozo.ooolib.log;

import android.content.SharedPreferences;

class LogPreferenceListener implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
		if (key.equals("log_file")) {
			// Reads Logger.preferences rather than the passed-in instance.
			Logger.logToFile = Logger.preferences.getBoolean("log_file", false);
			if (!Logger.logToFile && Logger.fileWriter != null)
			{
				Logger.fileWriter.deleteLogFile();
				// Nulling the stopped writer lets Logger.writeLog create and start a fresh thread
				// if file logging is turned on again.
				Logger.fileWriter = null;
			}
		}
	}		
}
