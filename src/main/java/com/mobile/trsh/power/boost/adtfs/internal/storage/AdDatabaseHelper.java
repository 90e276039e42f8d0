/*
 * SQLite helper that stores AdRecord rows in one table, with the table name, column names and SQL
 * text all taken from decoded strings. insertRecord writes a row, queryRecords builds query text
 * from the table name, the start-hour column, the given type and the show-count column, and
 * clearRecords runs a statement on the table. onCreate builds the table at schema version 1. The
 * public methods are synchronized on the helper instance, and insert and query close the database
 * after use.
 */
package com.mobile.trsh.power.boost.adtfs.internal.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mobile.trsh.power.boost.common.StringDecryptor;

import java.util.ArrayList;

public class AdDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * These are decoded once at class load. Every SQL statement here, and the column lookups in
	 * readRecord, depend on these values.
	 */
	private static final String dbName = StringDecryptor.decode("");
	private static final String tableName = StringDecryptor.decode("");

	public static final String colName = StringDecryptor.decode("");
	public static final String colUrl = StringDecryptor.decode("");
	public static final String colStartHour = StringDecryptor.decode("");
	public static final String colEndHour = StringDecryptor.decode("");
	public static final String colWeight = StringDecryptor.decode("");
	public static final String colShowCount = StringDecryptor.decode("");

	/**
	 * The schema version is 1 and onUpgrade has an empty body, so a change to onCreate takes
	 * effect only when the database file does not yet exist.
	 */
	public AdDatabaseHelper(Context context) {
		super(context, dbName, null, 1);
	}

	/**
	 * Each insert opens the writable database and closes it afterwards. If the database is not
	 * open, nothing is written.
	 */
	public synchronized void insertRecord(AdRecord bean) {
		SQLiteDatabase db = getWritableDatabase();
		if (db.isOpen()) {
			ContentValues row = new ContentValues();
			row.put(colName, bean.name);
			row.put(colUrl, bean.url);
			row.put(colStartHour, bean.startHour);
			row.put(colWeight, bean.weight);
			row.put(colEndHour, bean.endHour);
			row.put(colShowCount, bean.showCount);
			db.insert(tableName, null, row);
			db.close();
		}
	}

	/**
	 * The int type is concatenated into the SQL text. Errors during the query are printed, and the
	 * rows read so far are returned. The database is closed in the finally block.
	 */
	public synchronized ArrayList<AdRecord> queryRecords(int type) {
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<AdRecord> beans = new ArrayList<AdRecord>();
		if (db.isOpen()) {
			String sql = StringDecryptor.decode("")
					+ tableName
					+ StringDecryptor.decode("")
					+ colStartHour
					+ StringDecryptor.decode("")
					+ type
					+ StringDecryptor.decode("")
					+ colShowCount
					+ StringDecryptor.decode("");

			try {
				Cursor c = db.rawQuery(sql, null);
				while (c.moveToNext()) {
					beans.add(readRecord(c));
				}
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
		}
		return beans;
	}

	/**
	 * Column positions are looked up by name on each row, so the query must return every column
	 * named here.
	 */
	private AdRecord readRecord(Cursor c) {
		AdRecord bean = new AdRecord();
		bean.name = c.getString(c.getColumnIndex(colName));
		bean.url = c.getString(c.getColumnIndex(colUrl));
		bean.startHour = c.getInt(c.getColumnIndex(colStartHour));
		bean.endHour = c.getInt(c.getColumnIndex(colEndHour));
		bean.weight = c.getInt(c.getColumnIndex(colWeight));
		bean.showCount = c.getInt(c.getColumnIndex(colShowCount));
		return bean;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = StringDecryptor.decode("")
				+ tableName
				+ StringDecryptor.decode("")
				+ colName
				+ StringDecryptor.decode("")
				+ colUrl
				+ StringDecryptor.decode("")
				+ colStartHour
				+ StringDecryptor.decode("")
				+ colEndHour
				+ StringDecryptor.decode("")
				+ colWeight
				+ StringDecryptor.decode("")
				+ colShowCount
				+ StringDecryptor.decode("")
				+ StringDecryptor.decode("");
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Unlike insert and query, this method leaves the database open after the statement runs.
	 */
	public synchronized void clearRecords() {
		SQLiteDatabase db = getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL(StringDecryptor.decode("") + tableName);
		}
	}
}
