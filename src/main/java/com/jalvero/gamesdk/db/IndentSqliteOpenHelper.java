/*
 * Opens the SDK's local SQLite database. When the database is first created, it makes two tables:
 * userInfo for saved accounts and indent for recharge orders. One helper is kept per application
 * context, so callers using getInstance share the same database object. onUpgrade does nothing.
 */
package com.jalvero.gamesdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SDK 的本地数据库：保存过的账号（userInfo，列顺序即 UserDao 读取的顺序）和充值订单（indent）
 */
public class IndentSqliteOpenHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "jalvero_sdk.db";
	/**
	 * Raising this number makes existing databases run onUpgrade instead of onCreate.
	 */
	private static final int DB_VERSION = 1;
	public static final String TABLE_INDENT = "indent";
	private static IndentSqliteOpenHelper instance;
	private Context context;

	private IndentSqliteOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	public static synchronized IndentSqliteOpenHelper getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new IndentSqliteOpenHelper(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE userInfo (indent_id INTEGER PRIMARY KEY AUTOINCREMENT, _uid TEXT, "
				+ "username TEXT, usertoken TEXT, usertype INTEGER, nickname TEXT)");
		// indentnum has no unique constraint. IndentDao avoids duplicate rows by checking before
		// it inserts.
		db.execSQL("CREATE TABLE " + TABLE_INDENT + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "indentnum TEXT, money TEXT, status INTEGER, transactiondate TEXT, uid TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
