package com.pelnozo.ooolib.service.account;

/**
 * Holds one account's settings for its AccountThread; it has no logic of its own.
 */
public class AccountData {
    final AccountThread thread;

    int accountId;
    int checkInterval;
    String outgoingServer;
    String dataSource;
    String displayName;
    int retryCount;
    String signature;
    String replyTo;
    String alarmSubject;
    int priorityLevel;
    int maxMessages;
    boolean notifyOnly;
    boolean pushEnabled;
    boolean useSsl;
    String incomingServer;
    String folderName;
    String userName;
    String host;
    String password;

    public AccountData(AccountThread thread) {
        this.thread = thread;
    }
}
