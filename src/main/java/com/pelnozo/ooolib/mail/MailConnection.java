/*
 * Opens and closes a mail account connection for a numeric protocol code: 1 (IMAP) or 2 (POP3) go
 * through a JavaMail Store, and 3 builds an EwsClient instead. setSubscription must be called
 * before connect for its subscription id and watermark to reach the EwsClient. getFolder and
 * listFolders use the Store, which only connect sets, and only for codes 1 and 2. Any failure in
 * connect, checked or not, leaves through rethrow without a throws clause.
 */
package com.pelnozo.ooolib.mail;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelnozo.ooolib.MailUtils;
import com.pelnozo.ooolib.exchange.EwsClient;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Folder;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;

import junit.framework.Assert;

public class MailConnection extends Authenticator {
	/**
	 * Tag for log operations
	 */
	public static final String TAG = MailConnection.class.getName();
	private String host;
	private String user;
	private String password;
	MailListener listener;
	private Store store;
	private Folder folder;
	private EwsClient ewsClient;
	private String subscriptionId;
	private String watermark;	
	private String serviceUrl;
	private String domain;
	
	public MailConnection(String host, String username, String password, String domain, String serviceUrl) {
		super();
		this.host = host;
		this.user = username;
		this.password = password;
		this.domain = domain;
		this.serviceUrl = serviceUrl;
	}
	
	/**
	 * Maps the code and secure flag to a JavaMail protocol name, for example 2 with secure gives
	 * "pop3s"; an unknown code logs and fails the JUnit assertion, which throws
	 * AssertionFailedError.
	 */
	private String protocolName(int protocol, boolean secure) {
		String result;
		switch(protocol) {
			case 1:
				result = (secure) ? "imaps" : "imap";
				break;
			case 2:
				result = (secure) ? "pop3s" : "pop3";
				break;
			case 3:
				result = "ews";
				break;
			default:
				Log.e(TAG, "unsupported protocol");
				Assert.assertTrue(false);
				result = "";
				break;
		}
		return result;
	}
	
	public EwsClient getEwsClient() {
		return ewsClient;
	}
	
	public Folder getFolder(String folder) throws MessagingException {
		return store.getFolder(folder);
	}
	
	/**
	 * The instance is passed to Session as its Authenticator; for protocols 1 and 2,
	 * needsAuthentication connects with the password, and otherwise IMAP uses a Google access
	 * token while POP3 still uses the password.
	 */
	public void connect(Context context, final int protocol, boolean secure, boolean ignoreServerCertificate, boolean needsAuthentication) {
		try {
			Properties props = new Properties();
			String protocolString = protocolName(protocol, secure);
			props.setProperty("mail.store.protocol", protocolString);
			if (protocol == 1 || protocol == 2)
			{
				// trust all SSL certificates
				if (ignoreServerCertificate)
				{
					if (protocol == 1)
					{
						props.put("mail.imaps.ssl.trust", "*");
					}
					else if (protocol == 2)
					{
						props.setProperty("mail.pop3s.ssl.trust", "*");
					}
				}
				Session session = Session.getInstance(props, this);
				store = session.getStore(protocolString);
				if (needsAuthentication) {
					store.connect(host, user, password);
				} 
				else if (protocol == 1) {
					// connection using OAuth and Gmail
					props.put("mail.imaps.ssl.enable", true);
					props.put("mail.imaps.auth.mechanisms", "XOAUTH2");
					props.put("mail.imaps.auth.login.disable", "true");
					props.put("mail.imaps.auth.plain.disable", "true");
					
					String accessToken = MailUtils.getGoogleAuthToken(context, user);
					if (TextUtils.isEmpty(accessToken))
					{
						Log.e(TAG, "Warning: Cannot obtain the GMail access token from device account manager");
						// Leaves connect through the catch below, so the caller gets this
						// exception unchecked.
						throw new Exception("no OAuth access token available on device");
					}

					store.connect(host, user, accessToken);
				} else {
					store.connect(host, user, password);
				}				
			} else if (protocol == 3) {
				// Uses whatever subscription state setSubscription stored earlier, null if it was
				// never called.
				ewsClient = new EwsClient(serviceUrl, domain, user, password, subscriptionId, watermark);
			}			
			else {
				Log.e(TAG, "Unsupported server type: " + protocol);
				Assert.assertTrue(false);
			}
		} catch (Throwable e) {
			// Wrapping the call in throw makes the compiler treat this as the end of the path,
			// even though rethrow never returns.
			throw rethrow(e);
		}
	}

	public void setListener(MailListener mailListener) {
		this.listener = mailListener;
	}

	public void setSubscription(String subscriptionId, String watermark) {
		this.subscriptionId = subscriptionId;
		this.watermark = watermark;
	}

	/**
	 * Each resource is null-checked and exceptions are only logged, so this can be called after a
	 * connect that failed.
	 */
	public void disconnect(boolean expunge) {
		try {
			// if there was some error and the service connection wasn't
			// established we will miss to disconnect from host
			if (folder != null && folder.isOpen()) {
				folder.close(expunge);
			}
			if (store != null && store.isConnected()) {
				store.close();
			}
		} catch (Exception ex) {
			Log.e(this.getClass().toString(), ex.getMessage(), ex);
		}
	}

	public Folder[] listFolders() throws MessagingException {
		Folder defaultFolder = store.getDefaultFolder();
		// get all folders
		Folder[] folders = defaultFolder.list("*");
		return folders;
	}

	/**
	 * Rethrows any throwable, checked ones included, without declaring it
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, and the erased cast does no runtime
		// check, so the original Throwable propagates unchanged.
		throw (T) thrown;
	}
}
