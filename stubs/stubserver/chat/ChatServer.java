/*
 * Stand-in for the ThinkChat server, the chat SDK's HTTP API (the real one can't be had). It keeps
 * groups (200) and temporary chats (300) with their members, applications, invitations and who
 * takes pushes (getmsg) in memory; stores uploaded files under
 * target/chat-files and serves them back at /files/. Every call is a POST to URL + path, acting as
 * the form's uid, answered {"state":{"code":0,"msg":"success"},"data":...,"pageInfo":{"page",
 * "pageSize","total"}}; an error is a state with code 1 (no such group or chat), 2 (not allowed)
 * or 3 (no such application or invitation). A sent message is pushed over XMPP from the account
 * "thinkchat" to the other user, or to each member but the sender who takes pushes; an
 * application (to the creator, type 1), an invitation (type 2) and a kick (type 3) are pushed to
 * the user concerned as notifications from "beautyas". Both accounts log in with their name as
 * password and must be registered on the XMPP server.
 */
package stubserver.chat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import static stubserver.shop.ShopServer.obj;
import static stubserver.shop.ShopServer.params;
import static stubserver.shop.ShopServer.str;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

public class ChatServer implements HttpHandler {
	public static final int PORT = 8083;
	public static final String URL = "http://127.0.0.1:" + PORT + "/index.php";
	public static final String ACCOUNT = "thinkchat";
	public static final String NOTIFIER = "beautyas";
	static final String FILES = "target/chat-files/";
	static String xmppHost;
	static int xmppPort;
	static final Map<String, XMPPConnection> connections = new HashMap<String, XMPPConnection>();

	/** A group or temporary chat. */
	static class Room {
		final JSONObject info;
		final Set<String> members = new LinkedHashSet<String>();
		final Set<String> applicants = new HashSet<String>();
		final Set<String> invited = new HashSet<String>();
		final Set<String> muted = new HashSet<String>();

		Room(JSONObject info) {
			this.info = info;
		}
	}

	static class Fail extends Exception {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	final Map<String, Room> rooms = new LinkedHashMap<String, Room>();
	int next;

	/** Serves URL once per JVM, pushing through the XMPP server at host and port. */
	public static void start(String host, String port) {
		synchronized (System.getProperties()) {
			if (System.getProperty("stubserver.chat.started") != null) {
				return;
			}
			try {
				xmppHost = host;
				xmppPort = Integer.parseInt(port);
				HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
				http.createContext("/", new ChatServer());
				http.start();
				System.setProperty("stubserver.chat.started", "true");
			} catch (IOException e) {
				throw new IllegalStateException("chat server: " + e, e);
			}
		}
	}

	/** On its own: [xmppHost xmppPort], with Prosody running and thinkchat and beautyas registered. */
	public static void main(String[] args) {
		start(args.length > 1 ? args[0] : "localhost", args.length > 1 ? args[1] : "5222");
		System.out.println("[chat] chat server on " + URL);
	}

