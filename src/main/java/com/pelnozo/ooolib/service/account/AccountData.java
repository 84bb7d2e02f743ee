/*
 * Holds one account's connection and scanning settings as package-visible fields next to the
 * AccountThread they belong to. The thread reference is fixed at construction, and every other
 * field stays mutable.
 */
package com.pelnozo.ooolib.service.account;

public class AccountData {
    final AccountThread thread;

    int accountId;
    int accountType;
    String password;
    String smtpHost;
    String smtpPort;
    int serverType;
    String domain;
    String serviceUrl;
    String clientPackageName;
    int wakelock;
    int checkInterval;
    boolean acceptAllCerts;
    boolean useTls;
    boolean usePassword;
    String userName;
    String primaryFolderName;
    String description;
    String emailAddress;
    String host;

    public AccountData(AccountThread thread) {
        this.thread = thread;
    }
}
