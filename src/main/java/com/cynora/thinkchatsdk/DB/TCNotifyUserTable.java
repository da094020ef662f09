/*
 * Keeps a snapshot of the user (name, head and extra string) attached to each notification, one
 * row per notification id, user id and login. TCNotifyTable calls query to choose between insert
 * and update, and calls delete when it removes a notification. Each statement reads the current
 * login uid from TCChatManager, so snapshots stay separate per account.
 */
package com.cynora.thinkchatsdk.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TCNotifyUserTable {

	public static final String COLUMN_NOTIFY_ID = "notifyID";

	public static final String COLUMN_UID = "uid";

	public static final String COLUMN_USER_NAME = "name";

	public static final String COLUMN_USER_HEAD = "head";

	/**
	 * Filled from the TCChatManager login uid on insert and used in every WHERE clause.
	 */
	public static final String COLUMN_LOGIN_ID = "loginId";

	public static final String COLUMN_EXTEND_STR = "extendStr";

	public static final String TABLE_NAME = "TCNotifyUserTable";

	public static final String PRIMARY_KEY_TYPE = "primary key(";

	public static final String COLUMN_TEXT_TYPE = "text";

	public static final String COLUMN_INTEGER_TYPE = "integer";

	private static String createTableSql = null;

	private static String deleteTableSql = null;

	private SQLiteDatabase database;

	public TCNotifyUserTable(SQLiteDatabase db) {
		this.database = db;
	}

	/**
	 * 获取创建表sql.
	 */
	public static String getCreateTableSQLString() {
		if (createTableSql == null) {
			Map<String, String> dict = new HashMap<String, String>();
			dict.put(COLUMN_NOTIFY_ID, COLUMN_TEXT_TYPE);
			dict.put(COLUMN_UID, COLUMN_TEXT_TYPE);
			dict.put(COLUMN_USER_NAME, COLUMN_TEXT_TYPE);
			dict.put(COLUMN_USER_HEAD, COLUMN_TEXT_TYPE);
			dict.put(COLUMN_LOGIN_ID, COLUMN_TEXT_TYPE);
			dict.put(COLUMN_EXTEND_STR, COLUMN_TEXT_TYPE);

			// Composite key of notifyID, uid and loginId, so one user has at most one snapshot per
			// notification per login.
			createTableSql = TCSqlHelper.formCreateTableSqlString(TABLE_NAME, dict, PRIMARY_KEY_TYPE + COLUMN_NOTIFY_ID + "," + COLUMN_UID + "," + COLUMN_LOGIN_ID + ")");
		}
		return createTableSql;
	}

	/**
	 * 获取删除表sql.
	 */
	public static String getDeleteTableSQLString() {
		if (deleteTableSql == null) {
			deleteTableSql = TCSqlHelper.formDeleteTableSqlString(TABLE_NAME);
		}
		return deleteTableSql;
	}

	/**
	 * user must be non-null because getUserID is called on it directly, and a null user id skips
	 * the delete.
	 */
	public void delete(String notifyID, TCUser user) {
		if (user.getUserID() != null) {
			database.delete(TABLE_NAME, COLUMN_NOTIFY_ID + "=? AND " + COLUMN_UID + "=? AND "
					+ COLUMN_LOGIN_ID + "=?",
					new String[] { String.valueOf(notifyID), String.valueOf(user.getUserID()), String.valueOf(TCChatManager.getInstance().getLoginUid()) });
		}
	}

	/**
	 * 插入至数据库.
	 */
	public void insert(String notifyID, TCUser user) {
		// Null or empty user ids are never stored.
		if (user.getUserID() == null || user.getUserID().equals("")) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(COLUMN_NOTIFY_ID, notifyID);
		values.put(COLUMN_UID, user.getUserID());
		values.put(COLUMN_LOGIN_ID, TCChatManager.getInstance().getLoginUid());
		values.put(COLUMN_EXTEND_STR, user.getExtendStr());
		values.put(COLUMN_USER_NAME, user.getName());
		values.put(COLUMN_USER_HEAD, user.getHead());
		// Removing the row with the same key first lets a repeated insert replace the snapshot
		// instead of hitting the primary key, a failure the catch below would otherwise hide.
		delete(notifyID, user);
		try {
			database.insertOrThrow(TABLE_NAME, null, values);
		}
		catch (SQLiteConstraintException ignored) {}
	}

	public TCUser query(String notifyID, String uid) {
		Cursor cursor = null;
		TCUser user = new TCUser();
		try {
			// All three key parts are bound, so at most one row can match.
			cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_NOTIFY_ID + "=? AND " + COLUMN_UID
					+ "=? AND " + COLUMN_LOGIN_ID + "=?",
					new String[] { String.valueOf(notifyID), String.valueOf(uid), String.valueOf(TCChatManager.getInstance().getLoginUid()) });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int columnIndexUid = cursor.getColumnIndex(COLUMN_UID);
					int columnIndexName = cursor.getColumnIndex(COLUMN_USER_NAME);
					int columnIndexHead = cursor.getColumnIndex(COLUMN_USER_HEAD);
					int columnIndexExtend = cursor.getColumnIndex(COLUMN_EXTEND_STR);

					user.setUserID(cursor.getString(columnIndexUid));
					user.setExtendStr(cursor.getString(columnIndexExtend));
					user.setName(cursor.getString(columnIndexName));
					user.setHead(cursor.getString(columnIndexHead));
				}
				else {
					// No row, a null cursor or an exception all give null, and
					// TCNotifyTable.insert reads null as the cue to insert rather than update.
					return null;
				}
			}
			else {
				return null;
			}
		}
		catch (Exception e) {
			return null;
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return user;
	}

	/**
	 * Lists every user snapshot stored for the current login across all notifications, one TCUser
	 * per row, so a user attached to several notifications appears several times. An empty result
	 * gives null, and an exception returns the users read so far.
	 */
	@SuppressWarnings("TryFinallyCanBeTryWithResources")
	public List queryList() {
		Cursor cursor = null;
		List<TCUser> users = new ArrayList<>();
		try {
			cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_LOGIN_ID
					+ "=?", new String[] { String.valueOf(TCChatManager.getInstance().getLoginUid()) });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int columnIndexUid = cursor.getColumnIndex(COLUMN_UID);
					int columnIndexName = cursor.getColumnIndex(COLUMN_USER_NAME);
					int columnIndexHead = cursor.getColumnIndex(COLUMN_USER_HEAD);
					int columnIndexExtend = cursor.getColumnIndex(COLUMN_EXTEND_STR);

					do {
						TCUser user = new TCUser();
						user.setUserID(cursor.getString(columnIndexUid));
						user.setExtendStr(cursor.getString(columnIndexExtend));
						user.setName(cursor.getString(columnIndexName));
						user.setHead(cursor.getString(columnIndexHead));
						users.add(user);
					}
					while (cursor.moveToNext());
				}
				else {
					return null;
				}
			}
		}
		catch (Exception e) {
			return users;
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return users;
	}

	public void update(String notifyID, TCUser user) {
		// Blank ids are skipped. Only name, head and the extra string change, while the key
		// columns stay as they are, and a missing row leaves the table untouched.
		if (user.getUserID() == null || user.getUserID().equals("")) {
			return;
		}

		ContentValues values = new ContentValues();
		values.put(COLUMN_EXTEND_STR, user.getExtendStr());
		values.put(COLUMN_USER_NAME, user.getName());
		values.put(COLUMN_USER_HEAD, user.getHead());

		try {
			database.update(TABLE_NAME, values, COLUMN_NOTIFY_ID + "=? AND " + COLUMN_UID + " = ? AND "
					+ COLUMN_LOGIN_ID + "=?",
					new String[] { String.valueOf(notifyID), String.valueOf(user.getUserID()), String.valueOf(TCChatManager.getInstance().getLoginUid()) });
		}
		catch (SQLiteConstraintException ignored) {}
	}

}
