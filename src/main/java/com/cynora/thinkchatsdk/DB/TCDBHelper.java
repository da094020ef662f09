/*
 * Opens the SDK's SQLite file through one shared helper and creates the six tables from the
 * statements the table classes build. getInstance keeps a single helper and replaces it only when
 * called from a different application context. A version change runs onUpgrade, which drops all
 * six tables and recreates them empty, so stored messages, sessions, groups and notifications are
 * lost.
 */
package com.cynora.thinkchatsdk.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's local database: messages, sessions, groups and notifications, each row kept under the
 * login uid. One helper per application context.
 */
public class TCDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "thinkchat.db";
	private static final int DB_VERSION = 1;
	private static TCDBHelper instance = null;
	private final Context context;

	private TCDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	public static synchronized TCDBHelper getInstance(Context context) {
		// Compared by reference with the application context, so passing an Activity still reuses
		// the helper built for its application.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new TCDBHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TCMessageTable.getCreateTableSQLString());
		db.execSQL(TCSessionTable.getCreateTableSQLString());
		db.execSQL(TCGroupTable.getCreateTableSQLString());
		db.execSQL(TCNotifyTable.getCreateTableSQLString());
		db.execSQL(TCNotifyUserTable.getCreateTableSQLString());
		db.execSQL(TCNotifyRoomTable.getCreateTableSQLString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(TCMessageTable.getDeleteTableSQLString());
		db.execSQL(TCSessionTable.getDeleteTableSQLString());
		db.execSQL(TCGroupTable.getDeleteTableSQLString());
		db.execSQL(TCNotifyTable.getDeleteTableSQLString());
		db.execSQL(TCNotifyUserTable.getDeleteTableSQLString());
		db.execSQL(TCNotifyRoomTable.getDeleteTableSQLString());
		// The create statements use IF NOT EXISTS, and the drops above run first, so the tables
		// are rebuilt with the current columns.
		onCreate(db);
	}
}
