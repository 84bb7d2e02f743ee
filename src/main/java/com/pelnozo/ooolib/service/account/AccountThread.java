/*
 * Scans one mail account on its own thread. run connects through MailConnection and then takes one
 * of two paths. For EWS (serverType 3) it pulls new messages from the client. For other server
 * types it walks each folder flagged scanned=1 and alerts on unseen messages whose key is not yet
 * stored; when checkInterval is -1 it then stays in IMAP idle on the primary folder. Progress is
 * kept in the content provider: per-folder msg_count, msg_id and scan_state, one row per recorded
 * message key, and the EWS subscription and watermark. cancel sets the volatile interrupted flag
 * that the scan and idle loops poll, and folder closes synchronize on this thread object. run's
 * finally releases the wake lock, disconnects, closes the notifier and reports an exit code to the
 * status callback.
 */
package com.pelnozo.ooolib.service.account;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.obtetra.crypto.Cipher;
import com.pelnozo.ooolib.MailUtils;
import com.pelnozo.ooolib.exchange.EwsClient;
import com.pelnozo.ooolib.exchange.ExchangeMessage;
import com.pelnozo.ooolib.log.Logger;
import com.pelnozo.ooolib.mail.MailConnection;
import com.pelnozo.ooolib.provider.ProviderUris;
import com.pelnozo.ooolib.service.AlertManager;
import com.pelnozo.ooolib.service.AlertSettings;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.pop3.POP3Message;

import java.util.Date;
import java.util.LinkedList;

