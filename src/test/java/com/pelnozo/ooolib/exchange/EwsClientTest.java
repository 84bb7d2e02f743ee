/*
 * Tests EwsClient and ExchangeMessage against EwsServer, an in-process EWS endpoint started per
 * test with fixed credentials, a mailbox address and a chosen set of accepted authentication
 * schemes. Tests deliver items to the server, read them back through the client, and check the
 * parsed messages and their MimeMessage form. The last server started is kept in a field, so the
 * @After method stops it even when an assertion fails.
 */
package com.pelnozo.ooolib.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.LinkedList;

import javax.mail.Message.RecipientType;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.pelnozo.ooolib.OooApplicationTest;

import ews.EwsServer;

@RunWith(RobolectricTestRunner.class)
public class EwsClientTest {

	private EwsServer server;

	@Before
	public void awaitSetup() throws Exception {
		OooApplicationTest.awaitSetup();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * auth is a bit set of EwsServer.NTLM and EwsServer.BASIC. The returned client uses an empty
	 * domain and the credentials the server accepts.
	 */
	private EwsClient start(int auth) throws Exception {
		server = new EwsServer("owner", "secret", "owner@example.com", auth);
		server.start();
		return new EwsClient(server.serviceUrl(), "", "owner", "secret", null, null);
	}

	/** NtlmSchemeFactory/NtlmEngineImpl (jcifs) answer an NTLM 401, httpclient's own scheme a Basic one. */
	@Test
	public void answersNtlmAndBasicChallenges() throws Exception {
		for (int auth : new int[] { EwsServer.NTLM, EwsServer.BASIC }) {
			start(auth);
			server.deliver("Ann", "ann@example.org", "Hello", "Hi there");
			// With the right password the client counts the one unread message delivered just
			// before.
			assertEquals(1, new EwsClient(server.serviceUrl(), "CORP", "owner", "secret", null, null).getUnreadCount());
			// The last error is static and shared, so it is cleared first. A failed login must
			// then give -1 and an error containing Unauthorized.
			EwsClient.clearLastError();
			assertEquals(-1, new EwsClient(server.serviceUrl(), "CORP", "owner", "wrong", null, null).getUnreadCount());
			assertTrue(EwsClient.getLastError().contains("Unauthorized"));
			// Stopped here so that the next scheme gets a new server, which the field then holds.
			server.stop();
		}
	}

	/** GetItem gives subject, sender, body, read flag, importance or X-Priority, and the recipients. */
	@Test
	public void newMessagesAreReadWithGetItem() throws Exception {
		EwsClient client = start(EwsServer.NTLM | EwsServer.BASIC);
		// The first call returns nothing. Only items delivered after it come back on the next
		// call, as moreEventsAreFetchedUntilTheLast also relies on.
		assertEquals(0, client.getNewMessages().size());

		EwsServer.Item high = new EwsServer.Item();
		high.fromName = "Ann Smith";
		high.fromAddress = "ann@example.org";
		high.subject = "Budget";
		high.bodyType = "HTML";
		high.body = "<p>Numbers</p>";
		high.importance = "High";
		high.to.add(new String[] { "Owner", "owner@example.com" });
		high.to.add(new String[] { "Bob", "bob@example.org" });
		high.cc.add(new String[] { "Carol", "carol@example.org" });
		server.deliver(high);
		EwsServer.Item urgent = new EwsServer.Item();
		urgent.fromAddress = "dan@example.org";
		urgent.subject = "Now";
		urgent.body = "Call me";
		urgent.isRead = true;
		urgent.headers.put("X-Priority", "1");
		server.deliver(urgent);
		// The third item differs only by X-Priority 3, which must not count as important.
		server.deliver("Eve", "eve@example.org", "Lunch", "Noon?").headers.put("X-Priority", "3");

		LinkedList<ExchangeMessage> messages = client.getNewMessages();
		assertEquals(3, messages.size());
		ExchangeMessage m = messages.get(0);
		assertEquals("Budget", m.subject);
		assertEquals("Ann Smith", m.from.get("Name"));
		assertEquals("ann@example.org", m.from.get("Address"));
		// as EWS sends it, escaped; EmailTriggers.getBody parses it twice
		assertEquals("&lt;p&gt;Numbers&lt;/p&gt;", m.body);
		assertTrue(m.isHtml);
		assertFalse(m.isRead);
		assertTrue(m.important);
		// High importance marks the message important. recipients counts To and Cc together, 2 + 1
		// = 3, and the MIME form carries the importance as X-Priority 1.
		assertEquals(3, m.recipients.size());
		MimeMessage mime = m.getMessage();
		assertEquals("Budget", mime.getSubject());
		assertEquals("ann@example.org", ((InternetAddress) mime.getFrom()[0]).getAddress());
		assertEquals(2, mime.getRecipients(RecipientType.TO).length);
		assertEquals("carol@example.org", ((InternetAddress) mime.getRecipients(RecipientType.CC)[0]).getAddress());
		assertEquals("1", mime.getHeader("X-Priority")[0]);

		m = messages.get(1);
		assertEquals("Call me", m.body);
		assertFalse(m.isHtml);
		assertTrue(m.isRead);
		// X-Priority 1 alone marks the second message important.
		assertTrue(m.important);
		// a mailbox without a display name is named by its address
		assertEquals("dan@example.org", m.from.get("Name"));
		assertFalse(messages.get(2).important);
	}

	/** CreateItem carries markup and non-Latin text as text, in UTF-8. */
	@Test
	public void sentMailKeepsMarkupAndNonLatinText() throws Exception {
		EwsClient client = start(EwsServer.NTLM);
		assertTrue(client.sendMail("owner@example.com", "Q&A <draft> Grüße Привет", "<p>Tom & Jerry: 日本</p>"));
		EwsServer.Item sent = server.sentItems().get(0);
		assertEquals("Q&A <draft> Grüße Привет", sent.subject);
		assertEquals("<p>Tom & Jerry: 日本</p>", sent.body);
		assertEquals("owner@example.com", sent.to.get(0)[1]);
	}

	/** A server that cannot be reached gives no messages and no subscription. */
	@Test
	public void unreachableServerGivesNoNewMessages() throws Exception {
		// Nothing answers at this address. The failure gives an empty list rather than an
		// exception, and no subscription id is kept.
		EwsClient client = new EwsClient("http://127.0.0.1:1/ews/exchange.asmx", "", "owner", "secret", null, null);
		assertEquals(0, client.getNewMessages().size());
		assertEquals(null, client.subscriptionId);
	}

	/** An item with an HTML and a Text body keeps the Text one. */
	@Test
	public void itemWithHtmlAndTextBodiesKeepsTheText() throws Exception {
		// Parsed directly from an EWS Items fragment with no server. The Text body wins even
		// though the HTML one comes first.
		ExchangeMessage m = new ExchangeMessage("<m:Items><t:Message><t:Subject>Hi</t:Subject>"
				+ "<t:Body BodyType=\"HTML\">&lt;b&gt;Hello&lt;/b&gt;</t:Body><t:Body BodyType=\"Text\">Hello</t:Body>"
				+ "<t:From><t:Mailbox><t:Name>Ann</t:Name><t:EmailAddress>ann@example.org</t:EmailAddress></t:Mailbox></t:From>"
				+ "</t:Message></m:Items>");
		assertEquals("Hello", m.body);
		assertFalse(m.isHtml);
		assertEquals("Hello", m.getMessage().getContent());
	}

	/** MoreEvents: the client asks again from the last event's watermark until all are read. */
	@Test
	public void moreEventsAreFetchedUntilTheLast() throws Exception {
		EwsClient client = start(EwsServer.NTLM);
		// One event per reply forces three rounds for three deliveries. The messages keep their
		// delivery order, and a further call finds nothing left.
		server.maxEvents = 1;
		assertEquals(0, client.getNewMessages().size());
		server.deliver("Ann", "ann@example.org", "One", "1");
		server.deliver("Ann", "ann@example.org", "Two", "2");
		server.deliver("Ann", "ann@example.org", "Three", "3");

		LinkedList<ExchangeMessage> messages = client.getNewMessages();
		assertEquals(3, messages.size());
		assertEquals("Three", messages.get(2).subject);
		assertEquals(0, client.getNewMessages().size());
	}
}
