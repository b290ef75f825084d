/*
 * Opens the bus.db SQLite database at schema version 1 and creates its city table and route
 * history table, whose names and columns CityInfoDB and HistoryInfoDB rely on.
 */
package com.rm.bus100.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "bus.db";

	public static final String TABLE_NAME_CITY = "city_tb";
	public static final String CREATE_TABLE_CITY = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_CITY
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "cityName TEXT,"
			+ "cityId TEXT,"
			+ "pinyinPrefix TEXT,"
			+ "pinyin TEXT)";

	public static final String TABLE_NAME_HISTORY = "history_tb";
	public static final String CREAT_TABLE_HOSTORY = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME_HISTORY
			+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "startCityId TEXT,"
			+ "startCityName TEXT,"
			+ "destinationCityId TEXT,"
			+ "destinationCityName TEXT)";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both statements use IF NOT EXISTS, so running them against tables that already exist
		// does nothing.
		db.execSQL(CREATE_TABLE_CITY);
		db.execSQL(CREAT_TABLE_HOSTORY);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops both tables and recreates them empty, so saved cities and
		// history are discarded rather than migrated.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_CITY);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_HISTORY);
		onCreate(db);
	}
}
