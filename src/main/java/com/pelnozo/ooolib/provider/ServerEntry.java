package com.pelnozo.ooolib.provider;

/**
 * One server preset. Fields that the presets never set keep their defaults, so smtpHost and
 * smtpPort stay null.
 */
public class ServerEntry {
	public int provider;
	public int protocolType;
	public int securityType;
	public int flags = 0;
	public int altFlags = -1;

	public String incomingHost;
	public String smtpHost;
	public String smtpPort;

	public int syncInterval;
    public String loginHint = "";
    public String passwordHint = "";
    public String inboxFolder = "INBOX";
	public int authType = 1;
	boolean sslEnabled=true;
	// string resource id of the host hint, or -1
	int hostHintResId=-1;
	boolean oauthRequired=false;
	boolean available=true;


}
