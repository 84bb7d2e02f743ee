/*
 * Client for an EWS SOAP mail server. It posts hand-built XML envelopes over HTTP with NTLM
 * credentials and reads the replies by plain string search. Static helpers guess or autodiscover
 * the service URL from an e-mail address. An instance holds the URL, the credentials and the
 * pull-subscription state (subscription id and watermark), which getNewMessages keeps updating
 * across calls. New mail is found by subscribing to inbox NewMailEvent events, pulling events with
 * that id and watermark, then fetching each new item by id and change key. Failures come back as
 * empty strings, false, -1 or empty lists rather than exceptions.
 */
package com.pelnozo.ooolib.exchange;

import java.io.IOException;
import java.util.LinkedList;

import com.pelnozo.ooolib.log.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.NTCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class EwsClient 
{
	private static final String TAG = EwsClient.class.getName();
	/**
	 * Shared by all instances; written only when postXml catches a client protocol error, and read
	 * or reset through the static accessors.
	 */
	private static String lastError = "";
	
	private String username;
	public String password;
	private String domain;
	private String serverUrl;
	/**
	 * Saved values of subscriptionId and watermark passed back through the constructor let
	 * getNewMessages reuse that subscription; null values make it subscribe first.
	 */
	public String subscriptionId;
	public String watermark;
	private SubscriptionListener listener;
	
	/**
	 * Always throws, so every client has to be built with the full constructor.
	 */
	public EwsClient() throws InstantiationException {
		throw new InstantiationException();
	}
	
	public EwsClient(String serverUrl, String domain, String username, String password, String subscriptionId, String watermark)
	{
		this.serverUrl = serverUrl;
		this.domain = domain;
		this.username = username;
		this.password = password;
		this.subscriptionId = subscriptionId;
		this.watermark = watermark;
	}
	
	private Boolean subscribe(Boolean loadWatermark)
	{
		// Starts the count at 1; subscribeAttempt gives up when the count reaches 4, so at most
		// three Subscribe requests are sent.
		return subscribeAttempt(loadWatermark, 1);
	}

	/**
	 * With loadWatermark true no watermark is sent and the one the server returns is stored; with
	 * false the stored watermark is resent so the subscription resumes from it.
	 */
	private Boolean subscribeAttempt(Boolean loadWatermark, int attempt)
	{
		if (attempt >= 4)
		{
			Logger.info(TAG, "loadSubscription: aborting recursion too deep: " + attempt);
			return false;
		}
		
		// An empty string leaves the Subscribe envelope without any watermark element.
		String watermarkXml = "";
		if (watermark != null && !loadWatermark)
		{
			watermarkXml = "<t:Watermark>" + watermark + "</t:Watermark>";
			if (watermark == null)
			{
				Logger.debug(TAG, "loadSubscription: watermark is null");
			}
			
			if (!loadWatermark)
			{
				Logger.debug(TAG, "loadSubscription: not load watermark");
			}
		}
		
		// The {watermark} placeholder becomes either an empty string or a t:Watermark element.
		String response = postSoap(SUBSCRIBE_SOAP.replace("{watermark}", watermarkXml));
		if (response.indexOf("ErrorInvalidWatermark") > 0)
		{
			// Clearing the stored watermark makes the retry send an empty watermark element.
			watermark = null;
			Logger.debug(TAG, "loadSubscription: not load watermark");
			return subscribeAttempt(loadWatermark, attempt + 1);
		}

		int subIdStart = response.indexOf("<m:SubscriptionId>");
		// No SubscriptionId element counts as failure, including the empty string postXml returns
		// on network errors; the old subscriptionId is kept.
		if (subIdStart < 0)
		{
			return false;
		}
		int subIdEnd = response.indexOf("</m:SubscriptionId>", subIdStart);
		// The tag is 18 characters long, so a tag found at index 100 puts the id's first character
		// at 118.
		subscriptionId = response.substring(subIdStart + "<m:SubscriptionId>".length(), subIdEnd);
		Logger.debug("EWS Driver", "Server responded with new subscription ID: " + subscriptionId);
		
		if (loadWatermark)
		{
			int waterStart = response.indexOf("<m:Watermark>");
			// If the reply has no watermark the previous value stays, and getNewMessages then
			// checks it for null.
			if (waterStart > 0)
			{
				int waterEnd = response.indexOf("</m:Watermark>", waterStart);
				watermark = response.substring(waterStart + "<m:Watermark>".length(), waterEnd);
				Logger.debug("EWS Driver", "Server responded with new watermark: " + watermark);
			}
		}

		return true;
	}
	
	/**
	 * Guesses the endpoint by putting mail. in front of the text after the first @ and adding the
	 * exchange.asmx path. A null address or one without @ throws inside the try, and null is
	 * returned.
	 */
	public static String buildEwsUrl(String userEmail)
	{
		//This will use the caller's domain to guess the server
		try
		{
			String[] parts = userEmail.split("@");
			return "https://mail."+ parts[1] + "/ews/exchange.asmx";
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Searches the autodiscover reply as text. Starting at the first Protocol element, it reads
	 * each Type until one equals web, ignoring case. It then returns the ASUrl text found after
	 * the next External tag. If no web type is found, it returns null.
	 */
	private static String parseAutodiscoverUrl(String response, String domain)
	{
		Logger.debug("EwsDriver", "Found autodiscover data for user: " + response);
		
		int typeStart = response.indexOf("<Type>", response.indexOf("<Protocol>"));
		int typeEnd = response.indexOf("</Type>", typeStart);
		String type = response.substring(typeStart + "<Type>".length(), typeEnd);
		// Each pass starts after the previous closing Type tag, so the loop only moves forward. It
		// ends on a web type or when no Protocol element remains.
		while (type.compareToIgnoreCase("web") != 0)
		{
			//stop when there is no further protocol to look at
			int protocolStart = response.indexOf("<Protocol>", typeEnd);
			if (protocolStart < 0)
			{
				break;
			}
			typeStart = response.indexOf("<Type>", protocolStart);
			typeEnd = response.indexOf("</Type>", typeStart);
			type = response.substring(typeStart + "<Type>".length(), typeEnd);
		}
		if (type.compareToIgnoreCase("web") == 0)
		{
			typeStart = response.indexOf("<ASUrl>", response.indexOf("<External>", typeEnd));
			typeEnd = response.indexOf("</ASUrl>", typeStart);
			String serverUrl = response.substring(typeStart + "<ASUrl>".length(), typeEnd);
			
			Logger.debug("EwsDriver", "Found autodiscover EWS endpoint: " + serverUrl);
			return serverUrl;
		}
		
		return null;
	}
	
	/**
	 * Tries three locations in order: HTTPS on the e-mail domain itself, HTTPS on its autodiscover
	 * subdomain, then plain HTTP on that subdomain with empty credentials. The first reply that is
	 * non-empty and contains no html tag is parsed and returned. Any exception, such as an address
	 * without @, gives null.
	 */
	public static String autodiscover(String email, String domain, String username, String password)
	{
		try
		{
			//The domain part of the address is needed for the autodiscover URLs
			String[] parts = email.split("@");
			String emailDomain = parts[1];

			//Build autodiscover request
			String postData = "<Autodiscover xmlns=\"http://schemas.microsoft.com/exchange/autodiscover/outlook/requestschema/2006\">" + 
				"<Request>" +
				"<EMailAddress>" + escapeXml(email) + "</EMailAddress>" +
				"<AcceptableResponseSchema>http://schemas.microsoft.com/exchange/autodiscover/outlook/responseschema/2006a</AcceptableResponseSchema>" +
				"</Request>" +
				"</Autodiscover>";
			
			// The first location sits directly on the domain part of the address.
			String autoUrl = "https://" + emailDomain + "/autodiscover/autodiscover.xml";
			String response = postXml(autoUrl, domain, username, password, postData);
			if (response != null)
			{	
				// A reply containing <html is treated like no reply, and the next location is
				// tried.
				if (response.length() > 0 && response.indexOf("<html") < 0)
				{
					return parseAutodiscoverUrl(response, emailDomain);
				}
				else
				{
					Logger.debug("EwsDriver", "Failed to resolve autodiscover address at " + autoUrl);
				}
			}
			else
			{
				Logger.debug("EwsDriver", "Failed to resolve autodiscover address at " + autoUrl);
			}

			autoUrl = "https://autodiscover." + emailDomain + "/autodiscover/autodiscover.xml";
			response = postXml(autoUrl, domain, username, password, postData);
			if (response != null)
			{	
				if (response.length() > 0 && response.indexOf("<html") < 0)
				{
					return parseAutodiscoverUrl(response, emailDomain);
				}
				else
				{
					Logger.debug("EwsDriver", "Failed to resolve autodiscover address at " + autoUrl);
				}
			}
			else
			{
				Logger.debug("EwsDriver", "Failed to resolve autodiscover address at " + autoUrl);
			}

			
			//plain HTTP carries no credentials
			autoUrl = "http://autodiscover." + emailDomain + "/autodiscover/autodiscover.xml";
			response = postXml(autoUrl, domain, "", "", postData);
			if (response.length() > 0 && response.indexOf("<html") < 0)
			{
				if (response.indexOf("<html") < 0)
				{
					return parseAutodiscoverUrl(response, emailDomain);
				}
				else
				{
					Logger.debug("EwsDriver", "Failed to resolve autodiscover address at " + autoUrl);
				}
			}
			else
			{
				Logger.debug("EwsDriver", "Failed to resolve autodiscover address at " + autoUrl);
			}
			
			Logger.debug("EwsDriver", "Autodiscover failed... Code should use default URL...");
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		
		return null;
	}
	
	private ExchangeMessage getMessage(String id, String changeKey)
	{
		// The id and change key come from a NewMailEvent. An empty reply gives null; otherwise the
		// message is built from the raw reply text.
		String callXml = GET_MESSAGE_SOAP.replace("{itemId}", id).replace("{changeKey}", changeKey);
		String response = postSoap(callXml);
		ExchangeMessage msg;
		
		if (response.length() == 0)
		{
			msg = null;
		}
		else 
		{
			msg = new ExchangeMessage(response);
			Logger.debug("EWS Driver", "Loaded new message with subject(" + msg.subject + ")");
		}	
		
		return msg;
	}
	
	
	/**
	 * Sends one XML POST with a 3 second connect timeout and a 5 second read timeout. A new client
	 * is made on every call and its connection manager is shut down afterwards. Every failure path
	 * returns an empty string instead of throwing, so callers test for length 0.
	 */
	private static String postXml(String postUrl, String domain, String username, String password, String postData)
	{
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 3000);
		HttpConnectionParams.setSoTimeout(params, 5000);
		DefaultHttpClient  httpclient = new DefaultHttpClient (params);
		httpclient.getAuthSchemes().register("ntlm", new NtlmSchemeFactory());
		// A null host with ANY_PORT makes these NT credentials apply to whatever server answers;
		// the workstation name is left empty.
		httpclient.getCredentialsProvider().setCredentials(new AuthScope(null, AuthScope.ANY_PORT), new NTCredentials(username, password, "", domain));
		HttpPost post = new HttpPost(postUrl);
		HttpEntity entity;
		String content;
		
		try
		{
			entity = new StringEntity(postData, "UTF-8");
			((StringEntity)entity).setContentType("text/xml; charset=utf-8");
			post.setEntity(entity);
			
		    BasicResponseHandler responseHandler = new BasicResponseHandler();
		    try 
		    {
		    	// BasicResponseHandler throws HttpResponseException, a ClientProtocolException,
		    	// for a status of 300 or above, so that status message ends up in lastError.
		    	content = httpclient.execute(post, responseHandler);
		    }
		    catch (ClientProtocolException e)
		    {
		    	e.printStackTrace();
	    		content = "";
	    		lastError = e.getMessage();
	    		Logger.error(TAG, "Exchange EWS scan error client protocol: " + e.getMessage());
		    }
			catch (IOException e) 
			{
				// I/O failures such as timeouts or unreachable hosts are logged but leave
				// lastError unchanged.
				Logger.error(TAG, "Exchange EWS scan error io exception: " + e.getMessage());
				e.printStackTrace();
	    		content = "";
			}
		    
	    	httpclient.getConnectionManager().shutdown();
	    	
	    	// BasicResponseHandler returns null when the response has no entity; that case is also
	    	// turned into an empty string.
	    	if (content == null)
	    		return "";
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			return "";
		}

	    if (content.length() == 0)
	    {
	    	Logger.debug("EWS Driver", "Received no response from server.");
	    	content = "";
	    }

		return content;
	}
	
	private String postSoap(String postData)
	{
		// Every instance request goes to the one server URL with the credentials given to the
		// constructor.
		return postXml(serverUrl, domain, username, password, postData);
	}
	
	private static String escapeXml(String text)
	{
		// Ampersands are replaced first so the entities added next are not escaped twice: a<b
		// becomes a&lt;b, not a&amp;lt;b. Null stays null.
		return text == null ? null : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	public static String getLastError()
	{
		return lastError;
	}

	public static void clearLastError() 
	{
		lastError = "";
	}

	public void setListener(SubscriptionListener subscriptionListener) 
	{
		this.listener = subscriptionListener;
	}
	
	public boolean sendMail(String to, String subject, String body)
	{
		// Saves a copy to the sent items folder and addresses a single recipient; subject, body
		// and address are escaped before insertion.
		String callXml = "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" \r\n               xmlns:m=\"http://schemas.microsoft.com/exchange/services/2006/messages\" \r\n               xmlns:t=\"http://schemas.microsoft.com/exchange/services/2006/types\" \r\n               xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">\r\n  <soap:Header>\r\n    <t:RequestServerVersion Version=\"Exchange2010\" />\r\n  </soap:Header>\r\n  <soap:Body>\r\n    <m:CreateItem MessageDisposition=\"SendAndSaveCopy\">\r\n      <m:SavedItemFolderId>\r\n        <t:DistinguishedFolderId Id=\"sentitems\" />\r\n      </m:SavedItemFolderId>\r\n      <m:Items>\r\n        <t:Message>\r\n          <t:Subject>"
			+ escapeXml(subject) + "</t:Subject>\r\n          <t:Body BodyType=\"HTML\">" + escapeXml(body)
			+ "</t:Body>\r\n          <t:ToRecipients>\r\n            <t:Mailbox>\r\n              <t:EmailAddress>"
			+ escapeXml(to)
			+ "</t:EmailAddress>              </t:Mailbox>\r\n          </t:ToRecipients>\r\n        </t:Message>\r\n      </m:Items>\r\n    </m:CreateItem>\r\n  </soap:Body>\r\n</soap:Envelope>";
		String response = postSoap(callXml);

		if (response.length() == 0)
		{
			return false;
		}
		else 
		{
			// Any reply containing the word success, in any letter case, counts as sent.
			return  response.toLowerCase().contains("success");
		}
	}

	public Boolean isConnected() {
		// Connected means a reply carried an unread count; empty replies and replies without the
		// count give -1.
		return getUnreadCount() != -1;
	}

	public int getUnreadCount()
	{
		// -1 stays the result for an empty reply or one without an UnreadCount element.
		int unreadCount = -1;
		String response = postSoap(UNREAD_MAIL_COUNT_SOAP);
		
		if (response.length() == 0)
		{
		    Logger.debug("EWS Driver", "Received no response from server.");
		}
		else 
		{
			int unreadStart = response.indexOf("<t:UnreadCount>");
			if (unreadStart > 0)
			{
				int unreadEnd = response.indexOf("</t:UnreadCount>", unreadStart);
				// The tag is 15 characters long, so a tag found at 200 puts the first digit at
				// 215.
				unreadCount = Integer.valueOf(response.substring(unreadStart + "<t:UnreadCount>".length(), unreadEnd));
			}
		}
		
		return unreadCount;
	}
	
	//returns a list of new messages
	public LinkedList getNewMessages()
	{	
		//If we have not subscribed before, or have no watermark, do so now
		if (this.subscriptionId == null || this.watermark == null)
		{
			// Subscribing must also yield a watermark, since the GetEvents request needs one;
			// without it the call ends with an empty list.
			if (!this.subscribe(true) || this.watermark == null)
			{
				return new LinkedList();
			}
		}
		
		//Use the subscription and the watermark to get the events
		String callXml = GET_EVENTS_SOAP.replace("{subscription}", String.valueOf(this.subscriptionId)).replace("{watermark}", String.valueOf(this.watermark));
		String response = postSoap(callXml);
		
		LinkedList newMessages;
		
		// An empty reply is returned as no new messages, and the subscription state is left as it
		// was.
		if (response.length() == 0)
		{
			newMessages = new LinkedList();
		}
		else if (response.indexOf("ErrorSubscriptionNotFound") > 0)
		{
			Logger.debug("EWS Driver", "Server indicates subscription no longer valid.  Reloading subscription and trying again.");
			// The listener is told with code 1 before the client subscribes again.
			if (this.listener != null)
			{
				this.listener.onSubscriptionLost(1);
			}
			
			// A successful resubscribe stores a new id and watermark, and the recursive call then
			// pulls events with them.
			if (!subscribe(true)) //Reload the subscription
			{
				newMessages = new LinkedList();
			}
			else //Call ourselves again to find new messages
			{
				newMessages = getNewMessages();
			}
		}
		else if (response.indexOf("ErrorInvalidWatermark") > 0)
		{
			Logger.debug("EWS Driver", "Server indicates watermark not valid.  Reloading subscription without watermark and trying again.");
			// Subscribing with true drops the rejected watermark, since that mode sends none and
			// stores the server's new one.
			if (!subscribe(true)) //Reload the subscription
			{
				newMessages = new LinkedList();
			}
			else //Call ourselves again to find new messages
			{
				newMessages = getNewMessages();
			}	
		}
		else 
		{
			newMessages = new LinkedList();
		
			//Get the start of the new message
			String msgTag = "<t:NewMailEvent>";
			int newMsgStart = response.indexOf(msgTag);
			// indexOf returns -1 when no further event exists, which ends the loop. Each event's
			// text is cut out and searched on its own.
			while (newMsgStart > 0)
			{
				int newMsgEnd = response.indexOf("</t:NewMailEvent>", newMsgStart);
				String newMessage = response.substring(newMsgStart + msgTag.length(), newMsgEnd);
				
				//get the item ID
				String idTag = "<t:ItemId Id=\"";
				int idFound = newMessage.indexOf(idTag);
				int idEnd = newMessage.indexOf("\"", idFound + idTag.length() + 1);
				// The id tag is 14 characters, so a tag at 10 puts the id at 24, and the closing
				// quote is searched for from 25.
				String id = newMessage.substring(idFound + idTag.length(), idEnd);
				
				//get the item ChangeKey
				String keyTag = "ChangeKey=\"";
				// The search for ChangeKey starts at the id's closing quote, so text inside the Id
				// value cannot match it.
				int keyFound = newMessage.indexOf(keyTag, idEnd);
				int keyEnd = newMessage.indexOf("\"", keyFound + keyTag.length() + 1);
				String changeKey = newMessage.substring(keyFound + keyTag.length(), keyEnd);
				
				//now we have the ID and changekey, we can load the message
				ExchangeMessage msg = getMessage(id, changeKey);
				// Items whose GetItem call returned nothing are skipped, and the rest of the batch
				// is still collected.
				if (msg != null)
				{
					newMessages.add(msg);
				}
				
				//continue to look for new messages
				newMsgStart = response.indexOf(msgTag, newMsgEnd);
			}
		
			//There may be more than one watermark, just receive the last then
			String watermarkStartTag = "<t:Watermark>";
			int waterStart = response.indexOf(watermarkStartTag);
			while (waterStart > 0) 
			{
				int newWaterEnd = response.indexOf("</t:Watermark>", waterStart);
				String waterMarkString = response.substring(waterStart + watermarkStartTag.length(), newWaterEnd);
				// Empty watermark elements are ignored, so the stored value only changes to a
				// non-empty one. The next pull starts from the last watermark in the reply.
				if (waterMarkString != null && waterMarkString.length() > 0)
				{
					this.watermark = waterMarkString;
				}
				
				//new watermark start
				waterStart = response.indexOf(watermarkStartTag, newWaterEnd);
			}
	 		
	 		//See if there are more events
			if (response.indexOf("<t:MoreEvents>true</t:MoreEvents>") > 0)
			{
				// The recursive call pulls with the watermark just stored and appends its messages
				// after this batch.
				newMessages.addAll(getNewMessages());
			}
		}
		
		return newMessages;
	}

	/**
	 * GetFolder on the inbox with the default shape; getUnreadCount reads UnreadCount from its
	 * reply.
	 */
	private static final String UNREAD_MAIL_COUNT_SOAP = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
		+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" "
		+ "xmlns:t=\"http://schemas.microsoft.com/exchange/services/2006/types\">"
		+ "<soap:Header>"
		+ "<t:RequestServerVersion Version=\"Exchange2007\"/>"
		+ "</soap:Header>"
		+ "<soap:Body>"
		+ "<GetFolder xmlns=\"http://schemas.microsoft.com/exchange/services/2006/messages\" "
		+ "xmlns:t=\"http://schemas.microsoft.com/exchange/services/2006/types\">"
		+ "<FolderShape>"
		+ "<t:BaseShape>Default</t:BaseShape>"
		+ "</FolderShape>"
		+ "<FolderIds>"
		+ "<t:DistinguishedFolderId Id=\"inbox\"/>"
		+ "</FolderIds>"
		+ "</GetFolder>"
		+ "</soap:Body>"
		+ "</soap:Envelope>";
	
	/**
	 * Pull subscription for NewMailEvent on the inbox. subscribeAttempt fills {watermark}, and the
	 * timeout is 1440 minutes.
	 */
	private static final String SUBSCRIBE_SOAP = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
		+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" "
		+ "xmlns:t=\"http://schemas.microsoft.com/exchange/services/2006/types\">"
		+ "<soap:Header>"
		+ "<t:RequestServerVersion Version=\"Exchange2007\"/>"
		+ "</soap:Header>"
		+ "<soap:Body>"
		+ "<Subscribe xmlns=\"http://schemas.microsoft.com/exchange/services/2006/messages\">"
		+ "<PullSubscriptionRequest>"
		+ "<t:FolderIds>"
		+ "<t:DistinguishedFolderId Id=\"inbox\"/>"
		+ "</t:FolderIds>"
		+ "<t:EventTypes>"
		+ "<t:EventType>NewMailEvent</t:EventType>"
		+ "</t:EventTypes>"
		+ "{watermark}"
		+ "<t:Timeout>1440</t:Timeout>"
		+ "</PullSubscriptionRequest>"
		+ "</Subscribe>"
		+ "</soap:Body>"
		+ "</soap:Envelope>";
	
	/**
	 * GetItem for one id and change key, asking for importance and internet headers beyond the
	 * default shape, without MIME content.
	 */
	private static final String GET_MESSAGE_SOAP = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
		"<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" " +
		"xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
	    "xmlns:t=\"http://schemas.microsoft.com/exchange/services/2006/types\">"+
	    "<soap:Header>"+
	    "<t:RequestServerVersion Version=\"Exchange2007\"/>"+
	    "</soap:Header>"+
	    "<soap:Body>"+
	    "<GetItem xmlns=\"http://schemas.microsoft.com/exchange/services/2006/messages\" xmlns:t=\"http://schemas.microsoft.com/exchange/services/2006/types\">"+
	    "<ItemShape>"+
	    "<t:BaseShape>Default</t:BaseShape>"+
	    "<t:IncludeMimeContent>false</t:IncludeMimeContent>"+
	    "<t:AdditionalProperties><t:FieldURI FieldURI=\"item:Importance\"/><t:FieldURI FieldURI=\"item:InternetMessageHeaders\"/></t:AdditionalProperties>"+
	    "</ItemShape>"+
	    "<ItemIds>"+
	    "<t:ItemId Id=\"{itemId}\" ChangeKey=\"{changeKey}\" />"+
	    "</ItemIds>"+
	    "</GetItem>"+
	    "</soap:Body>"+
	    "</soap:Envelope>"; 
	
	/**
	 * getNewMessages fills {subscription} and {watermark} with the stored subscription id and
	 * watermark.
	 */
	private static final String GET_EVENTS_SOAP = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
		+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" "
		+ "xmlns:t=\"http://schemas.microsoft.com/exchange/services/2006/types\">"
		+ "<soap:Header>"
		+ "<t:RequestServerVersion Version=\"Exchange2007\"/>"
		+ "</soap:Header>"
		+ "<soap:Body>"
		+ "<GetEvents xmlns=\"http://schemas.microsoft.com/exchange/services/2006/messages\">"
		+ "<SubscriptionId>{subscription}</SubscriptionId>"
		+ "<Watermark>{watermark}</Watermark>"
		+ "</GetEvents>"
		+ "</soap:Body>"
		+ "</soap:Envelope>";
}
