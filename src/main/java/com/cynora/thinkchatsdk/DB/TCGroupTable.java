/*
 * Stores group records for the logged-in account in an SQLite table keyed by group ID, group type
 * and login UID. The static methods build the create and drop statements once and cache them for
 * whatever code sets up the database. An instance wraps an open SQLiteDatabase for row work. Every
 * insert, delete, query and update limits its rows to TCChatManager's current login UID, so the
 * same group is kept separately per account. Inserts first delete any matching row, queries map
 * rows back into TCGroup objects, and the two update methods each change a single column.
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

public class TCGroupTable {
	
	public final static String COLUMN_GROUP_ID = "groupid";// 组织ID
	public final static String COLUMN_GROUP_TYPE = "grouptype";// 组织类型
	public final static String COLUMN_CONTENT = "content";// 组织描述
	public final static String COLUMN_GROUP_NAME = "groupName";// 组织名称
	public final static String COLUMN_CREATE_UID = "createUID";// 创建者账号UID
	public final static String COLUMN_CREATE_NAME = "createName";// 创建者昵称
	public final static String COLUMN_CREATE_TIME = "createTime";// 创建时间
	public final static String COLUMN_GROUP_LOGO_SMALL = "logosmall";//logo小图
	public final static String COLUMN_GROUP_LOGO_LARGE = "logolarge";//logo大图
	public final static String COLUMN_GROUP_ROLE= "groupRole";//用户角色
	public final static String COLUMN_GROUP_MENBER_COUNT= "menberCount";//成员数量
	public final static String COLUMN_GROUP_GETMSG= "getMsg";//是否接受推送消息
	public final static String COLUMN_GROUP_IS_JOIN= "isJoin";//是否加入
	public final static String COLUMN_LOGINID = "loginID";// 登录用户
	public final static String TABLE_NAME = "TCGroupTable";// 表名
	public final static String COLUMN_TEXT_TYPE = "text";// 列文本类型
	public final static String COLUMN_INTEGER_TYPE = "integer";// 列整型类型
	public final static String PRIMARY_KEY_TYPE = "primary key(";// 主键类型
	/**
	 * Supplied by the caller and used by every instance method; this class neither opens nor
	 * closes it.
	 */
	private SQLiteDatabase database;// 数据库对象
	/**
	 * Static, so every instance shares it; it stays null until the first call to
	 * getCreateTableSQLString.
	 */
	private static String createTableSql = null;// 创建表SQL
	private static String deleteTableSql = null;// 删除表SQL

	/**
	 * 组件数据表对象构造器
	 * 
	 * @param database
	 *            数据库对象
	 */
	public TCGroupTable(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * 获得组件数据表的创建语句
	 * 
	 * @return 返回创建语句
	 */
	public static String getCreateTableSQLString() {
		// The statement is put together on the first call and the same string is returned
		// afterwards.
		if (createTableSql == null) {
			// Maps each column name to its SQL type; it is handed to TCSqlHelper together with the
			// primary-key clause.
			HashMap paramForMap = new HashMap();
			paramForMap.put(COLUMN_GROUP_ID, COLUMN_TEXT_TYPE);
			paramForMap.put(COLUMN_GROUP_TYPE, COLUMN_INTEGER_TYPE);
			paramForMap.put(COLUMN_CONTENT, COLUMN_TEXT_TYPE);
			paramForMap.put(COLUMN_GROUP_NAME, COLUMN_TEXT_TYPE);
			paramForMap.put(COLUMN_CREATE_UID, COLUMN_TEXT_TYPE);
			paramForMap.put(COLUMN_CREATE_NAME, COLUMN_TEXT_TYPE);
			paramForMap.put(COLUMN_CREATE_TIME, COLUMN_INTEGER_TYPE);
			paramForMap.put(COLUMN_GROUP_LOGO_SMALL, COLUMN_TEXT_TYPE);
			paramForMap.put(COLUMN_GROUP_LOGO_LARGE, COLUMN_INTEGER_TYPE);
			paramForMap.put(COLUMN_GROUP_ROLE, COLUMN_INTEGER_TYPE);
			paramForMap.put(COLUMN_GROUP_MENBER_COUNT, COLUMN_INTEGER_TYPE);
			paramForMap.put(COLUMN_GROUP_GETMSG, COLUMN_INTEGER_TYPE);
			paramForMap.put(COLUMN_GROUP_IS_JOIN, COLUMN_INTEGER_TYPE);
			paramForMap.put(COLUMN_LOGINID, COLUMN_TEXT_TYPE);
			// A group is stored once per grouptype and login.
			String paramForPrimaryKey = PRIMARY_KEY_TYPE + COLUMN_GROUP_ID
					+ "," + COLUMN_GROUP_TYPE + "," + COLUMN_LOGINID + ")";
			createTableSql = TCSqlHelper.formCreateTableSqlString(TABLE_NAME,
					paramForMap, paramForPrimaryKey);
		}
		return createTableSql;
	}

	/**
	 * 获得组件数据表的删除语句
	 * 
	 * @return 返回删除语句
	 */
	public static String getDeleteTableSQLString() {
		// Cached the same way as the create statement.
		if (deleteTableSql == null) {
			deleteTableSql = TCSqlHelper.formDeleteTableSqlString(TABLE_NAME);
		}
		return deleteTableSql;
	}

	// 删除指定组件信息
	public void deleteGroup(String id,int groupType) {
		// Any exception is swallowed, so a failed delete is not reported to insert or any other
		// caller.
		try {
			// groupType is an int and is written straight into the SQL text, while the group ID
			// and login UID are bound as arguments; for example id "g1" with type 2 runs "DELETE
			// FROM TCGroupTable WHERE grouptype=2 AND groupid=? AND loginID=?" with g1 and the
			// current login UID.
			String sql = "DELETE FROM " + "TCGroupTable"
					+ " WHERE grouptype=" + groupType + " AND "+ "groupid=? AND loginID=?";
			database.execSQL(sql, new Object[] { id,
					TCChatManager.getInstance().getLoginUid() });
		} catch (Exception e) {
		}
	}

	// 插入组件信息方法
	public void insert(TCGroup groups,int groupType) {
		// A null or empty group ID skips the whole insert, because the ID is part of the key.
		if(!TextUtils.isEmpty(groups.getGroupID())){
			ContentValues values = new ContentValues();
			// The login UID is read when this runs, so the row is stored under whichever account
			// is logged in at that moment.
			values.put(COLUMN_LOGINID, TCChatManager.getInstance().getLoginUid());
			values.put(COLUMN_GROUP_ID, groups.getGroupID());
			values.put(COLUMN_CONTENT, groups.getGroupDescription());
			values.put(COLUMN_GROUP_NAME, groups.getGroupName());
			// The type comes from the parameter, not from the TCGroup, so one group can be stored
			// under several types.
			values.put(COLUMN_GROUP_TYPE, groupType);
			values.put(COLUMN_CREATE_UID, groups.getCreatorID());
			values.put(COLUMN_CREATE_NAME, groups.getCreatorName());
			values.put(COLUMN_CREATE_TIME, groups.getGroupCreateTime());
			values.put(COLUMN_GROUP_LOGO_SMALL, groups.getGroupLogoSmall());
			values.put(COLUMN_GROUP_LOGO_LARGE, groups.getGroupLogoLarge());
			values.put(COLUMN_GROUP_ROLE, groups.getGroupRole());
			values.put(COLUMN_GROUP_MENBER_COUNT, groups.getGroupMenberCount());
			values.put(COLUMN_GROUP_GETMSG, groups.getGroupGetMsg());
			values.put(COLUMN_GROUP_IS_JOIN, groups.getGroupIsJoin());
			// Deleting first makes the insert act as a replace for the same group, type and login.
			deleteGroup(groups.getGroupID(), groupType);
			try {
				// insertOrThrow raises SQLiteConstraintException on a key clash; it is ignored, so
				// if the delete above failed, the old row stays unchanged.
				database.insertOrThrow(TABLE_NAME, null, values);
			} catch (SQLiteConstraintException e) {
			}
		}
	}

	// 批量插入组件
	public void insert(List list,int groupType) {
		// Copies the raw list into a typed one; any element that is not a TCGroup throws
		// ClassCastException in the loop.
		List<TCGroup> datas= new ArrayList<TCGroup>();
		datas.addAll(list);
		// Each group follows the same steps as the single insert, but with no empty-ID check and
		// with a separate delete and insert per group, not one transaction.
		for (TCGroup groups : datas) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_LOGINID, TCChatManager.getInstance().getLoginUid());
			values.put(COLUMN_GROUP_ID, groups.getGroupID());
			values.put(COLUMN_CONTENT, groups.getGroupDescription());
			values.put(COLUMN_GROUP_NAME, groups.getGroupName());
			values.put(COLUMN_GROUP_TYPE, groupType);
			values.put(COLUMN_CREATE_UID, groups.getCreatorID());
			values.put(COLUMN_CREATE_NAME, groups.getCreatorName());
			values.put(COLUMN_CREATE_TIME, groups.getGroupCreateTime());
			values.put(COLUMN_GROUP_LOGO_SMALL, groups.getGroupLogoSmall());
			values.put(COLUMN_GROUP_LOGO_LARGE, groups.getGroupLogoLarge());
			values.put(COLUMN_GROUP_ROLE, groups.getGroupRole());
			values.put(COLUMN_GROUP_MENBER_COUNT, groups.getGroupMenberCount());
			values.put(COLUMN_GROUP_GETMSG, groups.getGroupGetMsg());
			values.put(COLUMN_GROUP_IS_JOIN, groups.getGroupIsJoin());
			deleteGroup(groups.getGroupID(), groupType);
			try {
				database.insertOrThrow(TABLE_NAME, null, values);
			} catch (SQLiteConstraintException e) {
			}
		}
	}

	// 获得指定组件信息
	public TCGroup query(String roomId, int roomMode) {
		// Filled from the matching row and returned; null is returned instead when nothing matches
		// or the query fails.
		TCGroup tCGroup=new TCGroup();
		Cursor cursor = null;
		try {
			// For roomId "g1" and roomMode 2 this runs "SELECT * FROM TCGroupTable WHERE
			// grouptype=2 AND groupid=? AND loginID=?" with g1 and the login UID.
			cursor = database.rawQuery("SELECT * FROM TCGroupTable WHERE "
					+ "grouptype=" + roomMode + " AND " 
					+ "groupid=? AND " 
					+ "loginID=?", new String[] { roomId,
					TCChatManager.getInstance().getLoginUid() });
			if (cursor != null) {
				// Only the first row is read; because the WHERE clause covers all three key
				// columns, at most one row can match.
				if (cursor.moveToFirst()) {
					int idColumnIndex = cursor.getColumnIndex(COLUMN_GROUP_ID);
					int contentColumnIndex = cursor
							.getColumnIndex(COLUMN_CONTENT);
					int groupNameColumnIndex = cursor
							.getColumnIndex(COLUMN_GROUP_NAME);
					int creatorUIDColumnIndex = cursor
							.getColumnIndex(COLUMN_CREATE_UID);
					int creatorNameColumnIndex = cursor
							.getColumnIndex(COLUMN_CREATE_NAME);
					int  createTimeColumnIndex= cursor
							.getColumnIndex(COLUMN_CREATE_TIME);
					int logoSmallColumnIndex = cursor
							.getColumnIndex(COLUMN_GROUP_LOGO_SMALL);
					int logoLargeColumnIndex = cursor
							.getColumnIndex(COLUMN_GROUP_LOGO_LARGE);
					int groupRoleColumnIndex = cursor
							.getColumnIndex(COLUMN_GROUP_ROLE);
					int groupMenberCountColumnIndex = cursor
							.getColumnIndex(COLUMN_GROUP_MENBER_COUNT);
					int groupGetMsgColumnIndex = cursor
							.getColumnIndex(COLUMN_GROUP_GETMSG);
					int groupIsJoinColumnIndex = cursor
							.getColumnIndex(COLUMN_GROUP_IS_JOIN);
					tCGroup.setGroupID(cursor.getString(idColumnIndex));
					tCGroup.setGroupName(cursor.getString(groupNameColumnIndex));
					tCGroup.setGroupDescription(cursor.getString(contentColumnIndex));
					tCGroup.setGroupCreatorID(cursor
							.getString(creatorUIDColumnIndex));
					tCGroup.setGroupCreatorName(cursor
							.getString(creatorNameColumnIndex));
					// The creation time is read back as a long, matching its integer column.
					tCGroup.setGroupCreateTime(cursor
							.getLong(createTimeColumnIndex));
					tCGroup.setGroupLogoSmall(cursor
							.getString(logoSmallColumnIndex));
					tCGroup.setGroupLogoLarge(cursor
							.getString(logoLargeColumnIndex));
					tCGroup.setGroupRole(cursor
							.getInt(groupRoleColumnIndex));
					tCGroup.setGroupMenberCount(cursor
							.getInt(groupMenberCountColumnIndex));
					tCGroup.setGroupGetMsg(cursor
							.getInt(groupGetMsgColumnIndex));
					tCGroup.setGroupIsJoin(cursor
							.getInt(groupIsJoinColumnIndex));
				} else {
					// No matching row gives null, not an empty TCGroup.
					return null;
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			// Any failure while querying or reading columns also yields null.
			return null;
		} finally {
			// The finally block closes the cursor on every path, including the early null returns.
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return tCGroup;
	}

	// 获得指定组件列表，无记录时返回null
	public List queryList(int roomType) {
		// If the query throws, the exception is swallowed and this list is returned empty or
		// partly filled.
		List list=new ArrayList();
		Cursor cursor = null;
		try {
			// Returns every group of the given type stored for the current login UID, in the order
			// the cursor gives them.
			cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME
					+ " WHERE "+COLUMN_GROUP_TYPE+"=" + roomType + " AND "
					+ COLUMN_LOGINID + "=?",
					new String[] { TCChatManager.getInstance().getLoginUid() });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// Column indexes are looked up once and reused for every row.
					int idColumnIndex = cursor.getColumnIndex(COLUMN_GROUP_ID);
					int contentColumnIndex = cursor
							.getColumnIndex(COLUMN_CONTENT);
					int groupNameColumnIndex = cursor
							.getColumnIndex(COLUMN_GROUP_NAME);
					int creatorUIDColumnIndex = cursor
							.getColumnIndex(COLUMN_CREATE_UID);
					int creatorNameColumnIndex = cursor
							.getColumnIndex(COLUMN_CREATE_NAME);
					int  createTimeColumnIndex= cursor
							.getColumnIndex(COLUMN_CREATE_TIME);
					int logoSmallColumnIndex = cursor
							.getColumnIndex(COLUMN_GROUP_LOGO_SMALL);
					int logoLargeColumnIndex = cursor
							.getColumnIndex(COLUMN_GROUP_LOGO_LARGE);
					int groupRoleColumnIndex = cursor
							.getColumnIndex(COLUMN_GROUP_ROLE);
					int groupMenberCountColumnIndex = cursor
							.getColumnIndex(COLUMN_GROUP_MENBER_COUNT);
					int groupGetMsgColumnIndex = cursor
							.getColumnIndex(COLUMN_GROUP_GETMSG);
					int groupIsJoinColumnIndex = cursor
							.getColumnIndex(COLUMN_GROUP_IS_JOIN);
					// do-while because moveToFirst has already placed the cursor on the first row.
					do {
						TCGroup tCGroup = new TCGroup();
						tCGroup.setGroupID(cursor.getString(idColumnIndex));
						tCGroup.setGroupName(cursor.getString(groupNameColumnIndex));
						tCGroup.setGroupDescription(cursor.getString(contentColumnIndex));
						tCGroup.setGroupCreatorID(cursor
								.getString(creatorUIDColumnIndex));
						tCGroup.setGroupCreatorName(cursor
								.getString(creatorNameColumnIndex));
						tCGroup.setGroupCreateTime(cursor
								.getLong(createTimeColumnIndex));
						tCGroup.setGroupLogoSmall(cursor
								.getString(logoSmallColumnIndex));
						tCGroup.setGroupLogoLarge(cursor
								.getString(logoLargeColumnIndex));
						tCGroup.setGroupRole(cursor
								.getInt(groupRoleColumnIndex));
						tCGroup.setGroupMenberCount(cursor
								.getInt(groupMenberCountColumnIndex));
						tCGroup.setGroupGetMsg(cursor
								.getInt(groupGetMsgColumnIndex));
						tCGroup.setGroupIsJoin(cursor
								.getInt(groupIsJoinColumnIndex));
						list.add(tCGroup);
					} while (cursor.moveToNext());
				} else {
					// With no matching rows the caller gets null, while a failed query gives a
					// list; callers must handle both.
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
	
	/** 更新单个组件 */
	public void updateGroupGetMsg(TCGroup groups,int groupType) {
		// Only the getMsg column is written; the other columns keep their stored values.
		ContentValues values = new ContentValues();
		values.put(COLUMN_GROUP_GETMSG, groups.getGroupGetMsg());
		try {
			// If no row matches the type, ID and login UID, nothing is changed and no row is
			// created; the return count is discarded.
			database.update(TABLE_NAME, values, COLUMN_GROUP_TYPE + "="
					+ groupType + " AND " + COLUMN_GROUP_ID
					+ "=? AND " + COLUMN_LOGINID
					+ "=?", new String[] { groups.getGroupID(),
					TCChatManager.getInstance().getLoginUid() });
		} catch (SQLiteConstraintException e) {
		}
	}
	
	/** 更新单个组件 */
	public void updateGroupName(TCGroup groups,int groupType) {
		ContentValues values = new ContentValues();
		// Same pattern as updateGroupGetMsg, changing only the group name.
		values.put(COLUMN_GROUP_NAME, groups.getGroupName());
		try {
			database.update(TABLE_NAME, values, COLUMN_GROUP_TYPE + "="
					+ groupType + " AND " + COLUMN_GROUP_ID
					+ "=? AND " + COLUMN_LOGINID
					+ "=?", new String[] { groups.getGroupID(),
					TCChatManager.getInstance().getLoginUid() });
		} catch (SQLiteConstraintException e) {
		}
	}
}
