/*
 * One instance is shared by every AccountThread of an engine. It logs progress and, when a scan
 * ends, updates the monitor.
 */
package com.pelnozo.ooolib.service.account;

import android.util.Log;

/**
 * Progress reports from an AccountThread. A finished thread is taken off the monitor's list, so
 * the account counts as not scanning and the next scan may start it again.
 */
public class ScanStatusCallback {
    static final private String LOG_TAG = ScanStatusCallback.class.getName();
    private AccountMonitor monitor;

    public ScanStatusCallback(AccountMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * Per-message progress is logged only and changes no state.
     */
    public void onMessageScanned(AccountThread thread, int accountId, String messageId, int status) {
        Log.i(LOG_TAG, "message scanned: account " + accountId + ", message " + messageId + ", status " + status);
    }

    public void onScanFinished(AccountThread thread, int accountId, int exitCode) {
        Log.i(LOG_TAG, "scan finished: account " + accountId + ", exit code " + exitCode);
        // Removal happens for every exit code, so a failed scan frees the account just as a
        // successful one does.
        this.monitor.removeThread(thread);
    }
}
