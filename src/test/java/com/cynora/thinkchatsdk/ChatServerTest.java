/*
 * Drives TCChatManager's server-backed calls end to end against a chat server started for each
 * test on the XMPP host and port, with alice logged in first. One Listener implements every
 * callback interface and puts each outcome on one of two queues: results for replies to calls, and
 * pushes for notifications and incoming messages. Every call is followed by a read from a queue,
 * so steps run in order and a missing callback fails the test. An extra callback also fails it,
 * because it shifts every later read.
 */
package com.cynora.thinkchatsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cynora.thinkchatsdk.Interface.FileDownloadListener;
import com.cynora.thinkchatsdk.Interface.LoginListenser;
import com.cynora.thinkchatsdk.Interface.TCGroupDetailListener;
import com.cynora.thinkchatsdk.Interface.TCGroupListListener;
import com.cynora.thinkchatsdk.Interface.TCMenberListListener;
import com.cynora.thinkchatsdk.Interface.TCMessageListener;
import com.cynora.thinkchatsdk.Interface.TCNotifyListener;
import com.cynora.thinkchatsdk.Interface.TCNotifyMessageListener;
import com.cynora.thinkchatsdk.entity.FileMessageBody;
import com.cynora.thinkchatsdk.entity.ImageMessageBody;
import com.cynora.thinkchatsdk.entity.LocationMessageBody;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.entity.TCGroup;
import com.cynora.thinkchatsdk.entity.TCMessage;
import com.cynora.thinkchatsdk.entity.TCNotifyVo;
import com.cynora.thinkchatsdk.entity.TCPageInfo;
import com.cynora.thinkchatsdk.entity.TCUser;
import com.cynora.thinkchatsdk.entity.TextMessageBody;
import com.cynora.thinkchatsdk.entity.VideoMessageBody;
import com.cynora.thinkchatsdk.entity.VoiceMessageBody;
import com.cynora.thinkchatsdk.service.SnsService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.chat.ChatServer;
import support.ProsodyServer;

