/*
 * Adapts one received mail to the trigger tests of AlertSettings. It also carries account values
 * such as SMTP settings, credentials and the EWS client, which alert handling later reads back
 * through the getters. The sender, recipient, domain, subject and priority tests each read the
 * current message, while the message-text and phone-number tests always log an error and return
 * false for email. The address tests share one path: a keyword that parses as a valid internet
 * address is compared field by field by addressesMatch, and any other keyword is searched as a
 * substring of the display name or address.
 */
package com.pelnozo.ooolib.service.account;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Message.RecipientType;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import com.pelnozo.ooolib.exchange.EwsClient;
import com.pelnozo.ooolib.log.Logger;
import com.pelnozo.ooolib.service.AlertSettings;

import org.jsoup.Jsoup;

/**
 * Presents one javax.mail Message through AlertSettings so triggers can be tested against it.
 * setMessage must be called before any matcher or getter that reads the message. Exceptions
 * inside matchers are caught and count as no match.
 */
class EmailTriggers implements AlertSettings {
    final AccountThread thread;

    String senderEmail;
    String clientPackageName;
    String smtpHost;
    private String smtpPort;
    private String emailAddress;
    private String password;
    private String userName;
    private String description;

    private int accountType;
    private int accountId;
    private boolean useTls;
    
    private EwsClient ewsClient;
    /**
     * The message under test. Each setMessage call replaces it, so one instance tests one message
     * at a time.
     */
    private Message message;

    EmailTriggers(AccountThread thread) {
        this.thread = thread;
    }

    @Override
    public void setMessage(Message message) {
        this.message = message;
    }

