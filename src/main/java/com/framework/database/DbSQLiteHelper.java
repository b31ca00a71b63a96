package com.framework.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * Opens the app's database and owns its schema: the files table of saved videos (type 0) and
 * images (type 1). myDataBase is open after construction; close() closes it and opendatabase()
 * opens it again.
 */
public class DbSQLiteHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "videoeditor.db";
	private static final int DB_VERSION = 1;

	public SQLiteDatabase myDataBase;

	public DbSQLiteHelper(Context context) throws IOException {
		super(context, DB_NAME, null, DB_VERSION);
		opendatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS files(id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " name TEXT, files_url TEXT, type INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Points myDataBase at an open writable connection, reopening it after close().
	 */
	public void opendatabase() {
		myDataBase = getWritableDatabase();
	}
}
