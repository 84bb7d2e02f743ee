/*
 * Plain holder tied to one AccountThread.
 */
package com.pelnozo.ooolib.service.account;

/**
 * The account and folder name an AccountThread was started for; its AlertManager is opened with
 * them.
 */
public class ScanTarget {
    final AccountThread thread;

    int accountId;
    String folderName;

    /**
     * Only the thread is set here; accountId starts as 0 and folderName as null.
     */
    public ScanTarget(AccountThread thread) {
        this.thread = thread;
    }
}
