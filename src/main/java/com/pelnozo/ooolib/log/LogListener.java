/*
 * Callback that receives each formatted log line from Logger.
 */
package com.pelnozo.ooolib.log;

/**
 * Interface for log event listeners
 */
public interface LogListener {
	void onLogMessage(String text);
}
