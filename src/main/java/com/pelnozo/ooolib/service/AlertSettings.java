package com.pelnozo.ooolib.service;

import com.pelnozo.ooolib.exchange.EwsClient;

import javax.mail.Message;

/**
 * Message fields and match tests for one incoming message, read by AlertManager.scan; each matches
 * method serves one trigger type there.
 */
public interface AlertSettings {

    public abstract void setPriority(int priority);

    public abstract int getPriority();

    public abstract void setMode(int mode);

    public abstract int getMode();

    public abstract String getKeyword();

    public abstract void setKeyword(String keyword);

    public abstract String getDomain();

    public abstract void setDomain(String domain);

    public abstract String getLabel();

    public abstract void setLabel(String label);

    public abstract String getPhone();

    public abstract String getAccountTrigger();

    public abstract String getRingtone();

    public abstract void setRingtone(String ringtone);

    public abstract String getSender();

    public abstract void setSender(String sender);

    public abstract String getSubject();

    public abstract void setSubject(String subject);

    public abstract boolean matchesSender(String match);

    public abstract String getRecipient();


	public abstract boolean matchesFolder(String match);

	public abstract String getFolder();

	public abstract void setFolder(String folder);

	public abstract boolean matchesKeyword(String match);

	public abstract boolean matchesDomain(String match);
	
	public abstract boolean matchesLabel(String match);

	public abstract boolean matchesPhrase(String match);

	public abstract void setListener(Message listener);

	public abstract String getBody();

	public abstract void setBody(String body);

	public abstract void setFilter(EwsClient fs);

	/**
	 * A null result makes AlertManager reply through MailUtils.sendEmail using the other getters;
	 * otherwise the reply is delivered through this client.
	 */
	public abstract EwsClient getFilter();

	public abstract boolean matchesAccount(String match);

	public abstract boolean matchesRecipient(String text);

	public abstract String getTitle();

	public abstract int getVersion();

	public abstract boolean isEnabled();

	public abstract void setEnabled(boolean enabled);

}