/**
 * TCChatManager's server calls against the ThinkChat stand-in, as "alice" logged in on Prosody.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatServerTest {
	/**
	 * Replies arrive here in callback order and next() takes them one at a time, so an entry left
	 * unread would be compared against the following step.
	 */
	final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();
	/**
	 * Notifications and incoming messages are kept apart from replies, so a push that arrives
	 * during a call cannot be taken for that call's reply.
	 */
	final BlockingQueue<Object> pushes = new LinkedBlockingQueue<Object>();
	/**
	 * One instance serves every call and is also set as both notify listeners in setUp.
	 */
	final Listener listener = new Listener();
	TCChatManager manager;

	/** Each callback is a result: "ok", "code message", the group, list, page info or message. */
	class Listener implements TCGroupDetailListener, TCGroupListListener, TCMessageListener, FileDownloadListener,
			TCNotifyListener, TCNotifyMessageListener, LoginListenser {
		public void doComplete() {
			results.add("ok");
		}

		/**
		 * Code and message are joined by a space, so code 1 gives "1 " followed by the message;
		 * the tests compare against that exact form.
		 */
		public void onError(TCError error) {
			results.add(error.errorCode + " " + error.errorMessage);
		}

		public void doComplete(TCGroup group) {
			results.add(group);
		}

		public void doComplete(List<TCGroup> list, TCPageInfo pageInfo) {
			results.add(list);
			results.add(pageInfo);
		}

		public void doComplete(List<TCGroup> list) {
			results.add(list);
		}

		public void doComplete(TCMessage message) {
			results.add(message);
		}

		public void onError(TCMessage message, TCError error) {
			// Only the code is recorded here. A failed send therefore shows up as the TCError text
			// from the other onError followed by "failed" and the code, as
			// errorsReachTheListenerOnce expects.
			results.add("failed " + error.errorCode);
		}

		/**
		 * Progress is ignored, so a download adds exactly one entry to results.
		 */
		public void onProgress(long loaded, long total) {
		}

		public void doComplete(String filePath) {
			// The download reply is the path the file was written to.
			results.add(filePath);
		}

		public void onNotify(TCNotifyVo notify) {
			pushes.add(notify);
		}

		public void onMessage(TCMessage message) {
			pushes.add(message);
		}

		public void onSuccess() {
			// A login success reads as "ok", the same as doComplete(), so a single ok() covers
			// both.
			results.add("ok");
		}

		public void onFailed(int code, String msg) {
			results.add(code + " " + msg);
		}

		/**
		 * Conflicts add nothing, so they never disturb the results order.
		 */
		public void onConflict() {
		}
	}

	@Before
	public void setUp() throws Exception {
		// Accounts must exist on the XMPP server before the chat server starts with its host and
		// port, and before alice logs in.
		ProsodyServer.register("alice", "bob", ChatServer.ACCOUNT, ChatServer.NOTIFIER);
		ChatServer.start(ProsodyServer.HOST, ProsodyServer.PORT);
		TCChatManager.init(RuntimeEnvironment.getApplication());
		manager = TCChatManager.getInstance();
		manager.setLogitiscServer(ChatServer.URL);
		manager.setNotifyListener(listener);
		manager.setNotifyMessageListener(listener);
		// setUp must not return before login completes, so the ok() that follows blocks until
		// onSuccess arrives.
		manager.loginXmpp(ProsodyServer.HOST, ProsodyServer.PORT, "phone", "alice", "alice", listener);
		ok();
	}

	@After
	public void tearDown() {
		// setUp logs in again for every test, so alice is logged out here.
		manager.logoutXmpp();
	}

	static Object next(BlockingQueue<Object> queue) throws InterruptedException {
		// Waits at most ten seconds. On a timeout the assertion fails with a message instead of a
		// later cast failing on null.
		Object next = queue.poll(10, TimeUnit.SECONDS);
		assertNotNull("nothing came in time", next);
		return next;
	}

	Object next() throws InterruptedException {
		return next(results);
	}

	void ok() throws InterruptedException {
		assertEquals("ok", next());
	}

	/** The calls go out as this user; alice's XMPP login stays. */
	void actAs(String uid) {
		// Host, port, resource, password and listener are all null, so this adds nothing to
		// results; callers must not follow it with ok().
		manager.loginXmpp(null, null, null, uid, null, null);
	}

	String newestGroup() throws InterruptedException {
		manager.getGroupList(listener);
		// Assumes the group list returns the group just created last.
		List<TCGroup> groups = (List<TCGroup>) next();
		return groups.get(groups.size() - 1).getGroupID();
	}

	static File picture(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		// The 4 by 3 size shows up later: the image width reads back as "4" and the video thumb
		// height as "3".
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	@Test
	public void ownerCreatesEditsFindsMutesAndDeletesAGroup() throws Exception {
		manager.createGroup("Hill runners", "Mornings", picture("logo.png").getPath(), null, listener);
		ok();
		String id = newestGroup();
		// queryGroupByID reads the local store with type 200 for groups, so this checks that the
		// list call also stored the new group.
		assertEquals("Hill runners", manager.queryGroupByID(id, 200).getGroupName());
		manager.editGroup(id, "Hill walkers", "Evenings", null, null, listener);
		ok();
		manager.searchGroup("Hill walkers", 1, listener);
		// searchGroup replies through the two-argument doComplete, so the list and the page info
		// are two separate reads.
		assertEquals(id, ((List<TCGroup>) next()).get(0).getGroupID());
		assertEquals(1, ((TCPageInfo) next()).total);
		manager.setGroupMsgType(id, "0", listener);
		ok();
		manager.getTCGroupDetail(id, listener);
		TCGroup group = (TCGroup) next();
		assertEquals("Evenings", group.getGroupDescription());
		// The logo was given as a local file path and comes back as a URL on 127.0.0.1.
		assertTrue(group.getGroupLogoSmall().startsWith("http://127.0.0.1"));
		// Alice created the group, and her role reads as 1.
		assertEquals(1, group.getGroupRole());
		assertEquals(0, group.getGroupGetMsg());
		manager.deleteGroup(id, listener);
		ok();
		manager.getTCGroupDetail(id, listener);
		// Once the group is deleted, its detail fails with code 1.
		assertEquals("1 群组不存在", next());
	}

	@Test
	public void applicationsReachTheCreatorWhoAgreesOrRefuses() throws Exception {
		manager.createGroup("Lake runners", "", null, null, listener);
		ok();
		String id = newestGroup();
		actAs("bob");
		manager.applyAddGroup(id, listener);
		ok();
		// Pushes come in through alice's XMPP connection, which actAs leaves in place, so the
		// creator sees bob's application as type 1 with his uid and the group id.
		TCNotifyVo application = (TCNotifyVo) next(pushes);
		assertEquals(1, application.getType());
		assertEquals("bob", application.getUserId());
		assertEquals(id, application.getRoomID());
		actAs("alice");
		manager.refuseAddGroup(id, "bob", listener);
		ok();
		manager.agreeAddGroup(id, "bob", listener);
		// After a refusal the application is gone, so agreeing fails with code 3 and bob must
		// apply again.
		assertEquals("3 没有这个申请或邀请", next());
		actAs("bob");
		manager.applyAddGroup(id, listener);
		ok();
		actAs("alice");
		manager.agreeAddGroup(id, "bob", listener);
		ok();
		// Listener does not implement TCMenberListListener, so this one records the first two
		// member uids as a single string and forwards errors.
		manager.getGroupMenberList(id, 1, new TCMenberListListener() {
			public void doComplete(List<TCUser> list, TCPageInfo pageInfo) {
				results.add(list.get(0).getUserID() + " " + list.get(1).getUserID());
			}

			public void doComplete() {
			}

			public void onError(TCError error) {
				listener.onError(error);
			}
		});
		assertEquals("alice bob", next());
		actAs("bob");
		manager.exitGroup(id, listener);
		ok();
	}

	@Test
	public void invitationsAndKicksReachTheUserConcerned() throws Exception {
		actAs("bob");
		manager.createGroup("River runners", "", null, null, listener);
		ok();
		String id = newestGroup();
		manager.inviteAddGroup(id, "alice", listener);
		ok();
		// The invitation reaches alice as a type 2 push.
		assertEquals(2, ((TCNotifyVo) next(pushes)).getType());
		actAs("alice");
		manager.refuseGroupInvite(id, listener);
		ok();
		actAs("bob");
		manager.inviteAddGroup(id, "alice", listener);
		ok();
		// The second invitation's push is taken off the queue so that the kick's push is the next
		// one read.
		next(pushes);
		actAs("alice");
		manager.agreeGroupInvite(id, listener);
		ok();
		actAs("bob");
		manager.kickGroupMenber(id, "alice", listener);
		ok();
		TCNotifyVo kick = (TCNotifyVo) next(pushes);
		assertEquals(3, kick.getType());
		// The kick arrives as type 3, and its room shows alice as no longer joined.
		assertEquals(0, kick.getRoom().getGroupIsJoin());
	}

	@Test
	public void tempChatIsCreatedEditedJoinedLeftAndDeleted() throws Exception {
		manager.createTempChat("Trip", "bob", listener);
		// createTempChat replies with the new group rather than "ok", so the id is read from it;
		// temp chats use type 300 locally.
		String id = ((TCGroup) next()).getGroupID();
		assertEquals("Trip", manager.queryGroupByID(id, 300).getGroupName());
		manager.editTempChat(id, "Trip 2", listener);
		ok();
		manager.addPersonToTempChat(id, "carol", listener);
		ok();
		manager.kickTempChatMenber(id, "bob", listener);
		ok();
		manager.setTempChatMsgType(id, "0", listener);
		ok();
		manager.getTemChatDetail(id, listener);
		TCGroup chat = (TCGroup) next();
		assertEquals("Trip 2", chat.getGroupName());
		// Carol was added and bob kicked, which leaves alice and carol, a count of 2.
		assertEquals(2, chat.getGroupMenberCount());
		assertEquals(0, chat.getGroupGetMsg());
		actAs("carol");
		manager.exitTempChat(id, listener);
		ok();
		actAs("alice");
		manager.deleteTempChat(id, listener);
		ok();
		manager.getTemChatDetail(id, listener);
		assertEquals("1 群组不存在", next());
	}

	static TCMessage message(int type, Object body) {
		TCMessage message = new TCMessage();
		// A random tag keeps each message separate in the local store.
		message.setMessageTag(UUID.randomUUID().toString());
		// Chat type 100 with alice as sender and bob as receiver puts these messages in the
		// session "bob".
		message.setChatType(100);
		message.setFromId("alice");
		message.setToId("bob");
		message.setMessageType(type);
		message.addBody(body);
		return message;
	}

	@Test
	public void messagesOfEachTypeReachTheOtherUserAndFilesDownload() throws Exception {
		Intent bob = new Intent().putExtra("uid", "bob").putExtra("password", "bob").putExtra("host", ProsodyServer.HOST)
				.putExtra("port", ProsodyServer.PORT).putExtra("resourceName", "phone");
		// Bob logs in through the service, and its success reaches the listener, so ok() waits for
		// his connection.
		SnsService service = Robolectric.buildService(SnsService.class, bob).create().startCommand(0, 1).get();
		ok();
		File picture = picture("photo.png");
		File data = new File(picture.getParent(), "notes.txt");
		Files.write(data.toPath(), "notes".getBytes());
		File voice = new File(picture.getParent(), "voice.amr");
		Files.write(voice.toPath(), "voice".getBytes());
		ImageMessageBody image = new ImageMessageBody();
		image.setImageUrlS(picture.getPath());
		FileMessageBody file = new FileMessageBody();
		file.setFileUrl(data.getPath());
		VideoMessageBody video = new VideoMessageBody();
		video.setVideoUrl(data.getPath());
		video.setVideoThumbUrl(picture.getPath());
		video.setVideoLen(12);
		// Bodies are indexed by message type minus one: 1 text, 2 image, 3 voice, 4 location, 5
		// file, 6 video.
		Object[] bodies = { new TextMessageBody("hi"), image, new VoiceMessageBody(voice.getPath(), 3),
				new LocationMessageBody(31.2, 121.5, "Bund"), file, video };
		// Seven slots let the index equal the type; slot 0 stays empty.
		TCMessage[] received = new TCMessage[7];
		for (int type = 1; type <= 6; type++) {
			TCMessage message = message(type, bodies[type - 1]);
			// The message is stored locally before it is sent, so its send state can be read back
			// after the reply.
			manager.addSession(message);
			manager.sendMessage(message, listener);
			TCMessage sent = (TCMessage) next();
			// The copy bob receives comes in on pushes and must carry the same message id as the
			// sent one.
			received[type] = (TCMessage) next(pushes);
			assertEquals(sent.getMessageID(), received[type].getMessageID());
			// The newest message in bob's session, page 1 of size 1, must have send state 1 once
			// the send succeeded.
			assertEquals(1, ((TCMessage) manager.getMessageListByPage("bob", 100, 1, 1).get(0)).getSendState());
		}
		// tearDown only logs alice out, so bob's service connection is closed here.
		service.getXmppManager().disconnect();
		assertEquals("hi", received[1].getTextMessageBody().getContent());
		assertEquals("4", received[2].getImageMessageBody().getImageSWidth());
		assertEquals(3, received[3].getVoiceMessageBody().getVoiceTime());
		assertEquals("Bund", received[4].getLocationMessageBody().getLocationAddr());
		assertEquals("notes.txt", received[5].getFileMessageBody().getFileName());
		// The file body reports the 5 bytes of "notes".
		assertEquals(5, received[5].getFileMessageBody().getFileLen());
		assertEquals(12, received[6].getVideoMessageBody().getVideoLen());
		assertEquals("3", received[6].getVideoMessageBody().getThumbHeight());
		File copy = new File(picture.getParent(), "copy.png");
		manager.downloadFile(received[2].getImageMessageBody().getImageUrlS(), copy.getPath(), listener);
		assertEquals(copy.getPath(), next());
		assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(copy.toPath()));
		// Appending "x" makes the URL unknown, so the download fails with code 1000012.
		manager.downloadFile(received[2].getImageMessageBody().getImageUrlS() + "x", copy.getPath(), listener);
		assertEquals("1000012 文件下载失败", next());
	}

	@Test
	public void errorsReachTheListenerOnce() throws Exception {
		// Indexed by message type; slots 0, 1 and 4 are never read.
		String[] missing = { "", "", "1000014 请传入上传图片文件路径", "1000013 请传入上传音频文件路径", "", "1000016 请传入上传文件路径",
				"1000017 请传入上传视频路径" };
		for (int type = 2; type <= 6; type++) {
			// Type 4, location, is skipped because it needs no file.
			if (type != 4) {
				manager.sendMessage(message(type, null), listener);
				assertEquals(missing[type], next());
				assertEquals("failed 100009", next());
			}
		}
		manager.kickGroupMenber("g0", "bob", listener);
		assertEquals("1 群组不存在", next());
		manager.refuseGroupInvite("g0", listener);
		assertEquals("1 群组不存在", next());
		manager.setGroupMsgType("g0", "0", listener);
		assertEquals("1 群组不存在", next());
		// Nothing more arrives within half a second, so each of the errors above was reported
		// exactly once.
		assertNull(results.poll(500, TimeUnit.MILLISECONDS));
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, getGroupList fails at once with code 1000011 and no server is
		// contacted.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		manager.getGroupList(listener);
		assertEquals("1000011 网络连接错误", next());
	}
}
