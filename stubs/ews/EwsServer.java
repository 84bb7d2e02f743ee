/*
 * A small stand-in for an Exchange EWS server (Exchange itself can't be had here), written from the
 * requests this project's exchange/EwsClient sends. It holds one mailbox: an inbox (messages put
 * in by the run or test with deliver) and sent items (messages sent by CreateItem with
 * SendAndSaveCopy). On 127.0.0.1 over HTTP (and HTTPS when asked) it answers, in the element
 * shapes EwsClient parses:
 *   POST /ews/exchange.asmx: the SOAP operations GetFolder (item and unread counts), Subscribe
 *     (a pull subscription on the inbox for new-mail events), GetEvents (the events after a
 *     watermark, a page at a time with MoreEvents; ErrorSubscriptionNotFound for a subscription it
 *     does not hold, ErrorInvalidWatermark for a watermark it did not hand out), GetItem (one
 *     message: subject, body, sender, recipients, read flag, and the importance and internet
 *     headers when asked for them) and CreateItem (sends a message);
 *   POST /autodiscover/autodiscover.xml: the Outlook autodiscover answer for the mailbox's
 *     address, whose WEB protocol names the service URL.
 * Every request must authenticate as the mailbox's user: a 401 offers NTLM (checked with jcifs,
 * the library the client's NtlmEngineImpl uses) and/or Basic, as the server is set up.
 * Requests that are not well-formed XML get a SOAP fault, as Exchange answers them.
 *
 * HTTPS (startHttps) is there for autodiscover, which EwsClient asks only at https://<domain of the
 * address>/autodiscover/ and at the autodiscover.<domain> host.
 *
 * Start it on its own with
 *     java -cp <class path> ews.EwsServer [user [password [address]]]
 * It prints its service URL and then reads lines "from<TAB>subject<TAB>body" from standard input,
 * each delivered to the inbox.
 */
