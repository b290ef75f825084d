/*
 * Stores searched start/destination city pairs in the history_tb SQLite table through DBHelper.
 * insertHistory keeps one row per pair of start and destination names by deleting any row that
 * findHistory matches before it inserts. loadHistory returns at most 12 rows, highest _id first.
 * Each method fetches a database handle from the helper and closes it before returning, so no
 * connection stays open between calls. Only insertHistory is synchronized.
 */
package com.rm.bus100.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rm.bus100.db.DBHelper;
import com.rm.bus100.entity.HistoryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录Dao，提供对数据库的操作接口
 * 
 */
public class HistoryDao {

	public static final String TABLE_NAME = "history_tb";// 数据库表名
	public static final String COLUMN_START_CITY_ID = "startCityId";// 起始城市编号字段
	public static final String COLUMN_START_CITY_NAME = "startCityName";// 起始城市名称字段
	public static final String COLUMN_DEST_CITY_ID = "destinationCityId";// 目的城市编号字段
	public static final String COLUMN_DEST_CITY_NAME = "destinationCityName";// 目的城市名称字段

	/**
	 * 历史记录数据库帮助类实例
	 */
	private DBHelper dbHelper;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文对象
	 */
	public HistoryDao(Context context) {
		// Only builds the helper; no database is opened until a method asks for one.
		dbHelper = new DBHelper(context);
	}

	/**
	 * 向历史添加一条记录
	 * 
	 * @param history
	 *            待插入的历史记录
	 */
	public synchronized Integer insertHistory(HistoryInfo history) {
		// Stays -1 when the database is not open or the rowid query returns no row.
		int rowId = -1;
		
		// Matching uses only the start city name and the destination name, not the ids. A pair
		// with the same names but different ids therefore replaces the old row.
		HistoryInfo old = findHistory(history);
		if (old != null) {
			deleteHistory(history);
		}
		
		// findHistory and deleteHistory have already closed their handles, so a writable handle is
		// fetched again here.
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		if (database.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(COLUMN_START_CITY_ID, history.getStartCityId());
			values.put(COLUMN_START_CITY_NAME, history.getStartCityName());
			values.put(COLUMN_DEST_CITY_ID, history.endPortId);
			values.put(COLUMN_DEST_CITY_NAME, history.endPortName);
			values.put(COLUMN_DEST_CITY_NAME, history.endPortName);
			database.insert(TABLE_NAME, null, values);
			// last_insert_rowid() is kept per connection, so it must run on the same database
			// object as the insert. The query returns one row per table row, each with the same
			// value, so only the first row is read.
			Cursor cur = database.rawQuery("select last_insert_rowid() from "
					+ TABLE_NAME, null);
			if (cur.moveToFirst()) {
				rowId = cur.getInt(0);
			}
			cur.close();
			database.close();
		}
		return rowId;
	}

	/**
	 * 从数据库中加载历史记录
	 * 
	 * @return 历史记录列表
	 */
	public List<HistoryInfo> loadHistory() {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		List<HistoryInfo> historyList = new ArrayList<HistoryInfo>();
		if (database.isOpen()) {
			Cursor cursor = database.rawQuery("select * from " + TABLE_NAME
					+ " order by _id desc limit 12", null);
			while (cursor.moveToNext()) {
				String startCityId = cursor.getString(cursor
						.getColumnIndex(COLUMN_START_CITY_ID));
				String startCityName = cursor.getString(cursor
						.getColumnIndex(COLUMN_START_CITY_NAME));
				String endPortId = cursor.getString(cursor
						.getColumnIndex(COLUMN_DEST_CITY_ID));
				String endPortName = cursor.getString(cursor
						.getColumnIndex(COLUMN_DEST_CITY_NAME));
				HistoryInfo history = new HistoryInfo();
				history.setStartCityId(startCityId);
				history.setStartCityName(startCityName);
				history.endPortId = endPortId;
				history.endPortName = endPortName;
				historyList.add(history);
			}
			cursor.close();
			database.close();
		}

		return historyList;
	}

	/**
	 * 查询数据库有无此记录
	 * 
	 * @return 匹配的历史记录，没有则为null
	 */
	public HistoryInfo findHistory(HistoryInfo otherHistory) {
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		HistoryInfo history = null;
		Cursor cursor = database.rawQuery("select * from " + TABLE_NAME
						+ " where startCityName =? and destinationCityName =?",
				new String[] { otherHistory.getStartCityName(),
						otherHistory.endPortName });
		// Only the first matching row is read. Returns null when no row matches.
		if (cursor.moveToFirst()) {
			history = new HistoryInfo();
			String startCityId = cursor.getString(cursor
					.getColumnIndex(COLUMN_START_CITY_ID));
			String startCityName = cursor.getString(cursor
					.getColumnIndex(COLUMN_START_CITY_NAME));
			String endPortId = cursor.getString(cursor
					.getColumnIndex(COLUMN_DEST_CITY_ID));
			String endPortName = cursor.getString(cursor
					.getColumnIndex(COLUMN_DEST_CITY_NAME));
			history.setStartCityId(startCityId);
			history.setStartCityName(startCityName);
			history.endPortName = endPortName;
			history.endPortId = endPortId;
		}
		cursor.close();
		database.close();

		return history;
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		dbHelper.close();

	}

	/**
	 * 删除一条记录
	 * 
	 * @param history
	 *            待删除历史记录
	 */
	public void deleteHistory(HistoryInfo history) {
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		if (database.isOpen()) {
			// Removes every row whose start and destination names both match, whatever its ids.
			database.delete(TABLE_NAME,
					"startCityName = ? and destinationCityName =?",
					new String[] { history.getStartCityName(),
							history.endPortName });
			database.close();
		}
	}

}
