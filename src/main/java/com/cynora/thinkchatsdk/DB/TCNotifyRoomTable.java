/*
 * Stores per-account group details attached to notifications, keyed by notification ID, group ID
 * and login UID. The static methods cache the create and drop SQL, and an instance runs row
 * operations on a caller-supplied SQLiteDatabase. Each operation is limited to TCChatManager's
 * current login UID. Only four group fields are kept: ID, name, small logo and description. Insert
 * deletes the matching row first, and the two query methods rebuild partial TCGroup objects from
 * those fields.
 */
package com.cynora.thinkchatsdk.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TCNotifyRoomTable {
	
	public final static String COLUMN_NOTIFY_ID = "notifyID";// 通知ID
	public final static String COLUMN_ID = "id";// 群组ID
	public final static String COLUMN_LOGIN_ID = "loginId";// 登录账号ID
	public final static String COLUMN_ATTACH_NAME = "attachName";// 群组名称
	public final static String COLUMN_SAMLL_FACE = "samlllogo";// 群组小图
	public final static String COLUMN_ATTACH_CONTENT = "attachContent";// 群组描述
	public final static String TABLE_NAME = "TCNotifyRoomTable";// 表名
	public final static String COLUMN_TEXT_TYPE = "text";// 列文本类型
	public final static String COLUMN_INTEGER_TYPE = "integer";// 列整型类型
	public final static String PRIMARY_KEY_TYPE = "primary key(";// 主键类型
	/**
	 * Supplied by the caller; this class neither opens nor closes it.
	 */
	private SQLiteDatabase database;// 数据库对象
	private static String createTableSql = null;// 创建表SQL
	private static String deleteTableSql = null;// 删除表SQL

	/**
	 * 通知群组数据表对象构造器
	 * 
	 * @param database
	 *            数据库对象
	 */
	public TCNotifyRoomTable(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * 获得通知群组数据表的创建语句
	 * 
	 * @return 返回创建语句
	 */
	public static String getCreateTableSQLString() {
		if (createTableSql == null) {
			HashMap paramForMap = new HashMap();
			paramForMap.put(COLUMN_NOTIFY_ID, COLUMN_TEXT_TYPE);
			paramForMap.put(COLUMN_ID, COLUMN_TEXT_TYPE);
			paramForMap.put(COLUMN_LOGIN_ID, COLUMN_TEXT_TYPE);
			paramForMap.put(COLUMN_ATTACH_NAME, COLUMN_TEXT_TYPE);
			paramForMap.put(COLUMN_SAMLL_FACE, COLUMN_TEXT_TYPE);
			paramForMap.put(COLUMN_ATTACH_CONTENT, COLUMN_TEXT_TYPE);
			// The key lets one group appear under many notifications and many accounts, but only
			// once per pair.
			String paramForPrimaryKey = PRIMARY_KEY_TYPE + COLUMN_NOTIFY_ID
					+ "," + COLUMN_ID + "," + COLUMN_LOGIN_ID + ")";
			createTableSql = TCSqlHelper.formCreateTableSqlString(TABLE_NAME,
					paramForMap, paramForPrimaryKey);
		}
		return createTableSql;
	}

	/**
	 * 获得通知群组数据表的删除语句
	 * 
	 * @return 返回删除语句
	 */
	public static String getDeleteTableSQLString() {
		if (deleteTableSql == null) {
			deleteTableSql = TCSqlHelper.formDeleteTableSqlString(TABLE_NAME);
		}
		return deleteTableSql;
	}

	/** 删除指定记录 */
	public void delete(String notify_Id, TCGroup serverAttach) {
		// A null or empty group ID skips the delete; unlike the group table, exceptions here are
		// not caught.
		if(!TextUtils.isEmpty(serverAttach.getGroupID())){
			database.delete(TABLE_NAME, COLUMN_NOTIFY_ID + "=? AND " + COLUMN_ID
					+ "=? AND "
					+ COLUMN_LOGIN_ID + "=?", new String[] { notify_Id,
					serverAttach.getGroupID(),
					TCChatManager.getInstance().getLoginUid() });
		}
	}
	
	/** 插入群组记录 */
	public void insert(String notify_Id, TCGroup serverAttach) {
		// Same guard as delete, so an entry without a group ID is never stored.
		if(!TextUtils.isEmpty(serverAttach.getGroupID())){
			ContentValues values = new ContentValues();
			values.put(COLUMN_ID, serverAttach.getGroupID());
			values.put(COLUMN_NOTIFY_ID, notify_Id);
			values.put(COLUMN_LOGIN_ID, TCChatManager.getInstance().getLoginUid());
			values.put(COLUMN_ATTACH_NAME, serverAttach.getGroupName());
			values.put(COLUMN_SAMLL_FACE, serverAttach.getGroupLogoSmall());
			values.put(COLUMN_ATTACH_CONTENT, serverAttach.getGroupDescription());
			// Deleting first makes the insert replace any row with the same notification, group
			// and login.
			delete(notify_Id, serverAttach);
			try {
				// A key clash still raises SQLiteConstraintException, which is ignored.
				database.insertOrThrow(TABLE_NAME, null, values);
			} catch (SQLiteConstraintException e) {
			}
		}
	}

	/** 查找单个群组记录 */
	public TCGroup query(String notify_ID, String roomId) {
		// Stays null and is what the catch block returns, so a failed query also gives null.
		TCGroup attach = null;
		TCGroup att = new TCGroup();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME
					+ " WHERE " + COLUMN_NOTIFY_ID + "=? AND " + COLUMN_ID
					+ "=? AND " + COLUMN_LOGIN_ID + "=?", new String[] {
					notify_ID, roomId, TCChatManager.getInstance().getLoginUid() });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// Only ID, name, small logo and description are set; every other TCGroup field
					// keeps its default.
					int idColumnIndex = cursor.getColumnIndex(COLUMN_ID);
					int nameColumnIndex = cursor
							.getColumnIndex(COLUMN_ATTACH_NAME);
					int logoColumnIndex = cursor
							.getColumnIndex(COLUMN_SAMLL_FACE);
					int contentColumnIndex = cursor
							.getColumnIndex(COLUMN_ATTACH_CONTENT);
					att.setGroupID(cursor.getString(idColumnIndex));
					att.setGroupName(cursor.getString(nameColumnIndex));
					att.setGroupLogoSmall(cursor.getString(logoColumnIndex));
					att.setGroupDescription(cursor
							.getString(contentColumnIndex));
				} else {
					// No matching row gives null.
					return null;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			return attach;
		} finally {
			// Closes the cursor on every path, including the early returns.
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return att;
	}

	/** 查找多个群组记录，无记录时返回null */
	public List queryList() {
		ArrayList list = new ArrayList();
		Cursor cursor = null;
		try {
			// Lists entries for the current login across all notification IDs; the notification ID
			// itself is not copied into the results.
			cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME
					+ " WHERE " + COLUMN_LOGIN_ID + "=?",
					new String[] { TCChatManager.getInstance().getLoginUid() });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int idColumnIndex = cursor.getColumnIndex(COLUMN_ID);
					int nameColumnIndex = cursor
							.getColumnIndex(COLUMN_ATTACH_NAME);
					int logoColumnIndex = cursor
							.getColumnIndex(COLUMN_SAMLL_FACE);
					int contentColumnIndex = cursor
							.getColumnIndex(COLUMN_ATTACH_CONTENT);
					// do-while because moveToFirst has already placed the cursor on the first row.
					do {
						TCGroup att = new TCGroup();
						att.setGroupID(cursor.getString(idColumnIndex));
						att.setGroupName(cursor.getString(nameColumnIndex));
						att.setGroupLogoSmall(cursor.getString(logoColumnIndex));
						att.setGroupDescription(cursor.getString(contentColumnIndex));
						list.add(att);
					} while (cursor.moveToNext());
				} else {
					// No rows gives null, while a failed query gives the list built so far.
					return null;
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return list;
	}
	
	/** 更新群组记录 */
	public void update(String notify_Id, TCGroup serverAttach) {
		// Changes name, small logo and description of an existing row; nothing is inserted if no
		// row matches.
		if(!TextUtils.isEmpty(serverAttach.getGroupID())){
			ContentValues values = new ContentValues();
			values.put(COLUMN_ATTACH_NAME, serverAttach.getGroupName());
			values.put(COLUMN_SAMLL_FACE, serverAttach.getGroupLogoSmall());
			values.put(COLUMN_ATTACH_CONTENT, serverAttach.getGroupDescription());
			try {
				database.update(TABLE_NAME, values, COLUMN_NOTIFY_ID + "=? AND " + COLUMN_ID
						+ " = ? AND " + COLUMN_LOGIN_ID
						+ "=?", new String[] { notify_Id,
						serverAttach.getGroupID(),
						TCChatManager.getInstance().getLoginUid() });
			} catch (SQLiteConstraintException e) {
			}
		}
	}
}
