/*
 * Stores and reads recharge orders in the indent table through the shared helper. addIndent skips
 * orders with no number and any number already saved, so saving one order again leaves a single
 * row. Queries return one user's orders, optionally filtered by status, ordered either by save
 * order or by transaction time. addIndent and the private query are synchronized on the DAO
 * instance.
 */
package com.jalvero.gamesdk.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalvero.gamesdk.bean.IndentInfo;
import com.jalvero.gamesdk.constants.Constants;
import com.jalvero.gamesdk.db.IndentSqliteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地充值订单记录
 */
public class IndentDao {
	private IndentSqliteOpenHelper helper;

	public IndentDao(Context context) {
		helper = IndentSqliteOpenHelper.getInstance(context);
	}

	/**
	 * 保存一笔订单；没有订单号或已保存过的订单号不再添加
	 */
	public synchronized void addIndent(IndentInfo info) {
		if (info == null || TextUtils.isEmpty(info.getIndentNum())) {
			return;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		// The duplicate check runs first. A match returns before any insert, and the finally block
		// still closes the cursor.
		Cursor cursor = db.query(IndentSqliteOpenHelper.TABLE_INDENT, new String[] { "_id" }, "indentnum = ?",
				new String[] { info.getIndentNum() }, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				return;
			}
		} finally {
			cursor.close();
		}
		ContentValues values = new ContentValues();
		values.put("indentnum", info.getIndentNum());
		values.put("money", info.getMoney());
		values.put("status", info.getStatus());
		values.put("transactiondate", info.getTransactionDate());
		values.put("uid", info.getUid());
		db.insert(IndentSqliteOpenHelper.TABLE_INDENT, null, values);
	}

	/**
	 * 用户的订单，最后保存的在前；status 为 Constants.SELECT_ALL 时不限状态
	 */
	public List<IndentInfo> queryAll(String uid, int status) {
		return query(uid, status, "_id desc");
	}

	/**
	 * 用户的订单，按交易时间从新到旧；status 为 Constants.SELECT_ALL 时不限状态
	 */
	public List<IndentInfo> queryAll2(String uid, int status) {
		// The CAST sorts the text dates numerically. With dates "9" and "100", descending order
		// gives 100 then 9, while plain text order would put 9 first. Rows with equal dates fall
		// back to newest saved first.
		return query(uid, status, "CAST(transactiondate AS INTEGER) desc, _id desc");
	}

	private synchronized List<IndentInfo> query(String uid, int status, String orderBy) {
		List<IndentInfo> list = new ArrayList<IndentInfo>();
		String selection = "uid = ?";
		// A null uid is queried as "", which matches only rows whose uid is the empty string.
		String[] args = new String[] { uid == null ? "" : uid };
		if (status != Constants.SELECT_ALL) {
			selection += " AND status = ?";
			// The status is bound as text. SQLite applies the column's INTEGER affinity when
			// comparing, so status 2 matches a stored 2.
			args = new String[] { args[0], String.valueOf(status) };
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.query(IndentSqliteOpenHelper.TABLE_INDENT, null, selection, args, null, null, orderBy);
		try {
			while (cursor.moveToNext()) {
				IndentInfo info = new IndentInfo();
				// Columns are looked up by name, so the column order in the table does not affect
				// this mapping.
				info.setIndentNum(cursor.getString(cursor.getColumnIndex("indentnum")));
				info.setMoney(cursor.getString(cursor.getColumnIndex("money")));
				info.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				info.setTransactionDate(cursor.getString(cursor.getColumnIndex("transactiondate")));
				info.setUid(cursor.getString(cursor.getColumnIndex("uid")));
				list.add(info);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
