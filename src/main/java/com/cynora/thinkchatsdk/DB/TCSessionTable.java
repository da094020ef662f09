/*
 * Stores one row per session id and chat type for the current login user, holding only its name,
 * head and extension. insert and update write the same three fields, and select rebuilds TCSession
 * objects from them. The count methods do not read this table: they count unread rows in the
 * message table.
 */
package com.cynora.thinkchatsdk.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 会话本地表: one row per other party (sessionID) and chat type, kept per logged-in user. The
 * unread counts are those of the sessions' messages.
 */
public class TCSessionTable {
	public final static String TABLE_NAME = "TCSessionTable";
	private SQLiteDatabase database;
	private static String createTableSql = null;
	private static String deleteTableSql = null;

	public TCSessionTable(SQLiteDatabase database) {
		this.database = database;
	}

	public static String getCreateTableSQLString() {
		if (createTableSql == null) {
			HashMap<String, String> columns = new HashMap<String, String>();
			columns.put("sessionID", "text");
			columns.put("type", "integer");
			columns.put("sessionName", "text");
			columns.put("sessionHead", "text");
			columns.put("extend", "text");
			columns.put("loginId", "text");
			createTableSql = TCSqlHelper.formCreateTableSqlString(TABLE_NAME, columns, "primary key(sessionID,type,loginId)");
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

	public void insert(TCSession session) {
		ContentValues values = values(session);
		// The session id is the session's fromId and the type its chat type. A row with the same
		// id, type and login already present is kept unchanged.
		values.put("sessionID", session.getFromId());
		values.put("type", session.getChatType());
		values.put("loginId", loginUid());
		database.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * Writes the name, head and extension of the session with the same id and the given type.
	 */
	public void update(TCSession session, int type) {
		// Only the name, head and extension are written; the type argument, not the session's chat
		// type, selects the row.
		database.update(TABLE_NAME, values(session), "sessionID=? AND type=? AND loginId=?",
				new String[] { session.getFromId(), String.valueOf(type), loginUid() });
	}

	public void delete(String sessionID, int type) {
		database.delete(TABLE_NAME, "sessionID=? AND type=? AND loginId=?",
				new String[] { sessionID, String.valueOf(type), loginUid() });
	}

	public TCSession query(String sessionID, int type) {
		// Each prefix ends in " AND " so that select can append the login filter; the first match
		// is returned, or null when none is stored.
		List<TCSession> list = select("sessionID=? AND type=? AND ", sessionID, String.valueOf(type));
		return list.isEmpty() ? null : list.get(0);
	}

	public List query() {
		// An empty prefix leaves only loginId=?, so this lists every session of the login user.
		return select("");
	}

	public List query(int type) {
		return select("type=? AND ", String.valueOf(type));
	}

	public int querySessionCount() {
		// Counts unread message rows of the login user across all chat types, not sessions; the
		// overload below limits them to one chat type.
		return count("SELECT count(*) FROM " + TCMessageTable.TABLE_NAME + " WHERE readState=0 AND loginId=?", loginUid());
	}

	public int querySessionCount(int type) {
		return count("SELECT count(*) FROM " + TCMessageTable.TABLE_NAME + " WHERE readState=0 AND loginId=? AND chatType=?",
				loginUid(), String.valueOf(type));
	}

	private int count(String sql, String... args) {
		Cursor cursor = database.rawQuery(sql, args);
		try {
			// A query returning no row gives 0.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	private List<TCSession> select(String where, String... args) {
		// The login uid goes last because every where clause ends with loginId=?.
		String[] all = new String[args.length + 1];
		System.arraycopy(args, 0, all, 0, args.length);
		all[args.length] = loginUid();
		List<TCSession> list = new ArrayList<TCSession>();
		Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + where + "loginId=?", all);
		try {
			while (cursor.moveToNext()) {
				TCSession session = new TCSession();
				session.setFromId(cursor.getString(cursor.getColumnIndex("sessionID")));
				session.setChatType(cursor.getInt(cursor.getColumnIndex("type")));
				session.setSessionName(cursor.getString(cursor.getColumnIndex("sessionName")));
				session.setSessionHead(cursor.getString(cursor.getColumnIndex("sessionHead")));
				session.setSessionExtendStr(cursor.getString(cursor.getColumnIndex("extend")));
				list.add(session);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private static ContentValues values(TCSession session) {
		ContentValues values = new ContentValues();
		values.put("sessionName", session.getSessionName());
		values.put("sessionHead", session.getSessionHead());
		values.put("extend", session.getSessionExtendStr());
		return values;
	}
}
