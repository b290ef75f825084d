/*
 * Stores per-thread download progress in a local SQLite table, keyed by download path and thread
 * ID, so an interrupted multi-threaded download can resume. Each method is synchronized on the
 * store and opens the database through the one helper. getData reads the lengths back as a map,
 * save inserts a row for each thread, update rewrites the length of matching rows, and delete
 * removes every row for a path.
 */
package com.rm.bus100.utils.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载记录：每个下载路径下各线程已下载的长度，用于断点续传
 */
public class DownloadStore {
	private static final String DATABASE_NAME = "download.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_NAME = "filedownlog";
	private static final String KEY_PATH = "downpath";
	private static final String KEY_THREAD_ID = "threadid";
	private static final String KEY_LENGTH = "downlength";

	private SQLiteOpenHelper dbHelper;

	public DownloadStore(Context context) {
		dbHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// No uniqueness is declared on (path, thread ID), so save adds new rows on every
				// call, even for a thread that already has one.
				db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
						+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ KEY_PATH + " TEXT, "
						+ KEY_THREAD_ID + " INTEGER, "
						+ KEY_LENGTH + " INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// An upgrade drops the table, and with it all saved progress.
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
				onCreate(db);
			}
		};
	}

	/**
	 * 读取某下载路径各线程已下载的长度
	 * @param path 下载路径
	 * @return key 为线程ID，value 为该线程已下载的长度；没有记录时为空表
	 */
	public synchronized Map<Integer, Integer> getData(String path) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map<Integer, Integer> data = new HashMap<Integer, Integer>();
		Cursor cursor = db.query(TABLE_NAME, new String[] { KEY_THREAD_ID, KEY_LENGTH },
				KEY_PATH + " = ?", new String[] { path }, null, null, null);
		try {
			while (cursor.moveToNext()) {
				// If a thread has several rows, the one read last wins in the map.
				data.put(cursor.getInt(0), cursor.getInt(1));
			}
		} finally {
			cursor.close();
		}
		return data;
	}

	/**
	 * 保存各线程已下载的长度
	 * @param path 下载路径
	 * @param map key 为线程ID，value 为已下载的长度
	 */
	public synchronized void save(String path, Map<Integer, Integer> map) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A single transaction means either all the thread rows are written or none are.
		db.beginTransaction();
		try {
			for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
				ContentValues values = new ContentValues();
				values.put(KEY_PATH, path);
				values.put(KEY_THREAD_ID, entry.getKey());
				values.put(KEY_LENGTH, entry.getValue());
				db.insert(TABLE_NAME, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 更新某线程已下载的长度
	 */
	public synchronized void update(String path, int threadId, int downLength) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_LENGTH, downLength);
		// This only changes rows that already exist; if there is no row for this path and thread,
		// nothing is written.
		db.update(TABLE_NAME, values, KEY_PATH + " = ? and " + KEY_THREAD_ID + " = ?",
				new String[] { path, String.valueOf(threadId) });
	}

	/**
	 * 下载完成后删除该路径的下载记录
	 */
	public synchronized void delete(String path) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// This removes every thread's row for the path, so the next getData returns an empty map.
		db.delete(TABLE_NAME, KEY_PATH + " = ?", new String[] { path });
	}
}
