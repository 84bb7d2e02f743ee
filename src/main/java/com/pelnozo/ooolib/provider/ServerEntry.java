/*
 * Holds one preset's server settings as plain mutable fields, whose initial values apply wherever
 * a preset leaves a field unset. The four flags are package-private, so only classes in this
 * package, such as ServerPresets, read them.
 */
package com.pelnozo.ooolib.provider;

public class ServerEntry {
	public int provider;
	public int protocolType;
	public int useTls;
	public int acceptAllCerts = 0;
	public int wakelock = -1;

	public String incomingHost;
	public String smtpHost;
	public String smtpPort;

	public int syncInterval;
    public String description = "";
    public String domain = "";
    public String inboxFolder = "INBOX";
	public int primaryFolderId = 1;
	boolean hasFolders=true;
	// string resource id of the host hint, or -1
	int hostHintResId=-1;
	boolean tlsSelectable=false;
	boolean available=true;


}