	/** Sends a chat message with this body from an account (password: its name) to a user. */
	public static synchronized void push(String from, String to, String body) {
		try {
			XMPPConnection connection = connections.get(from);
			if (connection == null || !connection.isAuthenticated()) {
				ConnectionConfiguration config = new ConnectionConfiguration(xmppHost, xmppPort);
				config.setSASLAuthenticationEnabled(false);
				connection = new XMPPConnection(config);
				connection.connect();
				connection.login(from, from, "server");
				connections.put(from, connection);
			}
			Message message = new Message(to + "@" + xmppHost, Message.Type.chat);
			message.setBody(body);
			connection.sendPacket(message);
		} catch (Exception e) {
			System.out.println("[chat] push from " + from + " to " + to + ": " + e);
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] out;
		int code = 200;
		if (path.startsWith("/files/")) {
			File file = new File(FILES, path.substring(7));
			out = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			code = file.isFile() ? 200 : 404;
		} else {
			JSONObject answer;
			Map<String, Object> p = params(ex);
			try {
				synchronized (this) {
					answer = call(path.replaceFirst("^/index.php", ""), p, str(p, "uid"));
				}
				answer.put("state", obj("code", 0, "msg", "success"));
			} catch (Fail e) {
				answer = obj("state", obj("code", e.code, "msg", e.getMessage()));
			}
			out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		OutputStream body = ex.getResponseBody();
		body.write(out);
		body.close();
	}

	JSONObject call(String path, Map<String, Object> p, String uid) throws Fail {
		JSONObject out = new JSONObject(true);
		String id = str(p, p.containsKey("groupid") ? "groupid" : "sessionid");
		Room room = rooms.get(id);
		if (!id.isEmpty() && room == null) {
			throw new Fail(1, "群组不存在");
		}
		String fuid = str(p, "fuid");
		switch (path) {
		case "/group/api/add":
			create(200, uid, p);
			break;
		case "/session/api/add":
			room = create(300, uid, p);
			room.members.addAll(Arrays.asList(str(p, "uids").split(",")));
			out.put("data", view(room, uid));
			break;
		case "/group/api/edit":
			owner(room, uid);
			edit(room, p);
			break;
		case "/session/api/edit":
			member(room, uid);
			room.info.put("name", str(p, "name"));
			break;
		case "/group/api/detail":
		case "/session/api/detail":
			out.put("data", view(room, uid));
			break;
		case "/group/api/apply":
			room.applicants.add(uid);
			notify(room.info.getString("creatorid"), 1, uid + " 申请加入 " + room.info.getString("name"), uid, room);
			break;
		case "/group/api/invite":
			member(room, uid);
			room.invited.add(fuid);
			notify(fuid, 2, uid + " 邀请你加入 " + room.info.getString("name"), uid, room);
			break;
		case "/group/api/agreeApply":
			owner(room, uid);
			take(room.applicants, fuid);
			room.members.add(fuid);
			break;
		case "/group/api/disagreeApply":
			owner(room, uid);
			take(room.applicants, fuid);
			break;
		case "/group/api/agreeInvite":
			take(room.invited, uid);
			room.members.add(uid);
			break;
		case "/group/api/disagreeInvite":
			take(room.invited, uid);
			break;
		case "/group/api/remove":
		case "/session/api/remove":
			owner(room, uid);
			room.members.remove(fuid);
			notify(fuid, 3, "你已被移出 " + room.info.getString("name"), uid, room);
			break;
		case "/group/api/quit":
		case "/session/api/quit":
			member(room, uid);
			room.members.remove(uid);
			break;
		case "/group/api/delete":
		case "/session/api/delete":
			owner(room, uid);
			rooms.remove(id);
			break;
		case "/session/api/addUserToSession":
			member(room, uid);
			room.members.addAll(Arrays.asList(str(p, "uids").split(",")));
			break;
		case "/group/api/getmsg":
		case "/session/api/getmsg":
			member(room, uid);
			if ("0".equals(str(p, "getmsg"))) {
				room.muted.add(uid);
			} else {
				room.muted.remove(uid);
			}
			break;
		case "/group/api/groupUserList":
			JSONArray users = new JSONArray();
			for (String member : room.members) {
				users.add(obj("uid", member, "name", member));
			}
			page(out, users, p);
			break;
		case "/group/api/groupList":
		case "/group/api/search":
			JSONArray groups = new JSONArray();
			for (Room each : rooms.values()) {
				if (each.info.getIntValue("type") == 200 && (path.endsWith("search")
						? each.info.getString("name").contains(str(p, "search")) : each.members.contains(uid))) {
					groups.add(view(each, uid));
				}
			}
			if (path.endsWith("search")) {
				page(out, groups, p);
			} else {
				out.put("data", groups);
			}
			break;
		case "/message/api/sendMessage":
			out.put("data", send(p, uid));
			break;
		default:
			throw new Fail(1, "没有这个接口 " + path);
		}
		return out;
	}

	Room create(int type, String uid, Map<String, Object> p) {
		String id = (type == 200 ? "g" : "s") + ++next;
		Room room = new Room(obj("id", id, "type", type, "name", str(p, "name"), "creatorid", uid, "creatorname", uid,
				"createtime", System.currentTimeMillis() / 1000, "logosmall", "", "logolarge", ""));
		room.members.add(uid);
		edit(room, p);
		rooms.put(id, room);
		return room;
	}

	void edit(Room room, Map<String, Object> p) {
		room.info.put("name", str(p, "name"));
		room.info.put("description", str(p, "description"));
		if (p.containsKey("extend")) {
			room.info.put("extend", JSON.parseObject(str(p, "extend")));
		}
		if (p.get("pic") instanceof byte[]) {
			String url = save(p, "pic");
			room.info.put("logosmall", url);
			room.info.put("logolarge", url);
		}
	}

	JSONObject view(Room room, String uid) {
		JSONObject view = (JSONObject) room.info.clone();
		view.put("role", uid.equals(room.info.getString("creatorid")) ? 1 : room.members.contains(uid) ? 2 : 0);
		view.put("count", room.members.size());
		view.put("getmsg", room.muted.contains(uid) ? 0 : 1);
		view.put("isjoin", room.members.contains(uid) ? 1 : 0);
		return view;
	}

	static void owner(Room room, String uid) throws Fail {
		if (!uid.equals(room.info.getString("creatorid"))) {
			throw new Fail(2, "没有权限");
		}
	}

	static void member(Room room, String uid) throws Fail {
		if (!room.members.contains(uid)) {
			throw new Fail(2, "没有权限");
		}
	}

	static void take(Set<String> pending, String uid) throws Fail {
		if (!pending.remove(uid)) {
			throw new Fail(3, "没有这个申请或邀请");
		}
	}

	void notify(String to, int type, String content, String uid, Room room) {
		push(NOTIFIER, to, obj("type", type, "content", content, "time", System.currentTimeMillis(), "user",
				obj("uid", uid, "name", uid), "room", view(room, to)).toJSONString());
	}

	static void page(JSONObject out, JSONArray all, Map<String, Object> p) {
		int page = Math.max(1, Integer.parseInt(str(p, "page").isEmpty() ? "1" : str(p, "page")));
		int size = Integer.parseInt(str(p, "pageSize").isEmpty() ? "20" : str(p, "pageSize"));
		int from = Math.min(all.size(), (page - 1) * size);
		out.put("data", new JSONArray(all.subList(from, Math.min(all.size(), from + size))));
		out.put("pageInfo", obj("page", page, "pageSize", size, "total", all.size()));
	}

	JSONObject send(Map<String, Object> p, String uid) throws Fail {
		String to = str(p, "toid");
		int chatType = Integer.parseInt(str(p, "typechat"));
		Room room = rooms.get(to);
		if (chatType != 100 && (room == null || !room.members.contains(uid))) {
			throw new Fail(2, "没有权限");
		}
		JSONObject m = obj("id", "m" + ++next, "tag", str(p, "tag"), "typechat", chatType, "typefile",
				Integer.parseInt(str(p, "typefile")), "time", System.currentTimeMillis(), "fromid", uid, "fromname",
				str(p, "fromname"), "fromhead", str(p, "fromhead"), "toid", to, "toname",
				chatType == 100 ? str(p, "toname") : room.info.getString("name"), "tohead",
				chatType == 100 ? str(p, "tohead") : room.info.getString("logosmall"));
		for (String key : new String[] { "fromextend", "toextend", "extend", "bodyextend" }) {
			if (p.containsKey(key)) {
				m.put(key, JSON.parseObject(str(p, key)));
			}
		}
		String file = p.containsKey("image") ? "image" : "video";
		switch (m.getIntValue("typefile")) {
		case 1:
			m.put("content", str(p, "content"));
			break;
		case 2:
			JSONObject image = size(p, "image", obj("urlsmall", save(p, "image")));
			image.put("urllarge", image.get("urlsmall"));
			m.put("image", image);
			break;
		case 3:
			m.put("voice", obj("time", Integer.parseInt(str(p, "voicetime")), "url", save(p, file)));
			break;
		case 4:
			m.put("location", obj("lat", Double.parseDouble(str(p, "lat")), "lng", Double.parseDouble(str(p, "lng")),
					"address", str(p, "address")));
			break;
		case 5:
			m.put("file", obj("name", str(p, file + ".filename"), "size", ((byte[]) p.get(file)).length, "url",
					save(p, file)));
			break;
		case 6:
			m.put("video", size(p, "picture", obj("url", save(p, file), "time", Long.parseLong(str(p, "videotime")),
					"urlsmall", p.containsKey("picture") ? save(p, "picture") : "")));
			break;
		}
		for (String member : room == null ? Arrays.asList(to) : room.members) {
			if (!member.equals(uid) && (room == null || !room.muted.contains(member))) {
				push(ACCOUNT, member, m.toJSONString());
			}
		}
		return m;
	}

	/** Adds the width and height of an uploaded picture. */
	static JSONObject size(Map<String, Object> p, String part, JSONObject body) {
		try {
			BufferedImage image = ImageIO.read(new ByteArrayInputStream((byte[]) p.get(part)));
			body.put("width", String.valueOf(image.getWidth()));
			body.put("height", String.valueOf(image.getHeight()));
		} catch (Exception e) {
			body.put("width", "0");
			body.put("height", "0");
		}
		return body;
	}

	/** Stores an uploaded part and returns the url it is served at. */
	String save(Map<String, Object> p, String part) {
		try {
			String name = ++next + "-" + str(p, part + ".filename");
			new File(FILES).mkdirs();
			Files.write(new File(FILES, name).toPath(), (byte[]) p.get(part));
			return "http://127.0.0.1:" + PORT + "/files/" + name;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
