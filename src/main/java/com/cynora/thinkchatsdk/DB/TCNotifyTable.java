/*
 * Stores notifications per logged-in account in a SQLite table keyed by id, and keeps each
 * notification's user and room details in the companion tables TCNotifyUserTable and
 * TCNotifyRoomTable, looked up by notification id. The static methods build the create and drop
 * SQL once and cache it. On writes, insert first upserts the companion user and room rows and then
 * replaces the main row, while deleteByID removes the companion rows before the main row. On
 * reads, each cursor row becomes a TCNotifyVo, and its user and room are reattached by querying
 * the companion tables on the same database handle. Most statements filter on the login uid from
 * TCChatManager, so rows written under one login are not returned under another.
 */
package com.cynora.thinkchatsdk.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCGroup;
import com.cynora.thinkchatsdk.entity.TCNotifyVo;
import com.cynora.thinkchatsdk.entity.TCUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息通知本地表.
 */
public class TCNotifyTable {

	public static final String TABLE_NAME = "TCNotifyTable";

	/**
	 * Prefix of the table-level key clause, which getCreateTableSQLString closes to give primary
	 * key(id).
	 */
	public static final String PRIMARY_KEY_TYPE = "primary key(";

	/**
	 * 消息id
	 */
	public static final String COLUMN_ID = "id";

	/**
	 * 消息类型
	 */
	public static final String COLUMN_TYPE = "type";

	/**
	 * 扩展字段
	 */
	public static final String COLUMN_EXTEND = "extend";

	/**
	 * 显示内容
	 */
	public static final String COLUMN_CONTENT = "content";

	/**
	 * 用户id
	 */
	public static final String COLUMN_USERID = "userID";

	/**
	 * 房间id
	 */
	public static final String COLUMN_ROOMID = "roomID";

	/**
	 * 消息时间
	 */
	public static final String COLUMN_TIME = "time";

	/**
	 * Stored as an integer, and deleteSame treats 0 as unprocessed.
	 */
	public static final String COLUMN_PROCESSED = "processed";

	/**
	 * 已读|未读
	 */
	public static final String COLUMN_READ_STATE = "read_state";

	/**
	 * Filled from the current login uid on insert, and used as a filter by the queries, updates
	 * and most deletes.
	 */
	public static final String COLUMN_LOGINID = "loginID";

	/**
	 * SQL type names, used as the values of the column map passed to TCSqlHelper.
	 */
	public static final String COLUMN_TEXT_TYPE = "text";

	public static final String COLUMN_INTEGER_TYPE = "integer";

	/**
	 * Built on the first call to getCreateTableSQLString and returned unchanged afterwards.
	 */
	private static String createTableSql = null;

	private static String deleteTableSql = null;

	public TCNotifyTable(SQLiteDatabase db) {
		this.database = db;
	}

	/**
	 * The companion user and room tables this class creates get this same handle, so their
	 * statements run on the same database.
	 */
	private SQLiteDatabase database;

