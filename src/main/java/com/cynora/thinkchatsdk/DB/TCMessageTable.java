/*
 * Maps TCMessage objects to rows of the message table and back. Every statement filters on the
 * current login uid, which values also writes into each row. The SESSION clause picks a session's
 * rows, and args fills its four placeholders before any extra values. The paging queries share
 * latest, which selects the newest rows and returns them oldest first. On write, only the first
 * body found is stored; on read, msgType alone decides which body is rebuilt.
 */
package com.cynora.thinkchatsdk.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.FileMessageBody;
import com.cynora.thinkchatsdk.entity.ImageMessageBody;
import com.cynora.thinkchatsdk.entity.LocationMessageBody;
import com.cynora.thinkchatsdk.entity.MessageBody;
import com.cynora.thinkchatsdk.entity.TCMessage;
import com.cynora.thinkchatsdk.entity.TextMessageBody;
import com.cynora.thinkchatsdk.entity.VideoMessageBody;
import com.cynora.thinkchatsdk.entity.VoiceMessageBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息本地表, kept per logged-in user and keyed by the message tag. A message belongs to a session
 * as addSession keys it: in a one-to-one chat (type 100) the other party is the sender or the
 * recipient, in a group (200) or temporary chat (300) the recipient is the group. The body goes to
 * the columns its type uses. Send times are kept in milliseconds; the int reference times of the
 * queries are seconds.
 */
public class TCMessageTable {
	public final static String TABLE_NAME = "TCMessageTable";
	/**
	 * With the reals lat and lng, these make up all the columns. width and height are text, so the
	 * string sizes of image and video bodies are stored and read back as they are.
	 */
	private final static String[] TEXT_COLUMNS = { "messageId", "messageTag", "fromId", "toId", "fromName", "fromHead",
			"fromExtend", "toName", "toHead", "toExtend", "msgExtend", "bodyExtend", "content", "url", "urlLarge", "width",
			"height", "fileName", "address", "loginId" };
	private final static String[] INTEGER_COLUMNS = { "chatType", "msgType", "sendTime", "sendState", "readState",
			"voiceReadState", "length" };
	/**
	 * The three ? take the same session id and the fourth the login uid, the order args fills. A
	 * one-to-one row matches when either party is the session id; any other chat type matches only
	 * on the recipient.
	 */
	private final static String SESSION = "((chatType=100 AND (fromId=? OR toId=?)) OR (chatType<>100 AND toId=?)) AND loginId=?";
	/**
	 * The chat type becomes the fifth argument, right after the login uid.
	 */
	private final static String SESSION_TYPE = SESSION + " AND chatType=?";
	private SQLiteDatabase database;
	private static String createTableSql = null;
	private static String deleteTableSql = null;

	public TCMessageTable(SQLiteDatabase database) {
		this.database = database;
	}

	public static String getCreateTableSQLString() {
		if (createTableSql == null) {
			HashMap<String, String> columns = new HashMap<String, String>();
			for (String column : TEXT_COLUMNS) {
				columns.put(column, "text");
			}
			for (String column : INTEGER_COLUMNS) {
				columns.put(column, "integer");
			}
			columns.put("lat", "real");
			columns.put("lng", "real");
			// The same tag can exist once per login user; insert relies on this key to skip
			// duplicates.
			createTableSql = TCSqlHelper.formCreateTableSqlString(TABLE_NAME, columns, "primary key(messageTag,loginId)");
		}
		return createTableSql;
	}

	public static String getDeleteTableSQLString() {
		if (deleteTableSql == null) {
			deleteTableSql = TCSqlHelper.formDeleteTableSqlString(TABLE_NAME);
		}
		return deleteTableSql;
	}

	private static String loginUid() {
		return TCChatManager.getInstance().getLoginUid();
	}