    /**
     * Prefers the first text/plain part of a multipart message, then the last text/html part seen,
     * then an empty string. A nested multipart part matches neither type and is skipped. Any
     * exception returns whatever body held at that point, usually the empty string.
     */
    @Override
    public String getBody() {
        String body = "";
        try {
            Object content = ((MimeMessage) this.message).getContent();
            if (content instanceof Multipart) {
                Multipart multipart = (Multipart) content;
                Part plainPart = null;
                Part htmlPart = null;
                for (int i = 0; i < multipart.getCount(); i++) {
                    Part part = multipart.getBodyPart(i);
                    if (part.isMimeType("text/plain")) {
                        plainPart = part;
                        break;
                    } else if (part.isMimeType("text/html")) {
                        htmlPart = part;
                    }
                }
                if (plainPart != null) {
                    // A text/plain part whose content is not a String makes this cast throw, which
                    // leaves the body empty.
                    body = (String) plainPart.getContent();
                } else if (htmlPart != null) {
                    body = (String) htmlPart.getContent();
                } else {
                    body = "";
                }
            } else if (content instanceof String) {
                body = (String) content;
            } else {
                Log.w(AccountThread.logTag, "No message body available");
                body = "";
            }
            // The first parse turns HTML into text and decodes entities. The second removes tags
            // that were only written as entities, so "&lt;b&gt;x" becomes "x".
            body = Jsoup.parse(body).text();
            body = Jsoup.parse(body).text();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    @Override
    public boolean matchesMessageText(String phrase) {
        // Message-text triggers do not apply to email, so this logs an error and never matches;
        // matchesPhoneNumber below behaves the same way.
        Logger.error(AccountThread.logTag, "Error trigger body applied to email");
        return false;
    }

    @Override
    public boolean matchesPhoneNumber(String phoneNumber) {
        Logger.error(AccountThread.logTag, "Error trigger phone number applied to email");
        return false;
    }

    @Override
    public boolean matchesSender(String keyword) {
        boolean triggered = false;
        try {
            if (matchesAddress((InternetAddress) this.message.getFrom()[0], keyword)) {
                Logger.info(AccountThread.logTag, "matched trigger: sender (From line)");
                triggered = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!triggered) {
            Logger.debug(AccountThread.logTag, "trigger not matched sender");
        }
        return triggered;
    }

    /**
     * Exact, case-sensitive comparison with the value stored by setDescription, the account's
     * description that the account trigger holds. A null keyword gives false.
     */
    @Override
    public boolean matchesAccount(String keyword) {
        try {
            if (keyword.equals(this.description)) {
                Logger.info(AccountThread.logTag, "matched trigger: account");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug(AccountThread.logTag, "trigger not matched: account");
        return false;
    }

    /**
     * Lower-cases in the default locale and trims. Null or empty input becomes null, which the
     * callers treat as an absent field.
     */
    private String normalize(String address) {
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        return address.toLowerCase(Locale.getDefault()).trim();
    }

    /**
     * An empty keyword or a null address gives false. A keyword that fails to parse or validate as
     * an address falls back to substring matching against the name and address.
     */
    public boolean matchesAddress(InternetAddress messageAddress, String keyword) {
        boolean matches = false;
        if (!(TextUtils.isEmpty(keyword) || messageAddress == null)) {
            InternetAddress triggerAddress = parseAddress(keyword);
            if (triggerAddress == null) {
                matches = matchesNameOrAddress(messageAddress, keyword);
            } else {
                matches = addressesMatch(messageAddress, triggerAddress);
            }
        }
        return matches;
    }

    /**
     * Either test is enough. The first is a name match, where the message's display name contains
     * the trigger's ("support team" contains "support"). The second is exact equality of the
     * normalized addresses. A missing name on either side falls through to the address test.
     */
    public boolean addressesMatch(InternetAddress messageAddress, InternetAddress triggerAddress) {
        if (messageAddress == null || triggerAddress == null) {
            return false;
        }
        String messageName = normalize(messageAddress.getPersonal());
        String messageAddr = normalize(messageAddress.getAddress());
        String triggerName = normalize(triggerAddress.getPersonal());
        String triggerAddr = normalize(triggerAddress.getAddress());
        if (messageName == null || triggerName == null || !messageName.contains(triggerName)) {
            if (messageAddr == null || triggerAddr == null || !messageAddr.equals(triggerAddr)) {
                return false;
            }
            Log.i(AccountThread.logTag, "address matches");
            return true;
        }
        Log.i(AccountThread.logTag, "name matches");
        return true;
    }

    public boolean matchesNameOrAddress(InternetAddress messageAddress, String keyword) {
        boolean matches = false;
        if (!(TextUtils.isEmpty(keyword) || messageAddress == null)) {
            String personal = normalize(messageAddress.getPersonal());
            String address = normalize(messageAddress.getAddress());
            // Lower-cased and trimmed the same way normalize treats the message fields, so both
            // sides compare alike.
            keyword = keyword.toLowerCase(Locale.getDefault()).trim();
            if (personal != null && personal.contains(keyword)) {
                matches = true;
            } else if (address != null && address.contains(keyword)) {
                matches = true;
            }
        }
        return matches;
    }

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getSmtpHost() {
        return this.smtpHost;
    }

    @Override
    public void setSmtpHost(String smtpHost) {
        this.smtpHost = smtpHost;
    }

    @Override
    public String getUserName() {
        return this.userName;
    }

    @Override
    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    @Override
    public String getClientPackageName() {
        return this.clientPackageName;
    }

    @Override
    public void setSmtpPort(String smtpPort) {
        this.smtpPort = smtpPort;
    }

    @Override
    public String getPassword() {
        return this.password;
    }

    @Override
    public void setClientPackageName(String clientPackageName) {
        this.clientPackageName = clientPackageName;
    }

    @Override
    public String getEmailAddress() {
        return this.emailAddress;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The SMTP port AccountThread passes to setSmtpPort; AlertManager sends replies through it.
     */
    @Override
    public String getSmtpPort() {
        return this.smtpPort;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public String getTitle() {
        try {
            return this.message.getSubject();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String getSender() {
        Address[] addresses = null;
        String sender = "";
        try {
            addresses = this.message.getFrom();
            sender = ((InternetAddress) addresses[0]).getPersonal();
            if (TextUtils.isEmpty(sender)) {
                sender = ((InternetAddress) addresses[0]).getAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sender;
    }

    @Override
    public void setSenderEmail(String senderEmail) {
        this.senderEmail = senderEmail;
    }

    @Override
    public String getSenderTitle() {
        return null;
    }

    @Override
    public String getSenderEmail() {
        return this.senderEmail;
    }

    @Override
    public void setUseTls(boolean useTls) {
        this.useTls = useTls;
    }

    @Override
    public boolean isUseTls() {
        return this.useTls;
    }

    @Override
    public void setEwsClient(EwsClient ewsClient) {
        this.ewsClient = ewsClient;
    }

    @Override
    public EwsClient getEwsClient() {
        return this.ewsClient;
    }

    @Override
    public int getAccountType() {
        return this.accountType;
    }

    @Override
    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    @Override
    public int getAccountId() {
        return this.accountId;
    }

    @Override
    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public boolean matchesDomain(String keyword) {
        boolean triggered = false;
        try {
            String sender = ((InternetAddress) this.message.getFrom()[0]).getAddress();
            sender = sender.substring(sender.lastIndexOf("@") + 1, sender.length()).toLowerCase(Locale.getDefault());
            if (sender.contains(keyword.toLowerCase())) {
                Logger.info(AccountThread.logTag, "matched trigger: domain");
                triggered = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!triggered) {
            Logger.debug(AccountThread.logTag, "trigger not matched: domain");
        }
        return triggered;
    }

    @Override
    public boolean matchesPriority(String keyword) {
        try {
            String[] values = this.message.getHeader("X-Priority");
            if (values == null || values.length == 0) {
                Logger.debug(AccountThread.logTag, "trigger not matched: priority");
                return false;
            }
            String priority = values[0];
            if (TextUtils.isEmpty(priority)) {
                Logger.debug(AccountThread.logTag, "trigger not matched: priority");
                return false;
            } else if (priority.equals("1") ||
                    priority.toLowerCase(Locale.getDefault()).contains("high")) {
                Logger.info(AccountThread.logTag, "matched trigger: priority");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug(AccountThread.logTag, "trigger not matched: priority");
        return false;
    }

    @Override
    public boolean matchesRecipient(String keyword) {
        try {
            if (matchesAddresses(this.message.getRecipients(RecipientType.TO), keyword)) {
                Logger.info(AccountThread.logTag, "matched trigger: recipient (To line)");
                return true;
            } else if (matchesAddresses(this.message.getRecipients(RecipientType.CC), keyword)) {
                Logger.info(AccountThread.logTag, "matched trigger: recipient (CC line)");
                return true;
            } else if (matchesAddresses(this.message.getRecipients(RecipientType.BCC), keyword)) {
                Logger.info(AccountThread.logTag, "matched trigger: recipient (BCC line)");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug(AccountThread.logTag, "trigger not matched recipient");
        return false;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public boolean matchesSubject(String keyword) {
        try {
            String subject = this.message.getSubject();
            // The inner try keeps a failure in logging from ending the match.
            try {
                Logger.debug(AccountThread.logTag, "Matching subject: " + subject + " against alarm subject:  " + keyword);
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(subject)) {
                Logger.info(AccountThread.logTag, "matched trigger: subject (both empty)");
                return true;
            } else if (subject.toLowerCase(Locale.getDefault()).contains(keyword.toLowerCase())) {
                Logger.info(AccountThread.logTag, "matched trigger: subject");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug(AccountThread.logTag, "trigger not matched subject");
        return false;
    }

    /**
     * Parses the keyword once. With a valid parse each recipient is compared by addressesMatch;
     * otherwise matchesAddress repeats the parse for each recipient and falls back to substring
     * matching. A null recipient array or an empty keyword gives false.
     */
    private boolean matchesAddresses(Address[] recipients, String address) {
        if (recipients == null || TextUtils.isEmpty(address)) {
            return false;
        }
        InternetAddress triggerAddress = parseAddress(address);
        for (Address recipient : recipients) {
            // Any non-internet address aborts the whole match
            if (!(recipient instanceof InternetAddress)) {
                return false;
            }
            InternetAddress recipientAddress = (InternetAddress) recipient;
            if (triggerAddress == null) {
                if (matchesAddress(recipientAddress, address)) {
                    return true;
                }
            } else if (addressesMatch(recipientAddress, triggerAddress)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null instead of throwing when the text does not parse or fails validate. Callers use
     * that null to tell an address keyword from a plain word.
     */
    public InternetAddress parseAddress(String address) {
        try {
            InternetAddress parsed = new InternetAddress(address);
            parsed.validate();
            return parsed;
        } catch (AddressException e) {
            return null;
        }
    }
}
