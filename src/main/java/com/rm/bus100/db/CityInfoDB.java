/*
 * Stores and reads the city list in the city_tb table that DBHelper creates, mapping each CityInfo
 * to the cityId, cityName, pinyinPrefix and pinyin columns. saveCityList replaces the whole table,
 * and getCityInfoList rebuilds CityInfo objects from every row. close releases the database opened
 * in the constructor, which delete also uses.
 */
package com.rm.bus100.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rm.bus100.entity.CityInfo;

import java.util.ArrayList;
import java.util.List;

public class CityInfoDB {
	public static final String TABLE_NAME = "city_tb";	
	public static final String KEY_CITY_NAME = "cityName";
	public static final String KEY_CITY_ID = "cityId";
	public static final String KEY_PINYINPREFIX = "pinyinPrefix";
	public static final String KEY_PINYIN = "pinyin";
	
	private DBHelper dbHelper;
	private SQLiteDatabase db;
	
	public CityInfoDB(Context context) {
		dbHelper = new DBHelper(context);
		db = dbHelper.getWritableDatabase();
	}
	
	public void saveCityList(List<CityInfo> cityList){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen())
		{
			// The table is cleared first, so afterwards it holds exactly the given list; an empty
			// list leaves the table empty.
			db.delete(TABLE_NAME, null, null);
			for(CityInfo mCityInfo : cityList){
				ContentValues values = new ContentValues();
				values.put(KEY_CITY_ID, mCityInfo.getCityId());
				values.put(KEY_CITY_NAME,mCityInfo.getCityName());
				values.put(KEY_PINYINPREFIX, mCityInfo.getPinyinPrefix());
				values.put(KEY_PINYIN, mCityInfo.getPinyin());
				// With _id the only key and left unset, replace finds no conflicting row and
				// simply inserts a new one.
				db.replace(TABLE_NAME, null, values);
			}
		}
	}
	
	public List<CityInfo> getCityInfoList(){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<CityInfo> mCityInfoList = new ArrayList<CityInfo>();
		// When the database is not open, the result is an empty list rather than null.
		if(db.isOpen())
		{
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
			while(cursor.moveToNext()){
				String mCityId = cursor.getString(cursor.getColumnIndex(KEY_CITY_ID));
				String mCityName = cursor.getString(cursor.getColumnIndex(KEY_CITY_NAME));
				String mPinyinPrefix = cursor.getString(cursor.getColumnIndex(KEY_PINYINPREFIX));
				String mPinyin = cursor.getString(cursor.getColumnIndex(KEY_PINYIN));
				CityInfo mCityInfo = new CityInfo();
				mCityInfo.setCityId(mCityId);
				mCityInfo.setCityName(mCityName);
				mCityInfo.setPinyinPrefix(mPinyinPrefix);
				mCityInfo.setPinyin(mPinyin);
				mCityInfoList.add(mCityInfo);
			}
			cursor.close();
		}
		return mCityInfoList;
	}
	
	public void close()
	{
		db.close();
		dbHelper.close();
	}

    public void delete() {

        db.delete(TABLE_NAME, null, null);


    }
}
