package com.pelnozo.ooolib.exchange;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.Message.RecipientType;
import javax.mail.MessagingException;

/**
 * Builds a message from one item's XML by plain substring search, filling both the public fields
 * and the MimeMessage that getMessage returns. The XML is expected to hold a From mailbox with Name
 * and EmailAddress, and a Subject element.
 */
public class ExchangeMessage {
	public String subject;
	public String body;
	public Boolean important;
	public Boolean isHtml;
	public Boolean isRead;
	public LinkedList recipients;
	public HashMap from;
	MimeMessage message;
	
	public ExchangeMessage(String rawXml) {
		super();
		message = ExchangeMessage.createMessage();
		//Let's start parsing our XML string
		isRead = false;
		// Read state is a plain substring test, so any other spelling or spacing of the element
		// leaves isRead false.
		if (rawXml.indexOf("<t:IsRead>true</t:IsRead>")> 0)
			isRead = true;
		
		//Let's parse the body
		final String htmlBodyStart = "<t:Body BodyType=\"HTML\">";
		final String textBodyStart = "<t:Body BodyType=\"Text\">";
		int start=0, end=0;
		
		start = rawXml.indexOf(htmlBodyStart);
		if (start> 0) {
			end = rawXml.indexOf("</t:Body>", start);
			body = rawXml.substring(start+htmlBodyStart.length(), end);
			isHtml = true;
			// Errors from the message are printed and parsing goes on, so a public field can be
			// set while the message lacks that part.
			try {
				message.setContent(body, "text/html");
			} catch (MessagingException e) {
				e.printStackTrace();
			}
		}
		
		// The Text block is checked after the HTML block, so if both appear, the plain text body
		// and isHtml false win.
		start = rawXml.indexOf(textBodyStart);
		if (start> 0)  {	
			end = rawXml.indexOf("</t:Body", start);
			body = rawXml.substring(start+textBodyStart.length(), end);
			isHtml = false;
			try {
				message.setContent(body, "text/plain");				
			} catch (MessagingException e) {
				e.printStackTrace();
			}
		}
		
		//Let's parse the sender information
		final String delimStart = "<t:From><t:Mailbox><t:Name>";
		final String delimName = "</t:Name>";
		final String delimAddress = "<t:EmailAddress>";
		final String delimEnd = "</t:EmailAddress>";
		start = rawXml.indexOf(delimStart);
		// Each search starts from the previous hit, so the name and the address come from the same
		// From mailbox.
		end = rawXml.indexOf(delimName, start);
		String name = rawXml.substring(start+delimStart.length(), end);
		start = rawXml.indexOf(delimAddress, end);
		end = rawXml.indexOf(delimEnd, start);
		String address = rawXml.substring(start+delimAddress.length(), end);
		from = new HashMap();
		from.put("Name", name);
		from.put("Address", address);
		try {
			String pers = "\"" + name.replace("\\", "\\\\").replace("\"", "\\\"") + "\" <" + address + ">";
			message.setFrom(new InternetAddress(pers));
		} catch (MessagingException e) {
			e.printStackTrace();
		}

		
		//Let's parse the subject
		start = rawXml.indexOf("<t:Subject>");
		end = rawXml.indexOf("</t:Subject>", start);
		// 11 is the length of "<t:Subject>", so the subject starts right after the opening tag.
		subject = rawXml.substring(start+11, end);
		try {
			message.setSubject(subject);
		} catch (MessagingException e) {
			e.printStackTrace();
		}

		/*
		 * Indicates whether this is an important message. If this header is 
		 * present and its value is 1, or the importance is high, the message 
		 * is flagged as important.
		 */
		important = false;
		// Either an X-Priority header equal to 1 or an Importance of high marks the message
		// important, and both set the same header. The match ignores only case, so a padded value
		// such as " 1" does not count.
		final String prioTokenStart = "<t:InternetMessageHeader HeaderName=\"X-Priority\">";
		final String prioTokenEnd = "</t:InternetMessageHeader>";
		start = rawXml.indexOf(prioTokenStart);
		if (start>0) {
			end = rawXml.indexOf(prioTokenEnd, start);
			String headerValue = rawXml.substring(start+prioTokenStart.length(), end);
			if (headerValue.compareToIgnoreCase("1")==0) {
				important = true;
				try {
					message.setHeader("X-Priority", "1");
				} catch (MessagingException e) {
					e.printStackTrace();
				}
			}
		}
		
		final String importanceTokenStart = "<t:Importance>";
		final String importanceTokenEnd = "</t:Importance>";
		start = rawXml.indexOf(importanceTokenStart);
		if (start>0) {
			end = rawXml.indexOf(importanceTokenEnd, start);
			String importanceValue = rawXml.substring(start+importanceTokenStart.length(), end);
			if (importanceValue.compareToIgnoreCase("high")==0) {
				important = true;
				try {
					message.setHeader("X-Priority", "1");
				} catch (MessagingException e) {
					e.printStackTrace();
				}
			}
		}
		
		//Let's extract recipients
		LinkedList allRecipients = new LinkedList();
		// To, Cc and Bcc entries all go into this one list in that order, each as a map with Name
		// and Address keys. Only the message keeps them apart, through the RecipientType passed to
		// addRecipient.
		final String toDelimStart = "<t:ToRecipients>";
		final String toDelimEnd = "</t:ToRecipients>";
		final String toAddressStart = "<t:Mailbox>"; 
		start = rawXml.indexOf(toDelimStart);
		if (start>0) {
			end = rawXml.indexOf(toDelimEnd, start);
			String block = rawXml.substring(start+toDelimStart.length(), end);
			String nameStart = "<t:Name>";
			String nameEnd = "</t:Name>";
			String addressStart = "<t:EmailAddress>";
			String addressEnd = "</t:EmailAddress>";
			start = block.indexOf(toAddressStart);
			// Each mailbox needs a Name before its EmailAddress. The next search starts after the
			// address just read, so every pass moves forward and the loop ends when no mailbox
			// follows.
			while (start>=0) {
				int startx = block.indexOf(nameStart, start);
				int endx = block.indexOf(nameEnd, startx);
				// This reuses the sender variables. from was already filled, so overwriting them
				// here leaves it unchanged.
				name = block.substring(startx+nameStart.length(), endx);
				startx = block.indexOf(addressStart, endx);
				endx = block.indexOf(addressEnd, startx);
				address = block.substring(startx+addressStart.length(), endx);
				HashMap<String, String> recipient = new HashMap<String, String>();
				recipient.put("Name", name);
				recipient.put("Address", address);
				allRecipients.add(recipient);
				start = block.indexOf(toAddressStart, endx); //we'll keep track of current position
				try {
					String pers = "\"" + name.replace("\\", "\\\\").replace("\"", "\\\"") + "\" <" + address + ">";
					message.addRecipient(RecipientType.TO, new InternetAddress(pers));
				} catch (MessagingException e) {
					e.printStackTrace();
				}
			}
		}
		
		//Let's extract CCs recipients
		final String ccDelimStart = "<t:CcRecipients>";
		final String ccDelimEnd = "</t:CcRecipients>";
		final String ccAddressStart = "<t:Mailbox>"; 
		start = rawXml.indexOf(ccDelimStart);
		if (start>0) {
			end = rawXml.indexOf(ccDelimEnd, start);
			String block = rawXml.substring(start+ccDelimStart.length(), end);
			String nameStart = "<t:Name>";
			String nameEnd = "</t:Name>";
			String addressStart = "<t:EmailAddress>";
			String addressEnd = "</t:EmailAddress>";
			start = block.indexOf(ccAddressStart);
			while (start>=0) {
				int startx = block.indexOf(nameStart, start);
				int endx = block.indexOf(nameEnd, startx);
				name = block.substring(startx+nameStart.length(), endx);
				startx = block.indexOf(addressStart, endx);
				endx = block.indexOf(addressEnd, startx);
				address = block.substring(startx+addressStart.length(), endx);
				HashMap<String, String> recipient = new HashMap<String, String>();
				recipient.put("Name", name);
				recipient.put("Address", address);
				try {
					String pers = "\"" + name.replace("\\", "\\\\").replace("\"", "\\\"") + "\" <" + address + ">";
					message.addRecipient(RecipientType.CC, new InternetAddress(pers));
				} catch (MessagingException e) {
					e.printStackTrace();
				}
				allRecipients.add(recipient);
				start = block.indexOf(ccAddressStart, endx); //we'll keep track of current position
			}
		}
		
		//Let's extract BCCs
		final String bccDelimStart = "<t:BccRecipients>";
		final String bccDelimEnd = "</t:BccRecipients>";
		final String bccAddressStart = "<t:Mailbox>"; 
		start = rawXml.indexOf(bccDelimStart);
		if (start>0) {
			end = rawXml.indexOf(bccDelimEnd, start);
			String block = rawXml.substring(start+bccDelimStart.length(), end);
			String nameStart = "<t:Name>";
			String nameEnd = "</t:Name>";
			String addressStart = "<t:EmailAddress>";
			String addressEnd = "</t:EmailAddress>";
			start = block.indexOf(bccAddressStart);
			while (start>=0) {
				int startx = block.indexOf(nameStart, start);
				int endx = block.indexOf(nameEnd, startx);
				name = block.substring(startx+nameStart.length(), endx);
				startx = block.indexOf(addressStart, endx);
				endx = block.indexOf(addressEnd, startx);
				address = block.substring(startx+addressStart.length(), endx);
				HashMap<String, String> recipient = new HashMap<String, String>();
				recipient.put("Name", name);
				recipient.put("Address", address);
				try {
					String pers = "\"" + name.replace("\\", "\\\\").replace("\"", "\\\"") + "\" <" + address + ">";
					message.addRecipient(RecipientType.BCC, new InternetAddress(pers));
				} catch (MessagingException e) {
					e.printStackTrace();
				}
				allRecipients.add(recipient);
				start = block.indexOf(bccAddressStart, endx); //we'll keep track of current position
			}
		}

		recipients = allRecipients;
	}	
	
	/**
	 * Each call builds the message on the default Session; the empty Properties are used only
	 * when no default Session exists yet.
	 */
	public static MimeMessage createMessage() {
		Session session = 
			Session.getDefaultInstance(new Properties(), null);
		return new MimeMessage(session);
	}
	
	public MimeMessage getMessage() {
		return message;
	}

	/**
	 * Always throws, so instances come only from the XML constructor.
	 */
	public ExchangeMessage() throws InstantiationException {
		throw new InstantiationException();
	}

}
