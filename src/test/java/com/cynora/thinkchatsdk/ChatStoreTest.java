/*
 * Tests TCChatManager's local database with no server involved: sessions, messages, groups, temp
 * chats and notifications. setUp makes alice the current user; everything is then written through
 * the manager and read back through its queries. Chat type 100 is used for chats with a user, 200
 * for groups and 300 for temp chats. The message helper derives the id and the names from its
 * arguments, so rows can be told apart by tag.
 */
package com.cynora.thinkchatsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cynora.thinkchatsdk.DB.TCDBHelper;
import com.cynora.thinkchatsdk.DB.TCNotifyTable;
import com.cynora.thinkchatsdk.entity.TCGroup;
import com.cynora.thinkchatsdk.entity.TCMessage;
import com.cynora.thinkchatsdk.entity.TCNotifyVo;
import com.cynora.thinkchatsdk.entity.TCSession;
import com.cynora.thinkchatsdk.entity.TextMessageBody;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * TCChatManager's local store, for the login "alice".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatStoreTest {
	TCChatManager manager;

	@Before
	public void setUp() {
		TCChatManager.init(RuntimeEnvironment.getApplication());
		manager = TCChatManager.getInstance();
		// Sets the login uid; without a host nothing connects.
		assertEquals(100001, manager.loginXmpp(null, "5222", "phone", "alice", "alice", null));
	}

	static TCMessage message(String tag, String from, String to, int chatType, long time) {
		TCMessage message = new TCMessage();
		message.setMessageTag(tag);
		// The id is "id" plus the tag, so deleteMessage("idt3") targets t3.
		message.setMessageID("id" + tag);
		message.setFromId(from);
		message.setFromName("N" + from);
		message.setToId(to);
		message.setToName("N" + to);
		message.setChatType(chatType);
		// Send times decide paging order; the tests use multiples of 1000.
		message.setSendTime(time);
		message.setMessageType(1);
		message.addBody(new TextMessageBody("text " + tag));
		return message;
	}

	/**
	 * Takes a raw List because the manager's list queries are untyped. The joined tags make order
	 * part of each comparison.
	 */
	static String tags(List list) {
		StringBuilder tags = new StringBuilder();
		for (Object message : list) {
			tags.append(((TCMessage) message).getMessageTag()).append(' ');
		}
		return tags.toString().trim();
	}

	@Test
	public void sessionIsTheOtherPartyFromEitherSideAndOwnMessagesAreRead() {
		manager.addSession(message("t1", "bob", "alice", 100, 1000));
		// t1 comes from bob and t2 goes to bob, but both land in the one session "bob", keyed by
		// the other party.
		manager.addSession(message("t2", "alice", "bob", 100, 2000));
		// Group messages are keyed by toId, so t3 and t4 share session g1.
		manager.addSession(message("t3", "carol", "g1", 200, 3000));
		manager.addSession(message("t4", "alice", "g1", 200, 4000));
		assertEquals(2, manager.getSessionList().size());
		assertEquals("Nbob", manager.getSessionByID("bob", 100).getSessionName());
		assertEquals("t1 t2", tags(manager.getMessageListByPage("bob", 100, 1, 20)));
		assertEquals("t3 t4", tags(manager.getMessageListByPage("g1", 200, 1, 20)));
		// Index 1 is t2, alice's own message, which is stored as read.
		assertEquals(1, ((TCMessage) manager.getMessageListByPage("bob", 100, 1, 20).get(1)).getReadState());
		assertEquals(1, manager.getUnreadCount(100));
		// g1 counts 2 even though t4 is from alice; 1 + 2 gives the total of 3.
		assertEquals(2, manager.getUnreadCount(200));
		assertEquals(3, manager.getUnreadCount());
		// Only g1 is cleared, so the total drops from 3 to 1.
		assertTrue(manager.resetUnreadCount("g1", 200));
		assertEquals(0, manager.getUnreadCount(200));
		assertEquals(1, manager.getUnreadCount());
	}

	@Test
	public void messagesArePagedUpdatedAndDeleted() {
		for (int i = 1; i <= 5; i++) {
			TCMessage message = message("t" + i, "bob", "alice", 100, i * 1000);
			// t2 and t4 carry the vote string; the others have an empty one.
			message.setToExtendStr(i % 2 == 0 ? "{\"vote\":\"7\"}" : "");
			manager.addSession(message);
		}
		// Page 1 of size 2 is the newest two, t4 and t5, returned oldest first; page 2 is t2 and
		// t3.
		assertEquals("t4 t5", tags(manager.getMessageListByPage("bob", 100, 1, 2)));
		assertEquals("t2 t3", tags(manager.getMessageListByPage("bob", 100, 2, 2)));
		// With 4 and 10 the result is t1, t2 and t3, the messages before t4; with a limit of 1
		// further down, only t3.
		assertEquals("t1 t2 t3", tags(manager.getMessageList(100, "bob", 4, 10)));
		assertEquals("t2 t3", tags(manager.getPreviousPageMessageList("bob", 4, 1, 2)));
		// Only the two messages carrying the vote string match.
		assertEquals("t2 t4", tags(manager.getMessageListByVoteID(100, "bob", 10, "{\"vote\":\"7\"}")));
		TCMessage third = (TCMessage) manager.getMessageList(100, "bob", 4, 1).get(0);
		assertEquals("text t3", third.getTextMessageBody().getContent());
		third.setReadState(1);
		assertTrue(manager.updateMessageReadState(third));
		assertEquals("t4 t5", tags(manager.getUnreadMessageList("bob", 2, 5, 0)));
		assertEquals("t2 t4", tags(manager.getUnreadMessageList("bob", 2, 2, 1)));
		third.setSendState(1);
		manager.updateMessageSendState(third);
		third.setVoiceReadState(1);
		manager.updateMessageVoiceReadState(third);
		TCMessage stored = (TCMessage) manager.getMessageList(100, "bob", 4, 1).get(0);
		assertEquals(1, stored.getSendState());
		assertEquals(1, stored.getVoiceReadState());
		stored.setReadState(0);
		manager.updateMessageState(stored);
		// Returning t3 to unread gives back all 5 of bob's incoming messages.
		assertEquals(5, manager.getUnreadCount());
		manager.deleteMessage("idt3");
		assertEquals("t1 t2 t4 t5", tags(manager.getMessageListByPage("bob", 100, 1, 20)));
	}

	@Test
	public void sessionsAreUpdatedAndDeletedWithTheirMessages() {
		manager.addSession(message("t1", "bob", "alice", 100, 1000));
		TCSession group = new TCSession();
		group.setFromId("g1");
		group.setChatType(200);
		group.setSessionName("Runners");
		// A TCSession can be added directly, with fromId as its key.
		manager.addSession(group);
		group.setSessionName("Walkers");
		manager.updateSession(group);
		assertEquals("Walkers", ((TCSession) manager.getSessionList(200).get(0)).getSessionName());
		manager.updateSessionByID("bob", 100, "Robert", "bob.png");
		assertEquals("bob.png", manager.getSessionByID("bob", 100).getSessionHead());
		// Deleting the session also drops its messages, while g1's session remains.
		manager.deleteSession("bob", 100);
		assertNull(manager.getSessionByID("bob", 100));
		assertEquals(0, manager.getMessageListByPage("bob", 100, 1, 20).size());
		assertEquals(1, manager.getSessionList().size());
	}

	static TCGroup group(String id, String name) {
		TCGroup group = new TCGroup();
		group.setGroupID(id);
		group.setGroupName(name);
		return group;
	}

	@Test
	public void groupsAndTempChatsAreKeptPerType() {
		TCGroup runners = group("g1", "Runners");
		manager.insertGroup(runners, 200);
		manager.insertGroupList(Arrays.asList(group("g2", "Walkers")), 200);
		// insertGroup and insertGroupList both write type 200, which gives 2.
		assertEquals(2, manager.queryGroupList(200).size());
		runners.setGroupGetMsg(1);
		manager.updateGroupGetMsg(runners);
		assertEquals(1, manager.queryGroupByID("g1", 200).getGroupGetMsg());
		TCGroup trip = group("c1", "Trip");
		manager.updateTempChatGetMsg(trip);
		manager.addSession(message("t1", "bob", "c1", 300, 1000));
		trip.setGroupName("Trip 2");
		// Renaming a temp chat changes both its group row and its session name.
		manager.updateTempChatName(trip);
		assertEquals("Trip 2", manager.queryGroupByID("c1", 300).getGroupName());
		assertEquals("Trip 2", manager.getSessionByID("c1", 300).getSessionName());
		manager.deleteGroupFromTable("g1", 200);
		assertNull(manager.queryGroupByID("g1", 200));
		// A second login on the device stores the same group as its own.
		manager.loginXmpp(null, "5222", "phone", "bob", "bob", null);
		manager.insertGroup(group("g2", "Walkers"), 200);
		assertEquals("Walkers", manager.queryGroupByID("g2", 200).getGroupName());
	}

	TCNotifyVo notify(String id, String user, long time) {
		// Type, content and user come from JSON; the id and time are set afterwards.
		TCNotifyVo notify = new TCNotifyVo("{\"type\":1,\"content\":\"c" + id + "\",\"user\":{\"uid\":\"" + user + "\"}}");
		notify.setNotifyID(id);
		notify.setTime(time);
		// Inserts straight into the notify table on the manager's database, since the tests have
		// no server to deliver notifications.
		assertTrue(new TCNotifyTable(TCDBHelper.getInstance(manager.getContext()).getWritableDatabase()).insert(notify));
		return notify;
	}

	@Test
	public void notificationsAreQueriedUpdatedAndDeleted() {
		notify("n1", "bob", 1);
		TCNotifyVo latest = notify("n2", "bob", 2);
		notify("n3", "carol", 3);
		assertEquals(3, manager.queryNotifyList().size());
		// The newest notification is the one with the largest time, n3.
		assertEquals("n3", manager.queryNewNotify().getNotifyID());
		assertEquals("n2", manager.queryNotify(latest).getNotifyID());
		latest.setNotifyReadState(1);
		latest.setProcessed(1);
		manager.updateNotify(latest);
		assertEquals(1, manager.queryNotify(latest).getProcessed());
		// After n2 is marked read, n1 and n3 remain unread.
		assertEquals(2, manager.queryNotifyUnreadCount());
		manager.deleteNotify(latest);
		assertEquals(2, manager.queryNotifyList().size());
		// Inserting n1 again with time 4 replaces its row, so the count stays 2 and n1 becomes the
		// newest.
		notify("n1", "bob", 4);
		assertEquals("n1", manager.queryNewNotify().getNotifyID());
		assertEquals(2, manager.queryNotifyList().size());
	}
}