	/**
	 * Example: args("g1", 200, 60, 20, 0) gives g1, g1, g1, the uid, then "200", "60", "20", "0"
	 * for chatType, sendTime, LIMIT and OFFSET.
	 */
	private static String[] args(String session, Object... more) {
		String[] args = new String[4 + more.length];
		args[0] = args[1] = args[2] = session;
		args[3] = loginUid();
		for (int i = 0; i < more.length; i++) {
			args[4 + i] = String.valueOf(more[i]);
		}
		return args;
	}

	public void insert(TCMessage message) {
		// If a row with the same tag already exists for this login, it is kept as it is and the
		// new values are dropped.
		database.insertWithOnConflict(TABLE_NAME, null, values(message), SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * Stores the server's copy of a sent message in place of the local one with the same tag.
	 */
	public void updateMessage(TCMessage message) {
		// replace deletes the row with the same tag and login, then inserts these values. Columns
		// the new body does not fill are therefore null, not left with their old values.
		database.replace(TABLE_NAME, null, values(message));
	}

	/**
	 * Writes the send, read and voice read states.
	 */
	public void update(TCMessage message) {
		ContentValues values = new ContentValues();
		values.put("sendState", message.getSendState());
		values.put("readState", message.getReadState());
		values.put("voiceReadState", message.getVoiceReadState());
		updateByTag(message, values);
	}

	public boolean updateMessageReadState(TCMessage message) {
		ContentValues values = new ContentValues();
		values.put("readState", message.getReadState());
		return updateByTag(message, values);
	}

	public void updateVoiceReadState(TCMessage message) {
		ContentValues values = new ContentValues();
		values.put("voiceReadState", message.getVoiceReadState());
		updateByTag(message, values);
	}

	public void updateMessageSendState(TCMessage message) {
		ContentValues values = new ContentValues();
		values.put("sendState", message.getSendState());
		updateByTag(message, values);
	}

	/**
	 * True when at least one row changed; false also when the tag is not stored for this login.
	 */
	private boolean updateByTag(TCMessage message, ContentValues values) {
		return database.update(TABLE_NAME, values, "messageTag=? AND loginId=?",
				new String[] { message.getMessageTag(), loginUid() }) > 0;
	}

	/**
	 * Marks all messages of a session read.
	 */
	public boolean updateReadState(String session, int type) {
		ContentValues values = new ContentValues();
		values.put("readState", 1);
		// Sets readState to 1 on every message of the session and type, whether read or not; true
		// when any row matched.
		return database.update(TABLE_NAME, values, SESSION_TYPE, args(session, type)) > 0;
	}

	public void delete(String messageID) {
		// Matches on the server message id, not the tag, so only rows carrying that messageId are
		// removed.
		database.delete(TABLE_NAME, "messageId=? AND loginId=?", new String[] { messageID, loginUid() });
	}

	public void delete(String session, int type) {
		// Removes every message of the session and chat type for this login.
		database.delete(TABLE_NAME, SESSION_TYPE, args(session, type));
	}

	/**
	 * The most messages sent before time, oldest first.
	 */
	public List query(String session, int type, int time, int most) {
		// time is in seconds and sendTime in milliseconds, hence ?*1000: time 60 compares against
		// 60000. most and 0 fill LIMIT and OFFSET in latest.
		return latest(SESSION_TYPE + " AND sendTime<?*1000", args(session, type, time, most, 0));
	}

	/**
	 * Page 1 is the newest size messages, page 2 the size before them, each oldest first.
	 */
	public List queryMessageListByPage(String session, int type, int page, int size) {
		// Example: page 3 with size 20 binds LIMIT 20 OFFSET 40, skipping the newest 40 messages.
		return latest(SESSION_TYPE, args(session, type, size, (page - 1) * size));
	}

	/**
	 * pageCount pages of pageSize messages sent before time, oldest first.
	 */
	public List queryPreviousPageMessageList(String session, int pageSize, int time, int pageCount) {
		// No chat type filter here, unlike query. pageSize 20 with pageCount 3 returns up to the
		// 60 newest messages before time, as one list.
		return latest(SESSION + " AND sendTime<?*1000", args(session, time, pageSize * pageCount, 0));
	}

	/**
	 * Up to count unread messages sent after time (isNew 1: at or after it), oldest first.
	 */
	public List queryUnreadMessageList(String session, int count, int time, int isNew) {
		// The rows are sorted ascending before the limit, so this returns the oldest count unread
		// messages after time, not the newest. time and count follow the four session arguments in
		// placeholder order.
		return select("SELECT * FROM " + TABLE_NAME + " WHERE " + SESSION + " AND readState=0 AND sendTime"
				+ (isNew == 1 ? ">=" : ">") + "?*1000 ORDER BY sendTime LIMIT ?", args(session, time, count));
	}

	/**
	 * The newest pageSize messages whose recipient extension is toExtend, oldest first.
	 */
	public List queryByToExtend(String session, int type, int pageSize, String toExtend) {
		return latest(SESSION_TYPE + " AND toExtend=?", args(session, type, toExtend, pageSize, 0));
	}

	/**
	 * The inner query takes the newest rows by sendTime DESC with LIMIT and OFFSET; the outer
	 * query turns them back to ascending order. The where clause's arguments must therefore be
	 * followed by the limit and the offset.
	 */
	private List latest(String where, String[] args) {
		return select("SELECT * FROM (SELECT * FROM " + TABLE_NAME + " WHERE " + where
				+ " ORDER BY sendTime DESC LIMIT ? OFFSET ?) ORDER BY sendTime", args);
	}

	private List select(String sql, String[] args) {
		List<TCMessage> list = new ArrayList<TCMessage>();
		// The cursor is closed even when building a message throws.
		Cursor cursor = database.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				list.add(read(cursor));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Only the first non-null body is written, checked in the order text, image, voice, location,
	 * file, video. bodyExtend comes from that body. loginId is taken from the current login, not
	 * from the message.
	 */
	private static ContentValues values(TCMessage message) {
		ContentValues values = new ContentValues();
		values.put("messageId", message.getMessageID());
		values.put("messageTag", message.getMessageTag());
		values.put("fromId", message.getFromId());
		values.put("toId", message.getToId());
		values.put("fromName", message.getFromName());
		values.put("fromHead", message.getFromHead());
		values.put("fromExtend", message.getFromExtendStr());
		values.put("toName", message.getToName());
		values.put("toHead", message.getToHead());
		values.put("toExtend", message.getToExtendStr());
		values.put("msgExtend", message.getMessageExtendStr());
		values.put("chatType", message.getChatType());
		values.put("msgType", message.getMessageType());
		values.put("sendTime", message.getSendTime());
		values.put("sendState", message.getSendState());
		values.put("readState", message.getReadState());
		values.put("voiceReadState", message.getVoiceReadState());
		values.put("loginId", loginUid());
		MessageBody body = null;
		if (message.getTextMessageBody() != null) {
			body = message.getTextMessageBody();
			values.put("content", message.getTextMessageBody().getContent());
		} else if (message.getImageMessageBody() != null) {
			ImageMessageBody image = message.getImageMessageBody();
			body = image;
			values.put("url", image.getImageUrlS());
			values.put("urlLarge", image.getImageUrlL());
			values.put("width", image.getImageSWidth());
			values.put("height", image.getImageSHeight());
		} else if (message.getVoiceMessageBody() != null) {
			body = message.getVoiceMessageBody();
			values.put("url", message.getVoiceMessageBody().getVoiceUrl());
			values.put("length", message.getVoiceMessageBody().getVoiceTime());
		} else if (message.getLocationMessageBody() != null) {
			LocationMessageBody location = message.getLocationMessageBody();
			body = location;
			values.put("lat", location.getLocaitonLat());
			values.put("lng", location.getLocaitonLng());
			values.put("address", location.getLocationAddr());
		} else if (message.getFileMessageBody() != null) {
			FileMessageBody file = message.getFileMessageBody();
			body = file;
			values.put("url", file.getFileUrl());
			values.put("fileName", file.getFileName());
			values.put("length", file.getFileLen());
		} else if (message.getVideoMessageBody() != null) {
			VideoMessageBody video = message.getVideoMessageBody();
			body = video;
			values.put("url", video.getFileUrl());
			// The video thumbnail shares urlLarge with the image's large url; read tells them
			// apart by msgType.
			values.put("urlLarge", video.getVideoThumbUrl());
			values.put("width", video.getThumbWidth());
			values.put("height", video.getThumbHeight());
			values.put("length", video.getVideoLen());
		}
		if (body != null) {
			values.put("bodyExtend", body.getExtendStr());
		}
		return values;
	}

	/**
	 * The body type comes from msgType: 1 text, 2 image, 3 voice, 4 location, 5 file, 6 video. Any
	 * other type gets no body and no bodyExtend, even if body columns are filled.
	 */
	private static TCMessage read(Cursor cursor) {
		TCMessage message = new TCMessage();
		message.setMessageID(string(cursor, "messageId"));
		message.setMessageTag(string(cursor, "messageTag"));
		message.setFromId(string(cursor, "fromId"));
		message.setToId(string(cursor, "toId"));
		message.setFromName(string(cursor, "fromName"));
		message.setFromHead(string(cursor, "fromHead"));
		message.setFromExtendStr(string(cursor, "fromExtend"));
		message.setToName(string(cursor, "toName"));
		message.setToHead(string(cursor, "toHead"));
		message.setToExtendStr(string(cursor, "toExtend"));
		message.setMessageExtendStr(string(cursor, "msgExtend"));
		message.setChatType(cursor.getInt(cursor.getColumnIndex("chatType")));
		message.setMessageType(cursor.getInt(cursor.getColumnIndex("msgType")));
		message.setSendTime(cursor.getLong(cursor.getColumnIndex("sendTime")));
		message.setSendState(cursor.getInt(cursor.getColumnIndex("sendState")));
		message.setReadState(cursor.getInt(cursor.getColumnIndex("readState")));
		message.setVoiceReadState(cursor.getInt(cursor.getColumnIndex("voiceReadState")));
		String url = string(cursor, "url");
		// Read once for the voice, file and video bodies; the voice body takes it as an int.
		long length = cursor.getLong(cursor.getColumnIndex("length"));
		MessageBody body = null;
		switch (message.getMessageType()) {
		case 1:
			body = new TextMessageBody(string(cursor, "content"));
			break;
		case 2:
			ImageMessageBody image = new ImageMessageBody();
			image.setImageUrlS(url);
			image.setImageUrlL(string(cursor, "urlLarge"));
			// Read back as text, matching the string width and height of the body.
			image.setImageSWidth(string(cursor, "width"));
			image.setImageSHeight(string(cursor, "height"));
			body = image;
			break;
		case 3:
			body = new VoiceMessageBody(url, (int) length);
			break;
		case 4:
			body = new LocationMessageBody(cursor.getDouble(cursor.getColumnIndex("lat")),
					cursor.getDouble(cursor.getColumnIndex("lng")), string(cursor, "address"));
			break;
		case 5:
			FileMessageBody file = new FileMessageBody();
			file.setFileUrl(url);
			file.setFileName(string(cursor, "fileName"));
			file.setFileLen(length);
			body = file;
			break;
		case 6:
			VideoMessageBody video = new VideoMessageBody();
			video.setVideoUrl(url);
			video.setVideoThumbUrl(string(cursor, "urlLarge"));
			video.setThumbWidth(string(cursor, "width"));
			video.setThumbHeight(string(cursor, "height"));
			video.setVideoLen(length);
			body = video;
			break;
		}
		if (body != null) {
			body.setExtendStr(string(cursor, "bodyExtend"));
			message.addBody(body);
		}
		return message;
	}

	private static String string(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndex(column));
	}
}
