/*
 * Builds a fixed table of mail server presets once, at class load, and answers lookups on it by
 * provider number and protocol type. The static block fills presets with one Hashtable per
 * provider, in order, each mapping a protocol type to a ServerEntry. Every getter indexes the
 * Vector by provider, fetches the entry for the protocol and returns one field. The getDefault
 * methods instead use whichever key the table's key iterator yields first. Fields a preset leaves
 * unset keep ServerEntry's defaults.
 */
package com.pelnozo.ooolib.provider;

import java.util.Hashtable;
import java.util.Vector;

import com.pelnozo.ooolib.StringResources;

public class ServerPresets {
	// one table per preset, keyed by protocol type
	private static Vector presets = new Vector();
	static {

		// Each provider's index in presets equals the provider number stored in its entries, 0
		// through 8, because the tables are added in that order. Inserting or reordering one table
		// shifts every later lookup.
		Hashtable exchange = new Hashtable();
		ServerEntry exchangeEws = new ServerEntry();
		exchangeEws.provider = 0;
		exchangeEws.protocolType = 3;
		exchangeEws.incomingHost = "";
		exchangeEws.hostHintResId = -1;
		exchangeEws.useTls = 0;
		exchangeEws.available = false;
		// 1800000 ms is 30 * 60000, one of the values SyncIntervals maps to a label; -1, used by
		// most type 1 entries, maps to its push label.
		exchangeEws.syncInterval = 1800000;
		exchangeEws.hasFolders = false;
		exchange.put(exchangeEws.protocolType, exchangeEws);
		
		// Provider 0 holds two entries, types 3 and 1. Neither sets smtpHost or smtpPort, so those
		// getters return null for it.
		ServerEntry exchangeImap = new ServerEntry();
		exchangeImap.provider = 0;
		exchangeImap.protocolType = 1;
		exchangeImap.incomingHost = "";
		// Entries with an empty incomingHost carry a string resource id for a host hint; entries
		// with a preset host keep -1.
		exchangeImap.hostHintResId = StringResources.imap_host;
		exchangeImap.useTls = 1;
		exchangeImap.tlsSelectable = true;
		exchangeImap.available = true;
		exchangeImap.syncInterval = -1;
		exchangeImap.hasFolders = true;
		exchange.put(exchangeImap.protocolType, exchangeImap);

		presets.add(exchange);

		
		Hashtable gmail = new Hashtable();
		ServerEntry gmailImap = new ServerEntry();
		gmailImap.provider = 1;
		gmailImap.protocolType = 1;
		gmailImap.incomingHost = "imap.gmail.com";
		gmailImap.smtpHost = "smtp.gmail.com";
		gmailImap.smtpPort = "587";
		gmailImap.hostHintResId = -1;
		gmailImap.useTls = 1;
		gmailImap.available = true;
		gmailImap.syncInterval = -1;
		gmailImap.hasFolders = true;
		gmail.put(gmailImap.protocolType, gmailImap);
		presets.add(gmail);
		

		
		Hashtable aol = new Hashtable();
		ServerEntry aolImap = new ServerEntry();
		aolImap.provider = 2;
		aolImap.protocolType = 1;
		aolImap.incomingHost = "imap.aol.com";
		aolImap.smtpHost = "smtp.aol.com";
		aolImap.smtpPort = "587";
		aolImap.hostHintResId = -1;
		// useTls is 0 only here, in provider 3 and in provider 0's type 3 entry; every other entry
		// uses 1.
		aolImap.useTls = 0;
		aolImap.available = true;
		aolImap.syncInterval = -1;
		aolImap.hasFolders = true;
		aol.put(aolImap.protocolType, aolImap);
		presets.add(aol);
		
		Hashtable aim = new Hashtable();
		ServerEntry aimImap = new ServerEntry();
		aimImap.provider = 3;
		aimImap.protocolType = 1;
		aimImap.incomingHost = "imap.aim.com";
		aimImap.smtpHost = "smtp.aim.com";
		aimImap.smtpPort = "587";
		aimImap.hostHintResId = -1;
		aimImap.useTls = 0;
		aimImap.available = true;
		aimImap.syncInterval = -1;
		aimImap.hasFolders = true;
		aim.put(aimImap.protocolType, aimImap);
		presets.add(aim);
		
		Hashtable yahoo = new Hashtable();
		ServerEntry yahooImap = new ServerEntry();
		yahooImap.provider = 4;
		yahooImap.protocolType = 1;
		yahooImap.incomingHost = "imap.mail.yahoo.com";
		yahooImap.smtpHost = "smtp.mail.yahoo.com";
		yahooImap.smtpPort = "587";
		yahooImap.hostHintResId = -1;
		yahooImap.useTls = 1;
		yahooImap.available = true;
		yahooImap.syncInterval = 1800000;
		yahooImap.hasFolders = true;
		// Only provider 4 overrides the default inbox name INBOX.
		yahooImap.inboxFolder = "Inbox";
		yahoo.put(yahooImap.protocolType, yahooImap);
		presets.add(yahoo);
		
		Hashtable live = new Hashtable();
		ServerEntry livePop3 = new ServerEntry();
		livePop3.provider = 5;
		// Provider 5 has only a type 2 entry, so a lookup with type 1 finds no entry.
		livePop3.protocolType = 2;
		livePop3.incomingHost = "pop3.live.com";
		livePop3.smtpHost = "smtp.live.com";
		livePop3.smtpPort = "587";
		livePop3.hostHintResId = -1;
		livePop3.useTls = 1;
		livePop3.available = true;
		livePop3.syncInterval = 1800000;
		livePop3.hasFolders = false;
		live.put(livePop3.protocolType, livePop3);
		presets.add(live);
		
		Hashtable icloud = new Hashtable();
		ServerEntry icloudImap = new ServerEntry();
		icloudImap.provider = 6;
		icloudImap.protocolType = 1;
		icloudImap.incomingHost = "imap.mail.me.com";
		icloudImap.smtpHost = "smtp.mail.me.com";
		icloudImap.smtpPort = "587";
		icloudImap.hostHintResId = -1;
		icloudImap.useTls = 1;
		icloudImap.available = true;
		icloudImap.syncInterval = -1;
		icloudImap.hasFolders = true;
		icloud.put(icloudImap.protocolType, icloudImap);
		presets.add(icloud);
		
		// Provider 7 holds both a type 1 and a type 2 entry, each with a host hint and selectable
		// TLS, and neither sets SMTP fields.
		Hashtable other = new Hashtable();
		ServerEntry otherImap = new ServerEntry();
		otherImap.provider = 7;
		otherImap.protocolType = 1;
		otherImap.incomingHost = "";
		otherImap.hostHintResId = StringResources.imap_host;
		otherImap.useTls = 1;
		otherImap.tlsSelectable = true;
		otherImap.available = true;
		otherImap.syncInterval = -1;
		otherImap.hasFolders = true;
		other.put(otherImap.protocolType, otherImap);
		
		ServerEntry otherPop3 = new ServerEntry();
		otherPop3.provider = 7;
		otherPop3.protocolType = 2;
		otherPop3.incomingHost = "";
		otherPop3.hostHintResId = StringResources.pop3_host;
		otherPop3.useTls = 1;	
		otherPop3.tlsSelectable = true;
		otherPop3.available = true;
		otherPop3.syncInterval = 1800000;
		otherPop3.hasFolders = false;
		other.put(otherPop3.protocolType, otherPop3);

		presets.add(other);
		
		Hashtable office365 = new Hashtable();
		ServerEntry office365Imap = new ServerEntry();
		office365Imap.provider = 8;
		office365Imap.protocolType = 1;
		office365Imap.incomingHost = "outlook.office365.com";
		office365Imap.smtpHost = "smtp.office365.com";
		office365Imap.smtpPort = "587";
		office365Imap.hostHintResId = -1;
		office365Imap.useTls = 1;
		office365Imap.available = true;
		office365Imap.syncInterval = -1;
		office365Imap.hasFolders = true;
		office365.put(office365Imap.protocolType, office365Imap);
		presets.add(office365);


		

	}

