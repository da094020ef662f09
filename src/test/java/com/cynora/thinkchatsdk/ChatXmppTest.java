/*
 * Covers TCChatManager's XMPP side: argument checks on loginXmpp, login and logout, a server that
 * offers no TLS, a conflict between two logins with the same resource, storing and handing on
 * pushed messages and notifications, and SnsService's own login. Login outcomes and pushed items
 * all go onto the bounded events queue, which next() reads in arrival order and fails after ten
 * seconds without an event. setUp registers alice, starts the chat server and takes the manager;
 * tearDown logs out.
 */
package com.cynora.thinkchatsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.cynora.thinkchatsdk.Interface.LoginListenser;
import com.cynora.thinkchatsdk.Interface.TCNotifyListener;
import com.cynora.thinkchatsdk.Interface.TCNotifyMessageListener;
import com.cynora.thinkchatsdk.entity.TCMessage;
import com.cynora.thinkchatsdk.entity.TCNotifyVo;
import com.cynora.thinkchatsdk.entity.TCSession;
import com.cynora.thinkchatsdk.service.SnsService;
import com.cynora.thinkchatsdk.service.XmppManager;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import stubserver.chat.ChatServer;
import support.ProsodyServer;
import support.Wait;

/**
 * Logging in to Prosody through TCChatManager and receiving what is pushed over XMPP.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatXmppTest {
	/**
	 * Capacity 10; add throws if the queue is ever full.
	 */
	final BlockingQueue<Object> events = new ArrayBlockingQueue<Object>(10);
	/**
	 * Maps each login callback to a short string, so arrival order can be checked.
	 */
	final LoginListenser login = new LoginListenser() {
		@Override
		public void onSuccess() {
			events.add("success");
		}

		@Override
		public void onFailed(int code, String msg) {
			events.add("failed " + code);
		}

		@Override
		public void onConflict() {
			events.add("conflict");
		}
	};
	TCChatManager manager;

	@Before
	public void setUp() throws Exception {
		ProsodyServer.register("alice", ChatServer.ACCOUNT, ChatServer.NOTIFIER);
		ChatServer.start(ProsodyServer.HOST, ProsodyServer.PORT);
		TCChatManager.init(RuntimeEnvironment.getApplication());
		manager = TCChatManager.getInstance();
	}

	@After
	public void tearDown() {
		manager.logoutXmpp();
	}

	Object next() throws InterruptedException {
		Object event = events.poll(10, TimeUnit.SECONDS);
		assertTrue("no event in time", event != null);
		return event;
	}

	void login() throws Exception {
		// 0 means the call was accepted; success arrives later through the listener.
		assertEquals(0, manager.loginXmpp(ProsodyServer.HOST, ProsodyServer.PORT, "phone", "alice", "alice", login));
		assertEquals("success", next());
	}

	@Test
	public void loginXmppReturnsTheFirstMissingArgumentsCode() {
		// Each call lacks exactly one argument, and the codes run 100000 for uid, 100001 host,
		// 100002 port, 100003 resource, 100004 password and 100005 listener; empty strings and
		// null both count as missing.
		assertEquals(100000, manager.loginXmpp("h", "1", "d", "", "p", login));
		assertEquals(100001, manager.loginXmpp("", "1", "d", "u", "p", login));
		assertEquals(100002, manager.loginXmpp("h", null, "d", "u", "p", login));
		assertEquals(100003, manager.loginXmpp("h", "1", "", "u", "p", login));
		assertEquals(100004, manager.loginXmpp("h", "1", "d", "u", "", login));
		assertEquals(100005, manager.loginXmpp("h", "1", "d", "u", "p", null));
	}

	@Test
	public void loginReachesTheListenerAndLogoutCloses() throws Exception {
		login();
		assertTrue(manager.mXmppManager.isAuthenticated());
		manager.logoutXmpp();
		// Polls until the connection reports closed.
		Wait.until(() -> !manager.mXmppManager.isConnected());
	}

	@Test
	public void thePasswordNeverGoesToAServerThatOffersNoTls() throws Exception {
		// A server that offers no TLS and answers the legacy login's field request.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName(ProsodyServer.HOST));
		manager.loginXmpp(ProsodyServer.HOST, "" + server.getLocalPort(), "phone", "alice", "alice", login);
		Socket client = server.accept();
		client.setSoTimeout(10000);
		// Opens a stream whose features offer only the legacy iq-auth, with no starttls.
		client.getOutputStream().write(("<stream:stream xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' "
				+ "id='s1' from='localhost' version='1.0'><stream:features><auth xmlns='http://jabber.org/features/iq-auth'/>"
				+ "</stream:features>").getBytes());
		String sent = "";
		byte[] buffer = new byte[4096];
		// Reads until a password element appears or the client stops sending.
		for (int n; !sent.contains("<password>") && (n = client.getInputStream().read(buffer)) > 0;) {
			String chunk = new String(buffer, 0, n);
			sent += chunk;
			Matcher get = Pattern.compile("<iq id=\"([^\"]+)\" type=\"get\"><query xmlns=\"jabber:iq:auth\">").matcher(chunk);
			if (get.find()) {
				// Answers the field request with username, password and resource, so a client that
				// went on with the legacy login would send its password next.
				client.getOutputStream().write(("<iq type='result' id='" + get.group(1) + "'><query xmlns='jabber:iq:auth'>"
						+ "<username/><password/><resource/></query></iq>").getBytes());
			}
		}
		client.close();
		server.close();
		// On failure the message shows everything the client sent.
		assertTrue(sent, !sent.contains("<password>"));
	}

	@Test
	public void aSecondLoginWithTheSameResourceTellsTheFirstOfTheConflict() throws Exception {
		login();
		XmppManager first = manager.mXmppManager;
		// Same resource "phone" as the first login.
		assertEquals(0, manager.loginXmpp(ProsodyServer.HOST, ProsodyServer.PORT, "phone", "alice", "alice", login));
		// The order of success and conflict is not fixed, so the two are compared as a set.
		assertEquals(new HashSet<Object>(Arrays.asList("success", "conflict")), new HashSet<Object>(Arrays.asList(next(), next())));
		// Four quiet seconds show that neither event was repeated.
		assertEquals(null, events.poll(4, TimeUnit.SECONDS));
		// The first connection is closed, and the manager's new one is authenticated.
		assertTrue(!first.isConnected() && manager.mXmppManager.isAuthenticated());
	}

	@Test
	public void pushedChatMessageIsStoredAndHandedOn() throws Exception {
		manager.setNotifyMessageListener(new TCNotifyMessageListener() {
			@Override
			public void onMessage(TCMessage message) {
				events.add(message);
			}
		});
		login();
		// A typing notice has no body; a device's Log throws on a null message.
		ChatServer.push(ChatServer.ACCOUNT, "alice", null);
		ChatServer.push(ChatServer.ACCOUNT, "alice", "{\"id\":\"m1\",\"tag\":\"t1\",\"typechat\":100,\"fromid\":\"bob\","
				+ "\"toid\":\"alice\",\"fromname\":\"Bob\",\"typefile\":1,\"content\":\"hello\"}");
		TCMessage message = (TCMessage) next();
		assertEquals("hello", message.getTextMessageBody().getContent());
		TCSession session = manager.getSessionByID("bob", 100);
		assertEquals("Bob", session.getSessionName());
		assertEquals(1, manager.getUnreadCount(100));
		// The stored message keeps the tag from the pushed JSON.
		assertEquals("t1", ((TCMessage) manager.getMessageListByPage("bob", 100, 1, 20).get(0)).getMessageTag());
		// No entry under the log tag "content" may have a null message, which covers the body-less
		// push above.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("content")) {
			assertNotNull(item.msg);
		}
	}

	@Test
	public void notificationFromBeautyasIsStoredAndHandedOn() throws Exception {
		manager.setNotifyListener(new TCNotifyListener() {
			@Override
			public void onNotify(TCNotifyVo notify) {
				events.add(notify);
			}
		});
		login();
		// A notification with a user, including an extend object, and a room.
		ChatServer.push(ChatServer.NOTIFIER, "alice", "{\"type\":2,\"content\":\"bob wants to join\",\"time\":5,"
				+ "\"user\":{\"uid\":\"bob\",\"name\":\"Bob\",\"extend\":{\"level\":\"3\"}},\"room\":{\"id\":\"g1\",\"name\":\"Runners\"}}");
		TCNotifyVo notify = (TCNotifyVo) next();
		assertEquals("bob wants to join", notify.getContent());
		TCNotifyVo stored = manager.queryNewNotify();
		assertEquals(notify.getNotifyID(), stored.getNotifyID());
		assertEquals("Bob", stored.getUser().getName());
		// The extend object is kept as its JSON text.
		assertEquals("{\"level\":\"3\"}", stored.getUser().getExtendStr());
		assertEquals("Runners", stored.getRoom().getGroupName());
		assertEquals(1, manager.queryNotifyUnreadCount());
	}

	@Test
	public void snsServiceLogsInWithItsExtrasAndTellsTheHostsListener() throws Exception {
		login();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SnsService.class).putExtra("uid", "alice")
				.putExtra("password", "alice").putExtra("host", ProsodyServer.HOST).putExtra("port", ProsodyServer.PORT)
				.putExtra("resourceName", "service");
		SnsService service = Robolectric.buildService(SnsService.class, intent).create().startCommand(0, 1).get();
		// The service's success reaches the listener given to the manager's earlier login.
		assertEquals("success", next());
		assertTrue(service.getXmppManager().isAuthenticated());
		// Closes the service's own connection, which tearDown does not reach.
		service.getXmppManager().disconnect();
	}
}
