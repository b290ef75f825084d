/*
 * Keeps the recent start-to-destination route history in history_tb. A route is identified by its
 * start and destination names. saveHistoryInfo checks for a match through getHistoryInfo and
 * removes it with deleteHistoryInfo before inserting, so each route appears once and the latest
 * save carries the highest _id. getHistoryInfoList then reads routes newest first, at most 12 of
 * them. The start fields go through HistoryInfo setters, while the destination uses the public
 * endPortId and endPortName fields.
 */
package com.rm.bus100.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rm.bus100.entity.HistoryInfo;

import java.util.ArrayList;
import java.util.List;

public class HistoryInfoDB {
	public static final String TABLE_NAME = "history_tb";
	public static final String KEY_START_CITY_ID = "startCityId";
	public static final String KEY_START_CITY_NAME = "startCityName";
	public static final String KEY_DESTINATION_CITY_ID = "destinationCityId";
	public static final String KEY_DESTINATIONCITYNAME = "destinationCityName";

	private DBHelper dbHelper;
	private SQLiteDatabase db;

	public HistoryInfoDB(Context context) {
		dbHelper = new DBHelper(context);
		db = dbHelper.getWritableDatabase();
	}

	// 保存历史记录
	public synchronized Integer saveHistoryInfo(HistoryInfo mHistoryInfo) {

		// Stays -1 when the database is not open, so callers can tell that no row was written.
		int last_insert_rowid = -1;
		// Deleting and reinserting, rather than updating in place, moves a repeated route to the
		// top of the history list.
		if (getHistoryInfo(mHistoryInfo) != null) {
			deleteHistoryInfo(mHistoryInfo);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		if (db.isOpen()) {

			ContentValues values = new ContentValues();

			values.put(KEY_START_CITY_ID, mHistoryInfo.getStartCityId());
			values.put(KEY_START_CITY_NAME, mHistoryInfo.getStartCityName());
			values.put(KEY_DESTINATION_CITY_ID, mHistoryInfo.endPortId);
			values.put(KEY_DESTINATIONCITYNAME, mHistoryInfo.endPortName);
			values.put(KEY_DESTINATIONCITYNAME, mHistoryInfo.endPortName);

			db.insert(TABLE_NAME, null, values);

			// last_insert_rowid() reports the row id of the insert just made on this connection;
			// for a table with an INTEGER PRIMARY KEY, that is the new _id.
			Cursor mCursor = db.rawQuery(
					"select last_insert_rowid() from history_tb", null);

			if (mCursor.moveToFirst())
				last_insert_rowid = mCursor.getInt(0);

			mCursor.close();

		}
		return last_insert_rowid;

	}

	public List<HistoryInfo> getHistoryInfoList() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		List<HistoryInfo> mHistoryInfoList = new ArrayList<HistoryInfo>();

		if (db.isOpen()) {
			// Newest first by _id and capped at 12 rows; older rows stay stored but are not
			// returned.
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
					+ " order by _id desc limit 12", null);
			while (cursor.moveToNext()) {
				String startCityId = cursor.getString(cursor
						.getColumnIndex(KEY_START_CITY_ID));
				String startCityName = cursor.getString(cursor
						.getColumnIndex(KEY_START_CITY_NAME));
				String destinationCityId = cursor.getString(cursor
						.getColumnIndex(KEY_DESTINATION_CITY_ID));
				String destinationCityName = cursor.getString(cursor
						.getColumnIndex(KEY_DESTINATIONCITYNAME));

				HistoryInfo mHistoryInfo = new HistoryInfo();

				mHistoryInfo.setStartCityId(startCityId);
				mHistoryInfo.setStartCityName(startCityName);
				mHistoryInfo.endPortId = destinationCityId;
				mHistoryInfo.endPortName = destinationCityName;
				mHistoryInfoList.add(mHistoryInfo);
			}
			cursor.close();
		}

		return mHistoryInfoList;
	}

	public HistoryInfo getHistoryInfo(HistoryInfo mHistoryInfo1) {
		HistoryInfo mHistoryInfo = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Matches by start and destination names only, ignoring the ids. Only the first matching
		// row is read, and null is returned when none matches.
		Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
				+ " where startCityName =? and destinationCityName =?",
				new String[] { mHistoryInfo1.getStartCityName(),
						mHistoryInfo1.endPortName });
		if (cursor.moveToFirst()) {

			mHistoryInfo = new HistoryInfo();
			String startCityId = cursor.getString(cursor
					.getColumnIndex(KEY_START_CITY_ID));
			String startCityName = cursor.getString(cursor
					.getColumnIndex(KEY_START_CITY_NAME));
			String destinationCityId = cursor.getString(cursor
					.getColumnIndex(KEY_DESTINATION_CITY_ID));
			String endPortName = cursor.getString(cursor
					.getColumnIndex(KEY_DESTINATIONCITYNAME));
			mHistoryInfo.setStartCityId(startCityId);
			mHistoryInfo.setStartCityName(startCityName);
			mHistoryInfo.endPortName = endPortName;
			mHistoryInfo.endPortId = destinationCityId;
			cursor.close();
			db.close();
		} else {
			cursor.close();
		}

		return mHistoryInfo;
	}

	public void deleteHistoryInfo(HistoryInfo mHistoryInfo) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {

			// Removes every row with the same start and destination names, so any duplicates are
			// cleared together.
			db.delete(TABLE_NAME,
					"startCityName = ? and destinationCityName =?",
					new String[] { mHistoryInfo.getStartCityName(),
							mHistoryInfo.endPortName });

		}
	}

	/**
	 * Closes the connection opened by the constructor, along with the helper.
	 */
	public void close() {
		db.close();
		dbHelper.close();
	}
}