package ews;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import jcifs.ntlmssp.Type1Message;
import jcifs.ntlmssp.Type2Message;
import jcifs.ntlmssp.Type3Message;
import jcifs.smb.NtlmPasswordAuthentication;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EwsServer {

	public static final int NTLM = 1;
	public static final int BASIC = 2;

	static final String M = "http://schemas.microsoft.com/exchange/services/2006/messages";
	static final String T = "http://schemas.microsoft.com/exchange/services/2006/types";

	/** A message in the mailbox. */
	public static class Item {
		public String subject = "";
		public String body = "";
		/** "HTML" or "Text". */
		public String bodyType = "Text";
		public String fromName;
		public String fromAddress;
		/** Each recipient is {name, address}. */
		public List<String[]> to = new ArrayList<String[]>();
		public List<String[]> cc = new ArrayList<String[]>();
		public List<String[]> bcc = new ArrayList<String[]>();
		/** "Low", "Normal" or "High". */
		public String importance = "Normal";
		public Map<String, String> headers = new LinkedHashMap<String, String>();
		public boolean isRead;
		String id;
		String changeKey;
	}

	static class Subscription {
		/** The number of inbox events that had happened when it began. */
		int start;
	}

	private final String user;
	private final String password;
	private String address;
	private final int auth;
	private HttpServer http;
	private HttpsServer https;
	private File keyStore;
	private final String epoch = UUID.randomUUID().toString();
	private final List<Item> inbox = new ArrayList<Item>();
	private final List<Item> sentItems = new ArrayList<Item>();
	/** The inbox's new-mail events in order; an event's watermark is its position after it. */
	private final List<Item> events = new ArrayList<Item>();
	private final Map<String, Subscription> subscriptions = new HashMap<String, Subscription>();
	/** NTLM challenges handed out, by client connection. */
	private final Map<String, byte[]> challenges = new HashMap<String, byte[]>();
	private int nextId = 1;
	/** The most events one GetEvents answer holds; the rest wait behind MoreEvents. */
	public int maxEvents = 50;

	/** auth: NTLM, BASIC or both (NTLM | BASIC). */
	public EwsServer(String user, String password, String address, int auth) {
		this.user = user;
		this.password = password;
		this.address = address;
		this.auth = auth;
	}

	/** Listens on 127.0.0.1 on a free port. */
	public synchronized void start() throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/**
	 * Listens on 127.0.0.1 over HTTPS as well, on a free port, with a self-signed certificate for
	 * 127.0.0.1 made by keytool; trustStore() is the key store a client must trust.
	 */
	public synchronized void startHttps() throws Exception {
		keyStore = File.createTempFile("ews", ".p12");
		keyStore.delete();
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "ews", "-keyalg", "RSA", "-keysize", "2048",
				"-validity", "30", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
				"-keystore", keyStore.getPath(), "-storepass", trustStorePassword(), "-keypass", trustStorePassword())
				.redirectErrorStream(true).start();
		p.getInputStream().readAllBytes();
		if (p.waitFor() != 0) {
			throw new IllegalStateException("keytool failed");
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			ks.load(in, trustStorePassword().toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, trustStorePassword().toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", this::handle);
		https.start();
	}

	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
		}
		if (https != null) {
			https.stop(0);
		}
		if (keyStore != null) {
			keyStore.delete();
		}
	}

	public String serviceUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/ews/exchange.asmx";
	}

	/** "127.0.0.1:port" of the HTTPS listener: the domain whose autodiscover URL is this server. */
	public String httpsHost() {
		return "127.0.0.1:" + https.getAddress().getPort();
	}

	public File trustStore() {
		return keyStore;
	}

	/** The password of the trust store. */
	public String trustStorePassword() {
		return "ews-stand-in";
	}

	/** The mailbox's SMTP address, which autodiscover answers for. */
	public synchronized void setAddress(String address) {
		this.address = address;
	}

	/** Puts a message in the inbox; subscriptions see it as a new-mail event. */
	public synchronized Item deliver(Item item) {
		item.id = Base64.getEncoder().encodeToString(("item:" + nextId++).getBytes(StandardCharsets.UTF_8));
		// Every item gets the same fixed ChangeKey in this stub. Exchange gives each item its own
		// ChangeKey, which changes whenever the item does.
		item.changeKey = "CQAAABYAAAA1";
		inbox.add(item);
		events.add(item);
		return item;
	}

	/** A plain-text message from name <address>. */
	public Item deliver(String fromName, String fromAddress, String subject, String body) {
		Item item = new Item();
		item.fromName = fromName;
		item.fromAddress = fromAddress;
		item.subject = subject;
		item.body = body;
		item.to.add(new String[] { user, address });
		return deliver(item);
	}

	public synchronized List<Item> sentItems() {
		return new ArrayList<Item>(sentItems);
	}

	/** Drops every subscription, as Exchange does when they time out or the server restarts. */
	public synchronized void expireSubscriptions() {
		subscriptions.clear();
	}

	/**
	 * Each request holds the server's lock for its whole handling here, so requests are answered
	 * one at a time; Exchange serves them concurrently.
	 */
	synchronized void handle(HttpExchange ex) {
		try {
			byte[] request = ex.getRequestBody().readAllBytes();
			String path = ex.getRequestURI().getPath().toLowerCase();
			if (!"POST".equals(ex.getRequestMethod())
					|| !path.equals("/ews/exchange.asmx") && !path.equals("/autodiscover/autodiscover.xml")) {
				send(ex, 404, "text/html", "<html><body>Not found</body></html>");
				return;
			}
			if (!authenticated(ex)) {
				return;
			}
			Document doc;
			try {
				DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
				f.setNamespaceAware(true);
				javax.xml.parsers.DocumentBuilder builder = f.newDocumentBuilder();
				builder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());
				doc = builder.parse(new ByteArrayInputStream(request));
			} catch (Exception e) {
				send(ex, 500, "text/xml; charset=utf-8", envelope("<s:Fault><faultcode xmlns:a=\"" + T
						+ "\">a:ErrorSchemaValidation</faultcode><faultstring xml:lang=\"en-US\">The request failed schema validation: "
						+ escape(String.valueOf(e.getMessage())) + "</faultstring></s:Fault>"));
				return;
			}
			if (path.startsWith("/autodiscover")) {
				send(ex, 200, "text/xml; charset=utf-8", autodiscover(doc));
				return;
			}
			Element body = first(doc.getDocumentElement(), "Body");
			Element op = null;
			for (org.w3c.dom.Node n = body == null ? null : body.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					op = (Element) n;
					break;
				}
			}
			String name = op == null ? "" : op.getLocalName();
			String answer;
			if (name.equals("GetFolder")) {
				answer = getFolder(op);
			} else if (name.equals("Subscribe")) {
				answer = subscribe(op);
			} else if (name.equals("GetEvents")) {
				answer = getEvents(op);
			} else if (name.equals("GetItem")) {
				answer = getItem(op);
			} else if (name.equals("CreateItem")) {
				answer = createItem(op);
			} else {
				// Only GetFolder, Subscribe, GetEvents, GetItem and CreateItem are answered in
				// this stub. Any other operation, such as FindItem or UpdateItem, gets an s:Client
				// fault, whereas Exchange serves them.
				send(ex, 500, "text/xml; charset=utf-8", envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>"
						+ "The request is invalid: " + escape(name) + "</faultstring></s:Fault>"));
				return;
			}
			send(ex, 200, "text/xml; charset=utf-8", envelope(answer));
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e));
			} catch (Exception e2) {
				ex.close();
			}
		}
	}

	/** Lets the request through, or answers 401 (with an NTLM challenge mid-handshake). */
	private boolean authenticated(HttpExchange ex) throws Exception {
		String connection = ex.getRemoteAddress().toString();
		String header = ex.getRequestHeaders().getFirst("Authorization");
		if (header != null && (auth & NTLM) != 0 && header.regionMatches(true, 0, "NTLM ", 0, 5)) {
			byte[] token = Base64.getDecoder().decode(header.substring(5).trim());
			if (token.length > 8 && token[8] == 1) {
				byte[] challenge = new byte[8];
				new java.security.SecureRandom().nextBytes(challenge);
				challenges.put(connection, challenge);
				Type2Message t2 = new Type2Message(new Type1Message(token), challenge, "EWS");
				ex.getResponseHeaders().add("WWW-Authenticate", "NTLM " + Base64.getEncoder().encodeToString(t2.toByteArray()));
				send(ex, 401, "text/html", "");
				return false;
			}
			byte[] challenge = challenges.remove(connection);
			if (token.length > 8 && token[8] == 3 && challenge != null && ntlmValid(new Type3Message(token), challenge)) {
				return true;
			}
		} else if (header != null && (auth & BASIC) != 0 && header.regionMatches(true, 0, "Basic ", 0, 6)) {
			String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.ISO_8859_1);
			int colon = pair.indexOf(':');
			String name = colon < 0 ? pair : pair.substring(0, colon);
			// a user name after a domain and a backslash (or the slash older httpclients send), or a bare one
			name = name.substring(Math.max(name.lastIndexOf('\\'), name.lastIndexOf('/')) + 1);
			if (colon > 0 && name.equalsIgnoreCase(user) && pair.substring(colon + 1).equals(password)) {
				return true;
			}
		}
		if ((auth & NTLM) != 0) {
			ex.getResponseHeaders().add("WWW-Authenticate", "NTLM");
		}
		if ((auth & BASIC) != 0) {
			ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"127.0.0.1\"");
		}
		send(ex, 401, "text/html", "");
		return false;
	}

	/** Checks an NTLMv2, NTLM2 session or NTLMv1 response against the mailbox's password. */
	private boolean ntlmValid(Type3Message t3, byte[] challenge) throws Exception {
		if (t3.getUser() == null || !t3.getUser().equalsIgnoreCase(user)) {
			return false;
		}
		byte[] nt = t3.getNTResponse();
		byte[] lm = t3.getLMResponse();
		if (nt != null && nt.length > 24) {
			byte[] key = NtlmPasswordAuthentication.nTOWFv2(t3.getDomain() == null ? "" : t3.getDomain(), t3.getUser(), password);
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(new SecretKeySpec(key, "HmacMD5"));
			mac.update(challenge);
			mac.update(nt, 16, nt.length - 16);
			return Arrays.equals(mac.doFinal(), Arrays.copyOf(nt, 16));
		}
		if (lm != null && lm.length == 24 && Arrays.equals(Arrays.copyOfRange(lm, 8, 24), new byte[16])) {
			return Arrays.equals(nt, NtlmPasswordAuthentication.getNTLM2Response(
					NtlmPasswordAuthentication.nTOWFv1(password), challenge, lm));
		}
		return Arrays.equals(nt, NtlmPasswordAuthentication.getNTLMResponse(password, challenge));
	}

	private String getFolder(Element op) {
		StringBuilder messages = new StringBuilder();
		// Only DistinguishedFolderId elements are read, so a folder named by FolderId gets no
		// response message here, whereas Exchange answers once for every folder asked for. Only
		// inbox and sentitems exist in this stub; drafts or deleteditems get ErrorFolderNotFound,
		// though every Exchange mailbox has them.
		NodeList ids = op.getElementsByTagNameNS(T, "DistinguishedFolderId");
		for (int i = 0; i < ids.getLength(); i++) {
			String id = ((Element) ids.item(i)).getAttribute("Id");
			List<Item> folder = id.equals("inbox") ? inbox : id.equals("sentitems") ? sentItems : null;
			if (folder == null) {
				messages.append(error("GetFolderResponseMessage", "ErrorFolderNotFound",
						"The specified folder could not be found in the store.", "<m:Folders/>"));
				continue;
			}
			int unread = 0;
			for (Item item : folder) {
				unread += item.isRead ? 0 : 1;
			}
			messages.append(success("GetFolderResponseMessage", "<m:Folders><t:Folder><t:FolderId Id=\"" + folderId(id)
					+ "\" ChangeKey=\"AQAAAA==\"/><t:DisplayName>" + (id.equals("inbox") ? "Inbox" : "Sent Items")
					+ "</t:DisplayName><t:TotalCount>" + folder.size() + "</t:TotalCount><t:ChildFolderCount>0</t:ChildFolderCount><t:UnreadCount>"
					+ unread + "</t:UnreadCount></t:Folder></m:Folders>"));
		}
		return response("GetFolderResponse", messages.toString());
	}

	private String subscribe(Element op) {
		// This stub ignores the request's FolderIds, EventTypes and Timeout. Its subscription
		// always reports inbox new-mail events and lasts until expireSubscriptions. Exchange
		// watches only the folders and event types asked for, and drops a pull subscription that
		// is not polled within its Timeout minutes.
		Element pull = first(op, "PullSubscriptionRequest");
		Element given = first(pull, "Watermark");
		int start = events.size();
		if (given != null) {
			start = position(given.getTextContent());
			if (start < 0) {
				return response("SubscribeResponse", error("SubscribeResponseMessage", "ErrorInvalidWatermark",
						"The watermark used for creating this subscription was not recognized.", ""));
			}
		}
		Subscription s = new Subscription();
		s.start = start;
		String id = Base64.getEncoder().encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
		subscriptions.put(id, s);
		return response("SubscribeResponse", success("SubscribeResponseMessage", "<m:SubscriptionId>" + id
				+ "</m:SubscriptionId><m:Watermark>" + watermark(start) + "</m:Watermark>"));
	}

	private String getEvents(Element op) {
		String id = text(op, "SubscriptionId");
		Subscription s = subscriptions.get(id);
		if (s == null) {
			return response("GetEventsResponse", error("GetEventsResponseMessage", "ErrorSubscriptionNotFound",
					"The specified subscription was not found.", ""));
		}
		int from = position(text(op, "Watermark"));
		if (from < s.start) {
			return response("GetEventsResponse", error("GetEventsResponseMessage", "ErrorInvalidWatermark",
					"The watermark used for this request was not recognized.", ""));
		}
		int to = Math.min(events.size(), from + maxEvents);
		StringBuilder n = new StringBuilder("<m:Notification><t:SubscriptionId>" + id + "</t:SubscriptionId><t:PreviousWatermark>"
				+ watermark(from) + "</t:PreviousWatermark><t:MoreEvents>" + (to < events.size()) + "</t:MoreEvents>");
		if (to == from) {
			n.append("<t:StatusEvent><t:Watermark>" + watermark(from) + "</t:Watermark></t:StatusEvent>");
		}
		for (int i = from; i < to; i++) {
			Item item = events.get(i);
			// TimeStamp here is the time of this GetEvents answer, not the time the mail arrived
			// as in Exchange, so it changes when the same event is fetched again.
			n.append("<t:NewMailEvent><t:Watermark>" + watermark(i + 1) + "</t:Watermark><t:TimeStamp>"
					+ java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS) + "</t:TimeStamp><t:ItemId Id=\"" + item.id + "\" ChangeKey=\""
					+ item.changeKey + "\"/><t:ParentFolderId Id=\"" + folderId("inbox") + "\" ChangeKey=\"AQAAAA==\"/></t:NewMailEvent>");
		}
		n.append("</m:Notification>");
		return response("GetEventsResponse", success("GetEventsResponseMessage", n.toString()));
	}

	private String getItem(Element op) {
		List<String> wanted = new ArrayList<String>();
		NodeList fields = op.getElementsByTagNameNS(T, "FieldURI");
		for (int i = 0; i < fields.getLength(); i++) {
			wanted.add(((Element) fields.item(i)).getAttribute("FieldURI"));
		}
		StringBuilder messages = new StringBuilder();
		NodeList ids = op.getElementsByTagNameNS(T, "ItemId");
		for (int i = 0; i < ids.getLength(); i++) {
			String id = ((Element) ids.item(i)).getAttribute("Id");
			Item item = null;
			for (Item candidate : inbox) {
				item = candidate.id.equals(id) ? candidate : item;
			}
			for (Item candidate : sentItems) {
				item = candidate.id.equals(id) ? candidate : item;
			}
			if (item == null) {
				messages.append(error("GetItemResponseMessage", "ErrorItemNotFound",
						"The specified object was not found in the store.", "<m:Items/>"));
				continue;
			}
			// Subject, body, recipients, sender and read flag are sent whatever BaseShape the
			// request names. Exchange returns only the properties of that shape, with IdOnly
			// giving just the id, plus the AdditionalProperties asked for.
			StringBuilder m = new StringBuilder("<m:Items><t:Message><t:ItemId Id=\"" + item.id + "\" ChangeKey=\""
					+ item.changeKey + "\"/><t:Subject>" + escape(item.subject) + "</t:Subject><t:Sensitivity>Normal</t:Sensitivity>"
					+ "<t:Body BodyType=\"" + item.bodyType + "\">" + escape(item.body) + "</t:Body>");
			if (wanted.contains("item:Importance")) {
				m.append("<t:Importance>" + item.importance + "</t:Importance>");
			}
			if (wanted.contains("item:InternetMessageHeaders")) {
				m.append("<t:InternetMessageHeaders>");
				for (Map.Entry<String, String> h : item.headers.entrySet()) {
					m.append("<t:InternetMessageHeader HeaderName=\"" + escape(h.getKey()) + "\">" + escape(h.getValue())
							+ "</t:InternetMessageHeader>");
				}
				m.append("</t:InternetMessageHeaders>");
			}
			// HasAttachments is always false and Sensitivity always Normal in this stub, since
			// items hold neither; Exchange reports each message's own values.
			m.append("<t:HasAttachments>false</t:HasAttachments>");
			m.append(mailboxes("ToRecipients", item.to)).append(mailboxes("CcRecipients", item.cc)).append(mailboxes("BccRecipients", item.bcc));
			if (item.fromAddress != null) {
				m.append("<t:From>" + mailbox(item.fromName, item.fromAddress) + "</t:From>");
			}
			m.append("<t:IsRead>" + item.isRead + "</t:IsRead></t:Message></m:Items>");
			messages.append(success("GetItemResponseMessage", m.toString()));
		}
		return response("GetItemResponse", messages.toString());
	}

	private String createItem(Element op) {
		String disposition = op.getAttribute("MessageDisposition");
		StringBuilder messages = new StringBuilder();
		NodeList list = op.getElementsByTagNameNS(T, "Message");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			Item item = new Item();
			item.subject = text(e, "Subject");
			Element body = first(e, "Body");
			if (body != null) {
				item.body = body.getTextContent();
				item.bodyType = body.getAttribute("BodyType");
			}
			item.to = recipients(e, "ToRecipients");
			item.cc = recipients(e, "CcRecipients");
			item.bcc = recipients(e, "BccRecipients");
			if (item.to.isEmpty() && item.cc.isEmpty() && item.bcc.isEmpty()) {
				messages.append(error("CreateItemResponseMessage", "ErrorInvalidRecipients",
						"At least one recipient isn't valid.", "<m:Items/>"));
				continue;
			}
			item.fromName = user;
			item.fromAddress = address;
			item.isRead = true;
			// A message sent with SendOnly or SaveOnly is stored nowhere in this stub. Exchange
			// keeps a SaveOnly message in Drafts, or in the SavedItemFolderId given.
			if (disposition.equals("SendAndSaveCopy")) {
				item.id = Base64.getEncoder().encodeToString(("item:" + nextId++).getBytes(StandardCharsets.UTF_8));
				item.changeKey = "CQAAABYAAAA1";
				sentItems.add(item);
			}
			messages.append(success("CreateItemResponseMessage", "<m:Items/>"));
		}
		return response("CreateItemResponse", messages.toString());
	}

	private String autodiscover(Document doc) {
		String email = text(doc.getDocumentElement(), "EMailAddress");
		String head = "<?xml version=\"1.0\" encoding=\"utf-8\"?><Autodiscover xmlns=\"http://schemas.microsoft.com/exchange/autodiscover/responseschema/2006\">"
				+ "<Response xmlns=\"http://schemas.microsoft.com/exchange/autodiscover/outlook/responseschema/2006a\">";
		if (email == null || !email.equalsIgnoreCase(address)) {
			return head + "<Error Time=\"" + java.time.LocalTime.now().withNano(0) + "\" Id=\"1\"><ErrorCode>500</ErrorCode>"
					+ "<Message>The e-mail address cannot be found.</Message><DebugData /></Error></Response></Autodiscover>";
		}
		String url = serviceUrl();
		return head + "<User><DisplayName>" + escape(user) + "</DisplayName><AutoDiscoverSMTPAddress>" + escape(address)
				+ "</AutoDiscoverSMTPAddress></User><Account><AccountType>email</AccountType><Action>settings</Action>"
				+ "<Protocol><Type>EXCH</Type><Server>127.0.0.1</Server><ASUrl>" + url + "</ASUrl><EwsUrl>" + url + "</EwsUrl></Protocol>"
				+ "<Protocol><Type>EXPR</Type><Server>127.0.0.1</Server><ASUrl>" + url + "</ASUrl><EwsUrl>" + url + "</EwsUrl></Protocol>"
				+ "<Protocol><Type>WEB</Type><Internal><OWAUrl AuthenticationMethod=\"Ntlm, WindowsIntegrated\">" + url + "</OWAUrl>"
				+ "<Protocol><Type>EXCH</Type><ASUrl>" + url + "</ASUrl></Protocol></Internal>"
				+ "<External><OWAUrl AuthenticationMethod=\"Fba\">" + url + "</OWAUrl>"
				+ "<Protocol><Type>EXPR</Type><ASUrl>" + url + "</ASUrl></Protocol></External></Protocol>"
				+ "</Account></Response></Autodiscover>";
	}

	/** "epoch:position" in base64; other servers' and made-up watermarks are not recognised. */
	private String watermark(int position) {
		return Base64.getEncoder().encodeToString((epoch + ":" + position).getBytes(StandardCharsets.UTF_8));
	}

	/** The position a watermark stands for, or -1 for one this server did not hand out. */
	private int position(String watermark) {
		try {
			String[] parts = new String(Base64.getDecoder().decode(watermark.trim()), StandardCharsets.UTF_8).split(":");
			int position = Integer.parseInt(parts[1]);
			return parts[0].equals(epoch) && position <= events.size() ? position : -1;
		} catch (Exception e) {
			return -1;
		}
	}

	private String folderId(String name) {
		return Base64.getEncoder().encodeToString(("folder:" + name).getBytes(StandardCharsets.UTF_8));
	}

	private static List<String[]> recipients(Element message, String list) {
		List<String[]> result = new ArrayList<String[]>();
		Element e = first(message, list);
		if (e != null) {
			NodeList boxes = e.getElementsByTagNameNS(T, "Mailbox");
			for (int i = 0; i < boxes.getLength(); i++) {
				Element box = (Element) boxes.item(i);
				result.add(new String[] { text(box, "Name"), text(box, "EmailAddress") });
			}
		}
		return result;
	}

	private static String mailboxes(String list, List<String[]> boxes) {
		if (boxes.isEmpty()) {
			return "";
		}
		StringBuilder b = new StringBuilder("<t:" + list + ">");
		for (String[] box : boxes) {
			b.append(mailbox(box[0], box[1]));
		}
		return b.append("</t:" + list + ">").toString();
	}

	/** Exchange names a mailbox by its address when it has no display name. */
	private static String mailbox(String name, String address) {
		return "<t:Mailbox><t:Name>" + escape(name == null || name.isEmpty() ? address : name) + "</t:Name><t:EmailAddress>"
				+ escape(address) + "</t:EmailAddress><t:RoutingType>SMTP</t:RoutingType></t:Mailbox>";
	}

	private static String response(String name, String messages) {
		return "<m:" + name + " xmlns:m=\"" + M + "\" xmlns:t=\"" + T + "\"><m:ResponseMessages>" + messages
				+ "</m:ResponseMessages></m:" + name + ">";
	}

	private static String success(String name, String content) {
		return "<m:" + name + " ResponseClass=\"Success\"><m:ResponseCode>NoError</m:ResponseCode>" + content + "</m:" + name + ">";
	}

	private static String error(String name, String code, String text, String content) {
		return "<m:" + name + " ResponseClass=\"Error\"><m:MessageText>" + text + "</m:MessageText><m:ResponseCode>" + code
				+ "</m:ResponseCode><m:DescriptiveLinkKey>0</m:DescriptiveLinkKey>" + content + "</m:" + name + ">";
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<s:Header><h:ServerVersionInfo MajorVersion=\"8\" MinorVersion=\"3\" MajorBuildNumber=\"137\" MinorBuildNumber=\"0\""
				+ " Version=\"Exchange2007_SP1\" xmlns:h=\"" + T + "\"/></s:Header>"
				+ "<s:Body xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
				+ body + "</s:Body></s:Envelope>";
	}

	private static Element first(Element parent, String localName) {
		NodeList list = parent == null ? null : parent.getElementsByTagNameNS("*", localName);
		return list == null || list.getLength() == 0 ? null : (Element) list.item(0);
	}

	private static String text(Element parent, String localName) {
		Element e = first(parent, localName);
		return e == null ? null : e.getTextContent();
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws Exception {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws Exception {
		String user = args.length > 0 ? args[0] : "owner";
		String password = args.length > 1 ? args[1] : "secret";
		String address = args.length > 2 ? args[2] : "owner@example.com";
		EwsServer server = new EwsServer(user, password, address, NTLM | BASIC);
		server.start();
		System.out.println("EWS stand-in for " + user + " <" + address + ">: " + server.serviceUrl());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			String[] parts = line.split("\t", 3);
			if (parts.length == 3) {
				server.deliver(null, parts[0], parts[1], parts[2]);
				System.out.println("delivered: " + parts[1]);
			}
		}
		server.stop();
	}
}