import javax.mail.Address;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class AccountThread extends Thread {

	static final String logTag = AccountThread.class.getName();

	private final String logFormat = "from = %s, to = %s, subject = %s, date = %s";
	Context context;

	private boolean finished = false;
	/**
	 * Scratch values shared by updateFolderState, saveWatermark and recordMessageKey; each clears
	 * it before filling, so it only ever holds the last call's row.
	 */
	private ContentValues pendingValues = new ContentValues();
	private AlertManager notifier;
	/**
	 * One alert object is reused for every message. scanMessages sets all its fields before each
	 * notifier.scan, while scanExchangeMailbox sets only the message, EWS client, description and
	 * sender, so the other fields keep earlier values.
	 */
	private AlertSettings alert = new EmailTriggers(this);
	private MessageCountListener messageCountListener;
	private ConnectionStateListener connectionListener;
	private FolderListener folderListener;
	private MessageChangedListener messageChangedListener;
	private SharedPreferences prefs;
	AccountData settings = new AccountData(this);
	/**
	 * Carries the account id and folder name given to the constructor, which key the AlertManager.
	 */
	private ScanTarget target = new ScanTarget(this);

	/**
	 * Set and cleared by idleOnFolder; closes of it happen under this object's monitor.
	 */
	Folder idleFolder;
	/**
	 * Set by cancel from another thread and polled by scanMessages, scanAllFolders, connect and
	 * the idle loop.
	 */
	volatile boolean interrupted;
	/**
	 * Refreshed after connect and after each scanned message, and exposed through getLastActivity.
	 */
	private volatile long lastActivity = SystemClock.elapsedRealtime();
	PowerManager.WakeLock wakeLock = null;
	private MailConnection mailConnection;
	private ScanStatusCallback statusCallback;

	/**
	 * Create a new email account scan
	 * 
	 * @param ctx
	 * @param values
	 * @param inAccountId
	 * @param inFolderName
	 * @param handler
	 * @param callback
	 */
	public AccountThread(final Context ctx, final ContentValues values, final int inAccountId, final String inFolderName, Handler handler, ScanStatusCallback callback) {
		super("AccountThread");

		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		context = ctx;
		// The target fields must be set before the AlertManager below is built from them.
		target.accountId = inAccountId;
		target.folderName = inFolderName;
		// A missing integer column unboxes null and throws here.
		settings.accountId = values.getAsInteger("_id");
		settings.description = values.getAsString("description");
		String emailAddress = values.getAsString("emailAddress");
		// If decryption throws, the field stays null and construction continues; the same holds
		// for the user name and password below.
		try {
			settings.emailAddress = Cipher.decrypt(context, "ENCRYPTION_KEY_PLACEHOLDER", emailAddress);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String userName = values.getAsString("userName");
		try {
			settings.userName = Cipher.decrypt(context, "ENCRYPTION_KEY_PLACEHOLDER", userName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the value 1 turns a flag on; any other integer leaves it false.
		settings.usePassword = values.getAsInteger("use_password") == 1;
		String password = values.getAsString("password");
		try {
			settings.password = Cipher.decrypt(context, "ENCRYPTION_KEY_PLACEHOLDER", password);
		} catch (Exception e) {
			e.printStackTrace();
		}
		settings.host = values.getAsString("host");
		settings.smtpHost = values.getAsString("smtp_host");
		settings.smtpPort = values.getAsString("smtp_port");

		settings.accountType = values.getAsInteger("type");
		settings.serverType = values.getAsInteger("serverType");
		// A checkInterval of -1 selects push mode: run idles after scanning and cancel starts
		// IdleCancelTask.
		settings.checkInterval = values.getAsInteger("checkInterval");
		settings.useTls = values.getAsInteger("use_tls") == 1;

		settings.acceptAllCerts = values.getAsInteger("accept_all_certs") == 1;

		settings.primaryFolderName = values.getAsString("primaryFolderName");
		settings.domain = values.getAsString("domain");
		settings.serviceUrl = values.getAsString("serviceUrl");
		settings.clientPackageName = values.getAsString("clientPackageName");
		settings.wakelock = values.getAsInteger("wakelock");
		statusCallback = callback;
		// The notifier is opened here and closed in run's finally block.
		notifier = new AlertManager(context, handler, Integer.toString(target.accountId), target.folderName, 0);
		notifier.open();
	}

	/**
	 * Returns the 1-based message number where scanning starts. A first scan of a new folder
	 * (oldCount 0, scan_state 0) takes the last 5: newCount 12 gives 7, so 7..12 are read. Later
	 * first scans take the last 50: 120 gives 70. A shrunk folder takes the last 10: old 30, new
	 * 25 gives 15. Otherwise it backs up one: old 40, new 43 gives 39, so message 39 is checked
	 * again against the stored keys.
	 */
	private int computeStartIndex(int oldCount, int newCount, final int scanState) {
		int startIndex = oldCount - 1;
		if (oldCount == 0) {
			if (scanState == 0) {
				startIndex = (newCount < 5 ? 1 : newCount - 5);
			} else {
				startIndex = (newCount < 50 ? 1 : newCount - 50);
			}
		} else if (oldCount > newCount) {
			startIndex = (newCount > 10 ? newCount - 10 : 1);
		}
		// Clamps cases such as oldCount 1, which gives 0, to the first message.
		if (startIndex <= 0) {
			startIndex = 1;
		}
		return startIndex;
	}

	/**
	 * Null-safe counterpart of acquireSecondaryWakeLock; whoever received that lock owns this
	 * release.
	 */
	private void releaseSecondaryWakeLock(PowerManager.WakeLock wl) {
		if (wl != null) {
			Log.d(logTag, "AccountThread: Releasing secondary WakeLock");
			wl.release();
		}
	}

	/**
	 * Only a folder still at scan_state 0 is moved to 1. scanFolder reads the old state first, so
	 * only that pass uses the 5-message window.
	 */
	private void setScanState(final String folderId, final int scanState) {
		if (scanState == 0) {
			ContentResolver cr = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("scan_state", 1);
			// Matches by folder _id; a count other than one is only logged.
			int updated = cr.update(ProviderUris.folderUri, values, "_id=?", new String[] { folderId });
			if (updated != 1) {
				Log.e(logTag, "Scan state not updated");
			}
		}
	}

	/**
	 * Writes scan progress for the row matched by account id and folder name. An empty msgId
	 * leaves the stored msg_id unchanged, while msg_count is always overwritten.
	 */
	private void updateFolderState(final String folderName, final String msgId, final String msgCount) {
		ContentResolver cr = context.getContentResolver();
		pendingValues.clear();
		if (!TextUtils.isEmpty(msgId)) {
			pendingValues.put("msg_id", msgId);
		}
		pendingValues.put("msg_count", msgCount);
		int updated = cr.update(ProviderUris.folderUri, pendingValues, "account_id=? AND name=?", new String[] { Integer.toString(settings.accountId), folderName });
		if (updated != 1) {
			Logger.error(logTag, "update folder failed");
			Log.e(logTag, pendingValues.toString());
		}
	}

	private void registerListeners(final Folder folder) {
		if (folder != null) {
			initListeners();
			folder.addMessageCountListener(messageCountListener);
			folder.addConnectionListener(connectionListener);
			folder.addFolderListener(folderListener);
			folder.addMessageChangedListener(messageChangedListener);
		}
	}

	/**
	 * start tracks the number of the message being handled, and each path writes it through
	 * start++ before moving on. After handling message 7, msg_count is "7", so a pass stopped by
	 * cancel or do-not-disturb resumes near that point: computeStartIndex gives 6.
	 */
	private void scanMessages(final Folder folder, final int inStart, final int end) throws MessagingException {
		int start = inStart;
		Message[] messages = folder.getMessages(start, end);

		Log.i(logTag, "message array count: " + messages.length);

		for (Message message : messages) {
			if (interrupted) {
				break;
			}
			if (MailUtils.isDoNotDisturbActive(prefs)) {
				Log.i(logTag, "scall folder messages -- do no disturb set");
				break;
			}
			// messages without a message ID are skipped
			String messageId = null;
			if (message instanceof MimeMessage) {
				messageId = ((MimeMessage) message).getMessageID();
				if (TextUtils.isEmpty(messageId)) {
					Logger.info(logTag, "Skipping message with no message ID");
					updateFolderState(folder.getFullName(), "", Integer.toString(start++));
					continue;
				}
			} else if (message instanceof POP3Message) {
				messageId = ((POP3Message) message).getMessageID();
				if (TextUtils.isEmpty(messageId)) {
					Logger.info(logTag, "Skipping message with no message ID");
					updateFolderState(folder.getFullName(), "", Integer.toString(start++));
					continue;
				}
			} else {
				Logger.warn(logTag, "message not a mime or pop message");
				updateFolderState(folder.getFullName(), "", Integer.toString(start++));
				continue;
			}

			// The key ties a message id to this account and folder, so the same id in another
			// folder counts as a different message.
			String key = buildKey(folder.getFullName());
			final Flags flags = message.getFlags();
			// Read messages are recorded without an alert, so they never alert later even if
			// marked unread again.
			if (flags != null && flags.contains(Flags.Flag.SEEN)) {
				Log.i(logTag, "skipping SEEN message");
				if (!isMessageKnown(buildKey(folder.getFullName()), messageId)) {
					recordMessageKey(Integer.toString(settings.accountId), messageId, key);
				}
				updateFolderState(folder.getFullName(), "", Integer.toString(start++));
				continue;
			}
			if (!isMessageKnown(buildKey(folder.getFullName()), messageId)) {
				// The key is recorded whether or not alerts are enabled, so messages that arrive
				// while alerts are off are not alerted after they are turned back on.
				if (areAlertsEnabled()) {
					alert.setMessage(message);
					alert.setDescription(settings.description);
					alert.setClientPackageName(settings.clientPackageName);
					alert.setAccountId(settings.accountId);
					alert.setSmtpHost(settings.smtpHost);
					alert.setSmtpPort(settings.smtpPort);
					alert.setUseTls(settings.useTls);
					alert.setAccountType(settings.accountType);
					alert.setEwsClient(mailConnection.getEwsClient());
					alert.setUserName(settings.userName);
					alert.setPassword(settings.password);
					alert.setEmailAddress(settings.emailAddress);
					// A message with no From address alerts with an empty one.
					Address[] from = message.getFrom();
					alert.setSenderEmail(from == null || from.length == 0 ? "" : ((InternetAddress) from[0]).getAddress());
					notifier.scan(alert);
				} else {
					Logger.info(logTag, "New message, but alerts disabled");
					Log.i(logTag, "scanFolder(): Alerts off");
				}
				recordMessageKey(Integer.toString(settings.accountId), messageId, key);
			}
			// Quiet mode prints only sender and subject to standard output.
			dumpMessage(message, true);
			// Reported for every unread message that reaches this point, whether it was new or
			// already known.
			statusCallback.onMessageScanned(this, settings.accountId, messageId, 0);
			lastActivity = SystemClock.elapsedRealtime();
			updateFolderState(folder.getFullName(), messageId, Integer.toString(start++));
		}
	}

	/**
	 * Logs sender address, To list, subject and sent date through logFormat; address and messaging
	 * errors are printed and swallowed.
	 */
	private void logMessageHeader(Message message) {
		try {
			Log.i(logTag, "getting from");
			InternetAddress from = new InternetAddress(InternetAddress.toString(message.getFrom()));

			String addr = from.getAddress();

			String to = InternetAddress.toString(message.getRecipients(Message.RecipientType.TO));

			String subject = message.getSubject();

			String sent = message.getSentDate().toString();

			Log.i(logTag, String.format(logFormat, addr, to, subject, sent));
		} catch (AddressException e) {
			e.printStackTrace();
		} catch (MessagingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prints header fields to standard output; quiet stops after From and Subject, and any
	 * exception is printed and swallowed.
	 */
	private void dumpMessage(final Message message, boolean quiet) {
		try {
			String addressStr = InternetAddress.toString(message.getFrom());
			if (addressStr != null) {
				System.out.println("From -> : " + addressStr);
			}
			String subjectStr = message.getSubject();
			if (subjectStr != null) {
				System.out.println("Subject -> : " + subjectStr);
			}
			if (quiet) {
				return;
			}
			addressStr = InternetAddress.toString(message.getReplyTo());
			if (addressStr != null) {
				System.out.println("Reply-to: " + addressStr);
			}
			addressStr = InternetAddress.toString(message.getRecipients(Message.RecipientType.TO));
			if (addressStr != null) {
				System.out.println("To: " + addressStr);
			}
			addressStr = InternetAddress.toString(message.getRecipients(Message.RecipientType.CC));
			if (addressStr != null) {
				System.out.println("Cc: " + addressStr);
			}
			addressStr = InternetAddress.toString(message.getRecipients(Message.RecipientType.BCC));
			if (addressStr != null) {
				System.out.println("Bcc: " + addressStr);
			}
			Date d = message.getSentDate();
			if (d != null) {
				System.out.println("Sent: " + d);
			}
			d = message.getReceivedDate();
			if (d != null) {
				System.out.println("Received: " + d);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Upsert keyed by account id. It updates the EWS row and inserts one with _id set only when no
	 * row matched. For example, the first save for account 4 inserts _id 4, and later saves update
	 * it.
	 */
	private void saveWatermark(String subscription, String watermark) {
		pendingValues.clear();
		pendingValues.put("subscription", subscription);
		pendingValues.put("watermark", watermark);

		final ContentResolver cr = context.getContentResolver();
		int updated = cr.update(ProviderUris.ewsUri, pendingValues, "_id=?", new String[] { Integer.toString(settings.accountId) });
		if (updated <= 0) {
			pendingValues.put("_id", settings.accountId);
			Uri msgUri = cr.insert(ProviderUris.ewsUri, pendingValues);
			if (msgUri == null) {
				Log.e(logTag, "insert failed: " + pendingValues);
			}
		}
	}

	/**
	 * Stores one row per seen message; isMessageKnown matches both the _id and msg_key columns
	 * written here.
	 */
	private void recordMessageKey(final String accountId, final String messageId, String key) {
		final ContentResolver cr = context.getContentResolver();
		pendingValues.clear();
		pendingValues.put("account_id", accountId);
		pendingValues.put("_id", messageId);
		pendingValues.put("msg_key", key);
		Uri msgUri = cr.insert(ProviderUris.messageUri, pendingValues);
		if (msgUri == null) {
			Logger.error(logTag, "insert error update message");
			Log.e(logTag, "" + pendingValues);
		}
	}

	void unregisterListeners(final Folder folder) {
		if (folder != null) {
			folder.removeMessageCountListener(new MessageCountListener(this));
			folder.removeConnectionListener(new ConnectionStateListener(this));
			folder.removeFolderListener(new FolderListener(this));
			folder.removeMessageChangedListener(new MessageChangedListener(this));
		}
	}

	/**
	 * Records in the default preferences which account failed with an untrusted-certificate error;
	 * commit writes synchronously.
	 */
	private void saveTrustState() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("flag_trust", settings.accountId);
		editor.putString("flag_trust_description", settings.description);
		editor.commit();
	}

	/**
	 * When cancelled, nothing is created and mailConnection stays null.
	 */
	private void connect() {
		if (!interrupted) {
			mailConnection = new MailConnection(settings.host, settings.userName, settings.password, settings.domain, settings.serviceUrl);
			// For EWS, the stored subscription and watermark are handed to the connection before
			// connect runs; connect ignores whether a row was found.
			if (settings.serverType == 3) {
				// this is EWS
				restoreSubscription();

				mailConnection.setListener(new AuthCallback(this));
			}
			mailConnection.connect(context, settings.serverType, settings.useTls, settings.acceptAllCerts, settings.usePassword);
			lastActivity = SystemClock.elapsedRealtime();
		}
	}

	/**
	 * Each folder row is handed to scanFolder while the cursor still points at it, because
	 * scanFolder reads msg_count, scan_state and _id from that row. A folder that fails is logged,
	 * and the loop moves on to the next.
	 */
	final void scanAllFolders() {
		if (!interrupted) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(ProviderUris.folderUri, null, "account_id=? AND scanned=1", new String[] { Integer.toString(settings.accountId) }, null);
				if (cursor != null && !cursor.isClosed()) {
					while (cursor.moveToNext()) {
						// do no disturb
						if (MailUtils.isDoNotDisturbActive(prefs)) {
							Log.i(logTag, "scall all -- do no disturb set");
							break;
						}
						// cancelled
						if (interrupted) {
							Log.i(logTag, "scall all -- cancelled");
							break;
						}
						String name = cursor.getString(cursor.getColumnIndex("name"));
						try {
							scanFolder(mailConnection.getFolder(name), cursor);
						} catch (Exception e) {
							Logger.warn(logTag, "Cannot open folder: " + name);
						}
					}
				} else {
					Log.w(logTag, "no messages to scan: " + settings.description);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else {
			Log.i(logTag, "scall all -- cancelled");
		}
	}

	/**
	 * Returns false when no EWS row exists for this account, leaving the connection without a
	 * subscription.
	 */
	private boolean restoreSubscription() {
		// load stored subcription id and water mark
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = cr.query(ProviderUris.ewsUri, null, "_id=?", new String[] { Integer.toString(settings.accountId) }, null);
			if (cursor == null) {
				return false;
			}
			if (cursor.getCount() == 0) {
				return false;
			}
			cursor.moveToFirst();
			String subscription = cursor.getString(cursor.getColumnIndex("subscription"));
			String watermark = cursor.getString(cursor.getColumnIndex("watermark"));
			mailConnection.setSubscription(subscription, watermark);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return true;
	}

	/**
	 * Any held lock is released first, and errors from that release are ignored. The lock is not
	 * reference-counted, so one release ends it however many times it was acquired.
	 */
	private void acquireWakeLock() {
		if (wakeLock != null) {
			try {
				releaseWakeLock();
			} catch (Exception e) {
			}
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		String name = "WakeLock:" + SystemClock.elapsedRealtime();
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, name);
		wakeLock.setReferenceCounted(false);
		Logger.debug(logTag, "AccountThread: Acquiring WakeLock");
		wakeLock.acquire();
	}

	private void releaseWakeLock() {
		if (wakeLock != null) {
			Log.i(logTag, "AccountThread: Releasing WakeLock");
			wakeLock.release();
			wakeLock = null;
		}
	}

	/**
	 * Returns a separate partial wake lock that the caller must release, for example through
	 * releaseSecondaryWakeLock.
	 */
	final PowerManager.WakeLock acquireSecondaryWakeLock() {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		String name = "WakeLock:" + SystemClock.elapsedRealtime();
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, name);
		wl.setReferenceCounted(false);
		Logger.debug(logTag, "AccountThread: Acquiring WakeLock");
		wl.acquire();
		return wl;
	}

	/**
	 * Alerts default to on when the preference has never been set.
	 */
	private boolean areAlertsEnabled() {
		return prefs.getBoolean("alerts_enabled", true);
	}

	public long getLastActivity() {
		return lastActivity;
	}

	/**
	 * Opens the folder read-only, attaches fresh listeners and calls IMAP idle repeatedly while
	 * not cancelled. A non-IMAP folder leaves the loop at once.
	 */
	public void idleOnFolder(final String inFolderName) {
		try {
			if (!interrupted) {
				Logger.info(logTag, String.format("idle [%s] -- folder name: %s", settings.description, inFolderName));
				try {
					idleFolder = mailConnection.getFolder(inFolderName);
					// A missing folder throws here; the finally block still runs, and the outer
					// catch rethrows it to the caller.
					if (idleFolder == null) {
						Log.w(logTag, "cannot idle on folder");
						throw new Exception("cannot fidle on folder: " + inFolderName);
					}
					idleFolder.open(Folder.READ_ONLY);
					initListeners();
					registerListeners(idleFolder);
					while (!interrupted) {
						if (idleFolder instanceof IMAPFolder) {
							((IMAPFolder) idleFolder).idle();
						} else {
							Logger.error(logTag, "push email: only imap idle supported");
							break;
						}
					}
				} finally {
					try {
						// Folder closes are done under this thread's monitor, as in scanFolder and
						// IdleCancelTask, which may already have closed and cleared the folder.
						synchronized (this) {
							if (idleFolder != null && idleFolder.isOpen()) {
								idleFolder.close(false);
							}
						}
						unregisterListeners(idleFolder);
						idleFolder = null;
					} catch (Exception e) {
						e.printStackTrace();
						Logger.info(logTag, "idle problem [" + settings.description + "] ->" + e.getMessage());
					}
				}
				Log.i(logTag, "idle: done");
			}
		} catch (Throwable t) {
			// pass checked exceptions on to the caller without declaring them
			throw AccountThread.<RuntimeException>rethrow(t);
		}
	}

	/**
	 * Does nothing when the message count matches the stored one; change is detected by count
	 * alone. The folder is always closed in finally, under the same monitor used by idleOnFolder.
	 */
	public void scanFolder(final Folder folder, final Cursor cursor) {
		if (folder == null) {
			Log.w(logTag, "scan null folder");
			return;
		}
		int startIndex;
		int oldMessageCount = 0;
		int newMessageCount = 0;
		try {
			folder.open(Folder.READ_ONLY);
			Logger.info(logTag, String.format("opened folder [%s]: %s", settings.description, folder.getFullName()));

			// The stored count comes from the cursor row the caller positioned, not from a fresh
			// query.
			oldMessageCount = cursor.getInt(cursor.getColumnIndex("msg_count"));
			newMessageCount = folder.getMessageCount();
			if (newMessageCount == 0) {
				Log.i(logTag, "No messages");
			} else {
				Log.i(logTag, "prev count: " + oldMessageCount + ", curr count: " + newMessageCount);
				if (newMessageCount != oldMessageCount) {
					int scanState = cursor.getInt(cursor.getColumnIndex("scan_state"));
					startIndex = computeStartIndex(oldMessageCount, newMessageCount, scanState);
					Log.i(logTag, "start index: " + startIndex);
					String folderId = cursor.getString(cursor.getColumnIndex("_id"));
					// The state is advanced before scanning, so even a failed first pass makes
					// later first-time scans use the 50-message window.
					setScanState(folderId, scanState);
					scanMessages(folder, startIndex, newMessageCount);
					// Skipped when the loop stopped early on cancel or do-not-disturb, so the
					// messages it left are scanned on the next pass.
					if (!interrupted && !MailUtils.isDoNotDisturbActive(prefs)) {
						updateFolderState(folder.getFullName(), "", Integer.toString(newMessageCount));
					}
				} else {
					Log.i(logTag, "message count not changed");
				}
			}
		} catch (MessagingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				synchronized (this) {
					folder.close(false);
				}
				Logger.info(logTag, "Closed folder: " + folder.getFullName());
			} catch (MessagingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * An empty projection is enough because only the row count decides the result.
	 */
	public boolean isMessageKnown(final String key, final String messageId) {
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = cr.query(ProviderUris.messageUri, new String[0], "_id=? AND msg_key=?", new String[] { messageId, key }, null);
			if (cursor != null) {
				if (cursor.getCount() != 0) {
					Log.i(logTag, "message is known");
					return true;
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	public int getCheckInterval() {
		return settings.checkInterval;
	}

	/**
	 * Concatenates the encrypted description, user name and folder name. If any encryption
	 * fails the result is empty.
	 */
	public String buildKey(final String folderName) {
		StringBuilder builder = new StringBuilder("");
		try {
			String enDescription = Cipher.encrypt(context, "CIPHER_SEED_PLACEHOLDER", settings.description);
			String enUserName = Cipher.encrypt(context, "CIPHER_SEED_PLACEHOLDER", settings.userName);
			String enFolderName = Cipher.encrypt(context, "CIPHER_SEED_PLACEHOLDER", folderName);
			builder.append(enDescription).append(enUserName).append(enFolderName);
		} catch (Exception e) {
			Logger.error(logTag, "cannot create key");
		}
		return builder.toString();
	}

	public String getDescription() {
		return settings.description;
	}

	public int getAccountId() {
		return settings.accountId;
	}

	/**
	 * Acquires a lock only when none is held and MailUtils.isAlertEnabled accepts the wakelock
	 * setting and check interval.
	 */
	public void startWakeLock() {
		if (wakeLock != null) {
			Logger.warn(logTag, "Warning account already open");
		} else if (MailUtils.isAlertEnabled(settings.wakelock, settings.checkInterval)) {
			acquireWakeLock();
		} else {
			Logger.debug(logTag, "AccountThread: Not acquiring WakeLock");
		}
	}

	public void releaseWakeLockQuietly() {
		try {
			releaseWakeLock();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * Sets the flag first so that loops stop at their next check. Push accounts get IdleCancelTask
	 * on a new thread, since this thread may be blocked inside idle.
	 */
	public void cancel() {
		interrupted = true;
		if (settings.checkInterval == -1) {
			Log.i(logTag, "starting idle interrupt: " + settings.description);
			Runnable runnable = new IdleCancelTask(this);
			new Thread(runnable).start();
		}
	}

	public boolean isCancelled() {
		return interrupted;
	}

	/** Check email for new messages */
	public void scanExchangeMailbox() {
		// The listener is attached before the connection check, whatever its outcome.
		EwsClient ewsClient = mailConnection.getEwsClient();
		ewsClient.setListener(new SyncListener(this));
		if (ewsClient.isConnected()) {
			// sync
			int unreadCount = ewsClient.getUnreadCount();
			Logger.info(logTag, "EWS unread messages: " + unreadCount);
			lastActivity = SystemClock.elapsedRealtime();

			try {
				LinkedList<ExchangeMessage> inBox = ewsClient.getNewMessages();
				try {
					Logger.info(logTag, "EWS messages returned: " + inBox.size());
				} catch (Exception e) {
					Logger.warn(logTag, "EWS warning no subject");
				}

				// now store the watermark
				saveWatermark(ewsClient.subscriptionId, ewsClient.watermark);

				try {
					Logger.debug(logTag, "EWS subscriptionID: " + ewsClient.subscriptionId);
					Logger.debug(logTag, "EWS watermark: " + ewsClient.watermark);
				} catch (Exception e) {
				}

				for (ExchangeMessage em : inBox) {
					if (areAlertsEnabled()) {
						MimeMessage message = em.getMessage();
						Logger.debug(logTag, "EWS sccanning message: " + message.getSubject());
						alert.setMessage(message);
						alert.setEwsClient(mailConnection.getEwsClient());
						alert.setDescription(settings.description);
						Address[] from = message.getFrom();
						alert.setSenderEmail(from == null || from.length == 0 ? "" : ((InternetAddress) from[0]).getAddress());
						notifier.scan(alert);
					} else {
						Log.i(logTag, "scanFolder(): Alerts off");
					}
					// EWS messages are reported with an empty message id, and no per-message key
					// is recorded.
					statusCallback.onMessageScanned(this, settings.accountId, "", 0);
					lastActivity = SystemClock.elapsedRealtime();
				}
			} catch (Throwable t) {
				Logger.debug(logTag, "aborted EWS scan: " + t.getMessage());
				t.printStackTrace();
				return;
			}
		} else {
			Log.d("Main Activity", "Account setup invalid.  Either server cannot be reached or user/pwd are wrong.");
		}
	}

	/**
	 * Replaces all four listener fields with new instances bound to this thread.
	 */
	void initListeners() {
		messageCountListener = new MessageCountListener(this);
		connectionListener = new ConnectionStateListener(this);
		folderListener = new FolderListener(this);
		messageChangedListener = new MessageChangedListener(this);
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void run() {
		// Stays 0 on success and becomes 1 after any Throwable; it is passed to onScanFinished.
		int exitCode = 0;
		// Disabled alerts only log here; the scan still runs, and new messages are recorded
		// without alerting.
		if (!areAlertsEnabled()) {
			Logger.info(logTag, "Not scanning: disabled");
		}
		Logger.info(logTag, "Starting scan: " + settings.description);
		try {
			connect();
			Logger.info(logTag, "Connected: " + settings.description);
			if (settings.serverType == 3) {
				// microsoft EWS exchange
				scanExchangeMailbox();
			} else {
				// scan all active folders
				scanAllFolders();
				Logger.info(logTag, "Completed scan: " + settings.description);
				// idle on the primary folder
				if (settings.checkInterval == -1) {
					Logger.info(logTag, "Idling on: " + settings.description);
					try {
						idleOnFolder(settings.primaryFolderName);
					} catch (Exception e) {
						Logger.info(logTag, "idle problem [" + settings.description + "] ->" + e.getMessage());
					}
				}
			}
		} catch (Throwable t) {
			String message = t.getMessage();
			if (message != null) {
				Logger.error(logTag, "Exception: " + message);
				// A message containing "not trusted", in any letter case, marks this account in
				// preferences through saveTrustState.
				if (message.toLowerCase().contains("not trusted")) {
					saveTrustState();
				}
			} else {
				Logger.error(logTag, "Exception occurred whilst scanning accounts: No further details available");
			}
			exitCode = 1;
			t.printStackTrace();
		} finally {
			// Each cleanup step is wrapped separately, so a failure in one still lets the rest run
			// and lets onScanFinished and finished be set.
			try {
				releaseWakeLockQuietly();
			} catch (Throwable t) {
				t.printStackTrace();
			}
			if (mailConnection != null) {
				try {
					mailConnection.disconnect(false);
					mailConnection = null;
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
			if (notifier != null) {
				try {
					notifier.close();
					notifier = null;
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
			if (statusCallback != null) {
				statusCallback.onScanFinished(this, settings.accountId, exitCode);
			}
			finished = true;
		}
	}

	/**
	 * The cast to T is erased and does not check, and the call site infers T as RuntimeException,
	 * so the compiler accepts throwing a checked exception without declaring it. The return type
	 * lets callers write throw in front of the call.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
