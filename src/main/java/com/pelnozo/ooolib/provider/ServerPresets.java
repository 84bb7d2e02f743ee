package com.pelnozo.ooolib.provider;

import java.util.Hashtable;
import java.util.Vector;

import com.pelnozo.ooolib.StringResources;

/**
 * The Vector index is the account/provider index. Its order comes from the sequence of presets.add
 * calls and matches each entry's provider field, 0 to 8. Each element maps protocolType to a
 * ServerEntry. The int keys are autoboxed to Integer, and so are the int arguments of the lookups,
 * so they compare equal.
 */
public class ServerPresets {
	// one table per preset, keyed by protocol type
	private static Vector presets = new Vector();
	static {

		Hashtable p1 = new Hashtable();
		ServerEntry p2_1 = new ServerEntry();
		p2_1.provider = 0;
		p2_1.protocolType = 3;
		p2_1.incomingHost = "";
		p2_1.hostHintResId = -1;
		p2_1.useTls = 0;
		p2_1.available = false;
		// 1800000 ms is 30 * 60000, the value SyncIntervals labels every 30 minutes. A value of -1
		// maps to the push label.
		p2_1.syncInterval = 1800000;
		p2_1.hasFolders = false;
		p1.put(p2_1.protocolType, p2_1);
		
		ServerEntry p2_2 = new ServerEntry();
		p2_2.provider = 0;
		p2_2.protocolType = 1;
		p2_2.incomingHost = "";
		p2_2.hostHintResId = StringResources.imap_host;
		p2_2.useTls = 1;
		p2_2.tlsSelectable = true;
		p2_2.available = true;
		p2_2.syncInterval = -1;
		p2_2.hasFolders = true;
		p1.put(p2_2.protocolType, p2_2);

		// Index 0 is the only preset keyed by protocol 3. It also holds protocol 1.
		presets.add(p1);

		
		Hashtable p3 = new Hashtable();
		ServerEntry p3_1 = new ServerEntry();
		p3_1.provider = 1;
		p3_1.protocolType = 1;
		p3_1.incomingHost = "imap.gmail.com";
		p3_1.smtpHost = "smtp.gmail.com";
		p3_1.smtpPort = "587";
		p3_1.hostHintResId = -1;
		p3_1.useTls = 1;
		p3_1.available = true;
		p3_1.syncInterval = -1;
		p3_1.hasFolders = true;
		p3.put(p3_1.protocolType, p3_1);
		presets.add(p3);
		

		
		Hashtable p4 = new Hashtable();
		ServerEntry p4_1 = new ServerEntry();
		p4_1.provider = 2;
		p4_1.protocolType = 1;
		p4_1.incomingHost = "imap.aol.com";
		p4_1.smtpHost = "smtp.aol.com";
		p4_1.smtpPort = "587";
		p4_1.hostHintResId = -1;
		p4_1.useTls = 0;
		p4_1.available = true;
		p4_1.syncInterval = -1;
		p4_1.hasFolders = true;
		p4.put(p4_1.protocolType, p4_1);
		presets.add(p4);
		
		Hashtable p5 = new Hashtable();
		ServerEntry p5_1 = new ServerEntry();
		p5_1.provider = 3;
		p5_1.protocolType = 1;
		p5_1.incomingHost = "imap.aim.com";
		p5_1.smtpHost = "smtp.aim.com";
		p5_1.smtpPort = "587";
		p5_1.hostHintResId = -1;
		p5_1.useTls = 0;
		p5_1.available = true;
		p5_1.syncInterval = -1;
		p5_1.hasFolders = true;
		p5.put(p5_1.protocolType, p5_1);
		presets.add(p5);
		
		Hashtable p6 = new Hashtable();
		ServerEntry p6_1 = new ServerEntry();
		p6_1.provider = 4;
		p6_1.protocolType = 1;
		p6_1.incomingHost = "imap.mail.yahoo.com";
		p6_1.smtpHost = "smtp.mail.yahoo.com";
		p6_1.smtpPort = "587";
		p6_1.hostHintResId = -1;
		p6_1.useTls = 1;
		p6_1.available = true;
		p6_1.syncInterval = 1800000;
		p6_1.hasFolders = true;
		p6_1.inboxFolder = "Inbox";
		p6.put(p6_1.protocolType, p6_1);
		presets.add(p6);
		
		Hashtable p7 = new Hashtable();
		ServerEntry p7_1 = new ServerEntry();
		p7_1.provider = 5;
		p7_1.protocolType = 2;
		p7_1.incomingHost = "pop3.live.com";
		p7_1.smtpHost = "smtp.live.com";
		p7_1.smtpPort = "587";
		p7_1.hostHintResId = -1;
		p7_1.useTls = 1;
		p7_1.available = true;
		p7_1.syncInterval = 1800000;
		p7_1.hasFolders = false;
		p7.put(p7_1.protocolType, p7_1);
		presets.add(p7);
		
		Hashtable p8 = new Hashtable();
		ServerEntry p8_1 = new ServerEntry();
		p8_1.provider = 6;
		p8_1.protocolType = 1;
		p8_1.incomingHost = "imap.mail.me.com";
		p8_1.smtpHost = "smtp.mail.me.com";
		p8_1.smtpPort = "587";
		p8_1.hostHintResId = -1;
		p8_1.useTls = 1;
		p8_1.available = true;
		p8_1.syncInterval = -1;
		p8_1.hasFolders = true;
		p8.put(p8_1.protocolType, p8_1);
		presets.add(p8);
		
		Hashtable p9 = new Hashtable();
		ServerEntry p9_1 = new ServerEntry();
		p9_1.provider = 7;
		p9_1.protocolType = 1;
		p9_1.incomingHost = "";
		p9_1.hostHintResId = StringResources.imap_host;
		p9_1.useTls = 1;
		p9_1.tlsSelectable = true;
		p9_1.available = true;
		p9_1.syncInterval = -1;
		p9_1.hasFolders = true;
		p9.put(p9_1.protocolType, p9_1);
		
		ServerEntry p9_2 = new ServerEntry();
		p9_2.provider = 7;
		p9_2.protocolType = 2;
		p9_2.incomingHost = "";
		p9_2.hostHintResId = StringResources.pop3_host;
		p9_2.useTls = 1;	
		p9_2.tlsSelectable = true;
		p9_2.available = true;
		p9_2.syncInterval = 1800000;
		p9_2.hasFolders = false;
		p9.put(p9_2.protocolType, p9_2);

		// Index 7 holds two protocols, 1 and 2, and neither sets smtpHost.
		presets.add(p9);
		
		Hashtable p10 = new Hashtable();
		ServerEntry p10_1 = new ServerEntry();
		p10_1.provider = 8;
		p10_1.protocolType = 1;
		p10_1.incomingHost = "outlook.office365.com";
		p10_1.smtpHost = "smtp.office365.com";
		p10_1.smtpPort = "587";
		p10_1.hostHintResId = -1;
		p10_1.useTls = 1;
		p10_1.available = true;
		p10_1.syncInterval = -1;
		p10_1.hasFolders = true;
		p10.put(p10_1.protocolType, p10_1);
		presets.add(p10);


		

	}