	/**
	 * Takes the first key from the provider's key iterator and returns that entry's protocolType,
	 * which equals the key. With one entry the result is that entry. For providers 0 and 7, which
	 * hold two, the choice follows Hashtable's unspecified iteration order. A provider outside 0
	 * to 8 makes elementAt throw.
	 */
	public static int getDefaultProtocol(int provider) {
		Hashtable entry = ((Hashtable) presets.elementAt(provider));
		Integer index = (Integer) entry.keySet().iterator().next();
		return ((ServerEntry) ((Hashtable) presets.elementAt(provider))
				.get(index.intValue())).protocolType;
	}

	/**
	 * Autoboxes protocol_type to find the entry; a type the provider lacks gives a null entry and
	 * a NullPointerException on the field read.
	 */
	public static String getIncomingHost(int provider, int protocol_type) {

		return ((ServerEntry) ((Hashtable) presets.elementAt(provider))
				.get(protocol_type)).incomingHost;
	}

	/**
	 * Uses the same first-key choice as getDefaultProtocol; providers 0 and 7 never set smtpHost,
	 * so they return null whichever entry comes first.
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

	/**
	 * Returns "587" for every provider that sets a port, and null for providers 0 and 7.
	 */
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

	/**
	 * Every preset entry yields either -1 or 1800000, the values set in the static block.
	 */
	public static int getSyncInterval(int provider, int protocol_type) {
		return ((ServerEntry) ((Hashtable) presets.elementAt(provider))
				.get(protocol_type)).syncInterval;
	}

	/**
	 * No preset sets description or domain, so this getter and getDomain return the ServerEntry
	 * defaults.
	 */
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

	/**
	 * No preset sets primaryFolderId, acceptAllCerts or wakelock, so these getters return 1, 0 and
	 * -1 for every entry.
	 */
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

	
	/**
	 * True for every type 1 entry, false for every type 2 and type 3 entry.
	 */
	public static boolean hasFolders(int provider, int protocol_type) {
		
		return  ((ServerEntry)((Hashtable)presets.elementAt(provider)).get(protocol_type)).hasFolders;
				
	}
	
	
	/**
	 * Gives a resource id only for provider 0's type 1 entry and both provider 7 entries; every
	 * other entry, including provider 0's type 3, gives -1.
	 */
	public static int getHostHintResId(int provider, int protocol_type) {
		return ((ServerEntry)((Hashtable)presets.elementAt(provider)).get(protocol_type)).hostHintResId;
		
		
	}

	/**
	 * True only for provider 0's type 1 entry and both provider 7 entries.
	 */
	public static boolean isTlsSelectable(int provider, int protocol_type) {
	
		return ((ServerEntry)((Hashtable)presets.elementAt(provider)).get(protocol_type)).tlsSelectable;
	}

	
	
	
}