	/**
	 * 获取创建表sql.
	 */
	public static String getCreateTableSQLString() {
		// The map and the SQL are built only while the cache is null, and later calls return the
		// stored string.
		if (createTableSql == null) {
			Map<String, String> dict = new HashMap<String, String>();
			dict.put(COLUMN_ID, COLUMN_TEXT_TYPE);
			dict.put(COLUMN_TYPE, COLUMN_INTEGER_TYPE);
			dict.put(COLUMN_CONTENT, COLUMN_TEXT_TYPE);
			dict.put(COLUMN_USERID, COLUMN_TEXT_TYPE);
			dict.put(COLUMN_ROOMID, COLUMN_TEXT_TYPE);
			dict.put(COLUMN_TIME, COLUMN_INTEGER_TYPE);
			dict.put(COLUMN_READ_STATE, COLUMN_INTEGER_TYPE);
			dict.put(COLUMN_PROCESSED, COLUMN_INTEGER_TYPE);
			dict.put(COLUMN_USERID, COLUMN_TEXT_TYPE);
			dict.put(COLUMN_EXTEND, COLUMN_TEXT_TYPE);
			dict.put(COLUMN_LOGINID, COLUMN_TEXT_TYPE);

			// The key is id alone, so a notification id can exist in only one row whatever the
			// login, and insert relies on this when it deletes by id before inserting.
			createTableSql = TCSqlHelper.formCreateTableSqlString(TABLE_NAME, dict, PRIMARY_KEY_TYPE + COLUMN_ID + ")");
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
	 * 删除消息.
	 */
	public boolean delete(TCNotifyVo vo) {
		boolean isOk = false;
		try {
			// Type and time are spliced into the WHERE clause as quoted literals, while the login
			// uid and user id are bound, and a row must match all four. The row count from delete
			// is ignored, so true only means no exception was thrown, even when nothing matched.
			database.delete(TABLE_NAME, COLUMN_TYPE + " = '" + vo.getType() + "' AND " + COLUMN_LOGINID + "=? AND "
					+ COLUMN_USERID + "=? AND " + COLUMN_TIME + "='" + vo.getTime() + "'",
					new String[] { String.valueOf(TCChatManager.getInstance().getLoginUid()), String.valueOf(vo.getUserId()) });
			isOk = true;
		}
		catch (Exception ignored) {}
		return isOk;
	}

	/**
	 * 删除消息
	 */
	public boolean deleteByID(TCNotifyVo vo) {
		boolean isOk = false;
		try {
			// Companion rows go first, and each is skipped when the vo carries no user or room
			// object.
			TCNotifyUserTable notifyUserTable = new TCNotifyUserTable(database);
			TCUser user = vo.getUser();
			if (user != null) {
				notifyUserTable.delete(vo.getNotifyID(), vo.getUser());
			}

			TCNotifyRoomTable notifyRoomTable = new TCNotifyRoomTable(database);
			TCGroup room = vo.getRoom();
			if (room != null) {
				notifyRoomTable.delete(vo.getNotifyID(), vo.getRoom());
			}
			// The main row is matched by notification id and current login.
			database.delete(TABLE_NAME, COLUMN_ID + " = ? AND " + COLUMN_LOGINID + "=?",
					new String[] { String.valueOf(vo.getNotifyID()), String.valueOf(TCChatManager.getInstance().getLoginUid()) });
			isOk = true;
		}
		catch (Exception ignored) {}
		return isOk;
	}

	/**
	 * 删除同一用户同类型的未处理消息.
	 */
	public boolean deleteSame(TCNotifyVo vo) {
		boolean isOk = false;
		try {
			// Only rows with processed 0 are removed, so notifications of this type from this user
			// that were already handled stay.
			database.delete(TABLE_NAME, COLUMN_LOGINID + "=? AND " + COLUMN_USERID + "=? AND " + COLUMN_TYPE
					+ "=" + vo.getType() + " AND " + COLUMN_PROCESSED + "=0",
					new String[] { String.valueOf(TCChatManager.getInstance().getLoginUid()), String.valueOf(vo.getUserId()) });
			isOk = true;
		}
		catch (Exception ignored) {}
		return isOk;
	}

	/**
	 * 插入通知.
	 *
	 * @param vo 通知vo
	 */
	public boolean insert(TCNotifyVo vo) {
		TCNotifyUserTable notifyUserTable = new TCNotifyUserTable(database);
		TCNotifyRoomTable notifyRoomTable = new TCNotifyRoomTable(database);
		// Upsert of user details: the user table's query returns null when no row exists for this
		// notification id, user id and login, which leads to an insert, and otherwise the existing
		// row is updated in place. A blank user id skips this block.
		if (!TextUtils.isEmpty(vo.getUserId())) {
			if (notifyUserTable.query(vo.getNotifyID(), vo.getUserId()) == null) {
				TCUser user = vo.getUser();
				notifyUserTable.insert(vo.getNotifyID(), user);
			}
			else {
				TCUser user = vo.getUser();
				notifyUserTable.update(vo.getNotifyID(), user);
			}

		}

		// Same upsert for room details, chosen by whether a room row exists for this notification
		// id and room id.
		if (!TextUtils.isEmpty(vo.getRoomID())) {
			if (notifyRoomTable.query(vo.getNotifyID(), vo.getRoomID()) == null) {
				notifyRoomTable.insert(vo.getNotifyID(), vo.getRoom());
			}
			else {
				TCGroup room = vo.getRoom();
				notifyRoomTable.update(vo.getNotifyID(), room);
			}

		}

		ContentValues values = new ContentValues();
		values.put(COLUMN_ID, vo.getNotifyID());
		values.put(COLUMN_TYPE, vo.getType());
		values.put(COLUMN_CONTENT, vo.getContent());
		values.put(COLUMN_USERID, vo.getUserId());
		values.put(COLUMN_ROOMID, vo.getRoomID());
		values.put(COLUMN_TIME, vo.getTime());
		values.put(COLUMN_PROCESSED, vo.getProcessed());
		values.put(COLUMN_READ_STATE, vo.getNotifyReadState());
		// The login uid comes from TCChatManager, not from the vo.
		values.put(COLUMN_LOGINID, TCChatManager.getInstance().getLoginUid());
		values.put(COLUMN_EXTEND, vo.getExtendStr());

		boolean isOk = false;

		// Because id is the primary key, an existing row with this id would make insertOrThrow
		// fail with a constraint error, so deleting it first turns the insert into a replace. This
		// delete filters on id only, not on login.
		database.delete(TABLE_NAME, COLUMN_ID + " = ?", new String[] { vo.getNotifyID() });

		try {
			// Only constraint violations are caught and turned into false, and other SQLite errors
			// reach the caller.
			database.insertOrThrow(TABLE_NAME, null, values);
			isOk = true;
		}
		catch (SQLiteConstraintException ignored) {}

		return isOk;
	}

	/**
	 * 查询同一用户同类型的最新消息.
	 *
	 * @return 消息
	 */
	public TCNotifyVo query(TCNotifyVo vo) {
		Cursor cursor = null;
		List<TCNotifyVo> vos = new ArrayList<TCNotifyVo>();
		try {
			// Rows are sorted newest first, so element 0 is the latest notification of this type
			// from this user under the current login.
			cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_LOGINID + "=? AND " + COLUMN_USERID
					+ "=? AND " + COLUMN_TYPE + "=" + vo.getType() + " ORDER BY " + COLUMN_TIME + " DESC ",
					new String[] { String.valueOf(TCChatManager.getInstance().getLoginUid()), String.valueOf(vo.getUserId()) });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int columnIndexID = cursor.getColumnIndex(COLUMN_ID);
					int columnIndexType = cursor.getColumnIndex(COLUMN_TYPE);
					int columnIndexContent = cursor.getColumnIndex(COLUMN_CONTENT);
					int columnIndexUserID = cursor.getColumnIndex(COLUMN_USERID);
					int columnIndexTime = cursor.getColumnIndex(COLUMN_TIME);
					int columnIndexProcessed = cursor.getColumnIndex(COLUMN_PROCESSED);
					int columnIndexRoomID = cursor.getColumnIndex(COLUMN_ROOMID);
					int columnIndexReadState = cursor.getColumnIndex(COLUMN_READ_STATE);
					int columnIndexExtend = cursor.getColumnIndex(COLUMN_EXTEND);

					do {
						TCNotifyVo notifyVo = new TCNotifyVo();
						notifyVo.setType(cursor.getInt(columnIndexType));
						notifyVo.setContent(cursor.getString(columnIndexContent));
						notifyVo.setUserId(cursor.getString(columnIndexUserID));
						notifyVo.setProcessed(cursor.getInt(columnIndexProcessed));
						notifyVo.setTime(cursor.getLong(columnIndexTime));
						notifyVo.setNotifyID(cursor.getString(columnIndexID));
						notifyVo.setRoomID(cursor.getString(columnIndexRoomID));
						notifyVo.setNotifyReadState(cursor.getInt(columnIndexReadState));

						// A blank user or room id skips the companion lookup and leaves that
						// object unset on the vo.
						if (!TextUtils.isEmpty(notifyVo.getUserId())) {
							TCNotifyUserTable userTable = new TCNotifyUserTable(database);
							notifyVo.setUser(userTable.query(notifyVo.getNotifyID(), notifyVo.getUserId()));
						}
						if (!TextUtils.isEmpty(notifyVo.getRoomID())) {
							TCNotifyRoomTable roomTable = new TCNotifyRoomTable(database);
							notifyVo.setRoom(roomTable.query(notifyVo.getNotifyID(), notifyVo.getRoomID()));
							// When a room row is found, its group id replaces the roomID read from
							// the main table.
							if (notifyVo.getRoom() != null) {
								notifyVo.setRoomID(notifyVo.getRoom().getGroupID());
							}
						}
						notifyVo.setExtendStr(cursor.getString(columnIndexExtend));
						vos.add(notifyVo);
					} while (cursor.moveToNext());

					if (vos.size() != 0) {
						return vos.get(0);
					}
				}
			}
		}
		catch (Exception e) {
			// An exception gives null, the same as no match, and the finally block still closes
			// the cursor.
			return null;
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 查询消息.
	 *
	 * @return List
	 */
	@SuppressWarnings("TryFinallyCanBeTryWithResources")
	public List query() {
		Cursor cursor = null;
		List<TCNotifyVo> vos = new ArrayList<TCNotifyVo>();
		try {
			// Returns every notification for the current login, newest first.
			cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_LOGINID + "=? ORDER BY " + COLUMN_TIME
					+ " DESC ", new String[] { String.valueOf(TCChatManager.getInstance().getLoginUid()) });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int columnIndexID = cursor.getColumnIndex(COLUMN_ID);
					int columnIndexType = cursor.getColumnIndex(COLUMN_TYPE);
					int columnIndexContent = cursor.getColumnIndex(COLUMN_CONTENT);
					int columnIndexUserID = cursor.getColumnIndex(COLUMN_USERID);
					int columnIndexTime = cursor.getColumnIndex(COLUMN_TIME);
					int columnIndexProcessed = cursor.getColumnIndex(COLUMN_PROCESSED);
					int columnIndexRoomID = cursor.getColumnIndex(COLUMN_ROOMID);
					int columnIndexReadState = cursor.getColumnIndex(COLUMN_READ_STATE);
					int columnIndexExtend = cursor.getColumnIndex(COLUMN_EXTEND);

					do {
						TCNotifyVo notifyVo = new TCNotifyVo();
						notifyVo.setType(cursor.getInt(columnIndexType));
						notifyVo.setContent(cursor.getString(columnIndexContent));
						notifyVo.setUserId(cursor.getString(columnIndexUserID));
						notifyVo.setProcessed(cursor.getInt(columnIndexProcessed));
						notifyVo.setTime(cursor.getLong(columnIndexTime));
						notifyVo.setTime(cursor.getLong(columnIndexTime));
						notifyVo.setNotifyID(cursor.getString(columnIndexID));
						notifyVo.setRoomID(cursor.getString(columnIndexRoomID));
						notifyVo.setNotifyReadState(cursor.getInt(columnIndexReadState));
						if (!TextUtils.isEmpty(notifyVo.getUserId())) {
							TCNotifyUserTable userTable = new TCNotifyUserTable(database);
							notifyVo.setUser(userTable.query(notifyVo.getNotifyID(), notifyVo.getUserId()));
						}
						if (!TextUtils.isEmpty(notifyVo.getRoomID())) {
							TCNotifyRoomTable roomTable = new TCNotifyRoomTable(database);
							notifyVo.setRoom(roomTable.query(notifyVo.getNotifyID(), notifyVo.getRoomID()));
							if (notifyVo.getRoom() != null) {
								notifyVo.setRoomID(notifyVo.getRoom().getGroupID());
							}
						}
						notifyVo.setExtendStr(cursor.getString(columnIndexExtend));
						vos.add(notifyVo);
					} while (cursor.moveToNext());
				}
				else {
					// No rows gives null rather than an empty list, while an exception returns the
					// rows read before it, so callers must handle null, partial and full results.
					return null;
				}
			}
		}
		catch (Exception e) {
			return vos;
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return vos;
	}

	/**
	 * 查询最新一条消息.
	 */
	public TCNotifyVo queryNewNotify() {
		Cursor cursor = null;
		TCNotifyVo vo = null;
		try {
			// LIMIT 0,1 skips no rows and takes one, the newest by time.
			cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_LOGINID + "=? ORDER BY " + COLUMN_TIME
					+ " DESC LIMIT 0,1", new String[] { String.valueOf(TCChatManager.getInstance().getLoginUid()) });
			if (cursor != null) {
				if (cursor.moveToFirst()) {

					int columnIndexID = cursor.getColumnIndex(COLUMN_ID);
					int columnIndexType = cursor.getColumnIndex(COLUMN_TYPE);
					int columnIndexContent = cursor.getColumnIndex(COLUMN_CONTENT);
					int columnIndexUserID = cursor.getColumnIndex(COLUMN_USERID);
					int columnIndexTime = cursor.getColumnIndex(COLUMN_TIME);
					int columnIndexProcessed = cursor.getColumnIndex(COLUMN_PROCESSED);
					int columnIndexRoomID = cursor.getColumnIndex(COLUMN_ROOMID);
					int columnIndexReadState = cursor.getColumnIndex(COLUMN_READ_STATE);
					int columnIndexExtend = cursor.getColumnIndex(COLUMN_EXTEND);

					TCNotifyVo notifyVo = new TCNotifyVo();
					notifyVo.setType(cursor.getInt(columnIndexType));
					notifyVo.setContent(cursor.getString(columnIndexContent));
					notifyVo.setUserId(cursor.getString(columnIndexUserID));
					notifyVo.setProcessed(cursor.getInt(columnIndexProcessed));
					notifyVo.setTime(cursor.getLong(columnIndexTime));
					notifyVo.setTime(cursor.getLong(columnIndexTime));
					notifyVo.setNotifyID(cursor.getString(columnIndexID));
					notifyVo.setRoomID(cursor.getString(columnIndexRoomID));
					notifyVo.setNotifyReadState(cursor.getInt(columnIndexReadState));
					if (!TextUtils.isEmpty(notifyVo.getUserId())) {
						TCNotifyUserTable userTable = new TCNotifyUserTable(database);
						notifyVo.setUser(userTable.query(notifyVo.getNotifyID(), notifyVo.getUserId()));
					}
					if (!TextUtils.isEmpty(notifyVo.getRoomID())) {
						TCNotifyRoomTable roomTable = new TCNotifyRoomTable(database);
						notifyVo.setRoom(roomTable.query(notifyVo.getNotifyID(), notifyVo.getRoomID()));
						if (notifyVo.getRoom() != null) {
							notifyVo.setRoomID(notifyVo.getRoom().getGroupID());
						}
					}
					notifyVo.setExtendStr(cursor.getString(columnIndexExtend));
					// vo is assigned only after every field and companion lookup has finished, so
					// an exception earlier returns null.
					vo = notifyVo;
				}
			}
		}
		catch (Exception e) {
			return vo;
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return vo;
	}

	/**
	 * 查询未读消息数.
	 *
	 * @return 未读数
	 */
	public int queryUnread() {
		Cursor cursor = null;
		int count = 0;
		try {
			// Counts rows with read_state 0 for the current login. getCount runs only after
			// moveToFirst succeeds, so an empty result, or an exception before that point, leaves
			// count at 0.
			cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_LOGINID + "=? AND " + COLUMN_READ_STATE
					+ "=0", new String[] { String.valueOf(TCChatManager.getInstance().getLoginUid()) });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					count = cursor.getCount();
				}
			}
		}
		catch (Exception e) {
			return count;
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * 更新通知.
	 *
	 * @param vo 通知vo
	 */
	public boolean update(TCNotifyVo vo) {
		// Only processed and read state are written, and content, time and companion rows stay as
		// they are. For example, a vo whose read state is 0 makes its row count again in
		// queryUnread.
		ContentValues values = new ContentValues();
		values.put(COLUMN_PROCESSED, vo.getProcessed());
		values.put(COLUMN_READ_STATE, vo.getNotifyReadState());
		boolean isOk = false;
		try {
			// Matched by id and current login, and the number of rows changed is not checked.
			database.update(TABLE_NAME, values, COLUMN_ID + " = ? AND " + COLUMN_LOGINID + "=?",
					new String[] { String.valueOf(vo.getNotifyID()), String.valueOf(TCChatManager.getInstance().getLoginUid()) });
			isOk = true;
		}
		catch (SQLiteConstraintException ignored) {}
		return isOk;
	}

}