	/**
	 * "Default" means the first key in Hashtable iteration order, which is not the order of put.
	 * For presets 0 and 7, which hold two entries, the result depends on that ordering. An index
	 * outside 0 to 8 throws ArrayIndexOutOfBoundsException.
	 */
	public static int getDefaultProtocol(int provider) {
		Hashtable entry = ((Hashtable) presets.elementAt(provider));
		Integer index = (Integer) entry.keySet().iterator().next();
		return ((ServerEntry) ((Hashtable) presets.elementAt(provider))
				.get(index.intValue())).protocolType;
	}

	/**
	 * Throws NullPointerException when the preset has no entry for protocol_type, for example
	 * protocol 2 on index 1. All the per-protocol getters below share this rule.
	 */
	public static String getIncomingHost(int provider, int protocol_type) {

		return ((ServerEntry) ((Hashtable) presets.elementAt(provider))
				.get(protocol_type)).incomingHost;
	}

	/**
	 * Returns null for presets 0 and 7, which never set smtpHost.
	 */
	public static String getDefaultSmtpHost(int provider) {

		Hashtable entry = ((Hashtable) presets.elementAt(provider));
		Integer index = (Integer) entry.keySet().iterator().next();

		return ((ServerEntry) ((Hashtable) presets.elementAt(provider))
				.get(index.intValue())).smtpHost;
	}
	
	public static String getSmtpHost(int provider, int protocol_type) {

		return ((ServerEntry) ((Hashtable) presets.elementAt(provider))
				.get(protocol_type)).smtpHost;
	}

	public static String getDefaultSmtpPort(int provider) {
		Hashtable entry = ((Hashtable) presets.elementAt(provider));
		Integer index = (Integer) entry.keySet().iterator().next();

		return ((ServerEntry) ((Hashtable) presets.elementAt(provider))
				.get(index.intValue())).smtpPort;
	}

	public static String getSmtpPort(int provider, int protocol_type) {
		return ((ServerEntry) ((Hashtable) presets.elementAt(provider))
				.get(protocol_type)).smtpPort;

	}

	public static int getSyncInterval(int provider, int protocol_type) {
		return ((ServerEntry) ((Hashtable) presets.elementAt(provider))
				.get(protocol_type)).syncInterval;
	}

	public static String getDescription(int provider, int protocol_type) {
		return ((ServerEntry) ((Hashtable) presets.elementAt(provider))
				.get(protocol_type)).description;
	}

	public static String getDomain(int provider, int protocol_type) {
		return ((ServerEntry) ((Hashtable) presets.elementAt(provider))
				.get(protocol_type)).domain;

	}

	public static String getInboxFolder(int provider, int protocol_type) {
		
		return ((ServerEntry) ((Hashtable) presets.elementAt(provider))
				.get(protocol_type)).inboxFolder;
	}

	public static int getPrimaryFolderId(int provider, int protocol_type) {
		return ((ServerEntry) ((Hashtable) presets.elementAt(provider))
				.get(protocol_type)).primaryFolderId;
	}

	public static int getUseTls(int provider, int protocol_type) {
		return ((ServerEntry) ((Hashtable) presets.elementAt(provider))
				.get(protocol_type)).useTls;
	}

	public static int getAcceptAllCerts(int provider, int protocol_type) {
		return ((ServerEntry) ((Hashtable) presets.elementAt(provider))
				.get(protocol_type)).acceptAllCerts;
	}

	public static int getWakelock(int provider, int protocol_type) {
		return ((ServerEntry) ((Hashtable) presets.elementAt(provider))
				.get(protocol_type)).wakelock;
	}

	
	public static boolean hasFolders(int provider, int protocol_type) {
		
		return  ((ServerEntry)((Hashtable)presets.elementAt(provider)).get(protocol_type)).hasFolders;
				
	}
	
	
	public static int getHostHintResId(int provider, int protocol_type) {
		return ((ServerEntry)((Hashtable)presets.elementAt(provider)).get(protocol_type)).hostHintResId;
		
		
	}

	public static boolean isTlsSelectable(int provider, int protocol_type) {
	
		return ((ServerEntry)((Hashtable)presets.elementAt(provider)).get(protocol_type)).tlsSelectable;
	}

	
	
	
}
