/*
 * Describes one incoming message together with the account used to answer it. AlertManager reads
 * sender, title and body to build notices. It passes each trigger's stored value to the matching
 * matches method. For a reply it uses either the SMTP values or the EWS client. Setters let the
 * code building the message fill these in; setMessage takes a javax.mail Message.
 */
package com.pelnozo.ooolib.service;

import com.pelnozo.ooolib.exchange.EwsClient;

import javax.mail.Message;

public interface AlertSettings {

    public abstract void setAccountId(int accountId);

    public abstract int getAccountId();

    public abstract void setAccountType(int accountType);

    /**
     * AlertManager passes this value on to the popup as its message type.
     */
    public abstract int getMode();

    public abstract String getUserName();

    public abstract void setSmtpHost(String smtpHost);

    public abstract String getPassword();

    public abstract void setSmtpPort(String smtpPort);

    public abstract String getEmailAddress();

    public abstract void setDescription(String description);

    public abstract String getSmtpPort();

    public abstract String getDescription();

    public abstract String getSmtpHost();

    public abstract void setUserName(String userName);

    public abstract String getSender();

    public abstract void setPassword(String password);

    public abstract String getSenderTitle();

    public abstract void setSenderEmail(String senderEmail);

    public abstract boolean matchesDomain(String match);

    public abstract String getSenderEmail();


	public abstract boolean matchesSubject(String match);

	public abstract String getClientPackageName();

	public abstract void setEmailAddress(String emailAddress);

	public abstract boolean matchesRecipient(String match);

	public abstract boolean matchesSender(String match);
	
	public abstract boolean matchesPhoneNumber(String match);

	public abstract boolean matchesMessageText(String match);

	public abstract void setMessage(Message message);

	public abstract String getBody();

	public abstract void setClientPackageName(String clientPackageName);

	public abstract void setEwsClient(EwsClient ewsClient);

	/**
	 * When this returns null, AlertManager sends replies over SMTP with the host, port, TLS and
	 * login values here; otherwise it delivers them through this client.
	 */
	public abstract EwsClient getEwsClient();

	public abstract boolean matchesAccount(String match);

	public abstract boolean matchesPriority(String text);

	public abstract String getTitle();

	public abstract int getAccountType();

	public abstract boolean isUseTls();

	public abstract void setUseTls(boolean useTls);

}
