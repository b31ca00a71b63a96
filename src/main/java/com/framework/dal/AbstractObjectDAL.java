/*
 * Generic SQLite data-access base for records of type E. Subclasses turn a cursor row into an E
 * with parseObject, and an E into column values with mapValues; the shared methods build the SQL
 * around those two. Every read or write first calls open, which reopens the helper's database only
 * when it is closed, and then closes the cursor and calls close, so the connection is closed
 * between calls. Table, column, sort and condition text is concatenated into the SQL, and only
 * single field values are bound with ?. Empty results differ: some list methods return an empty
 * list and others return null.
 */
package com.framework.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.framework.database.DbSQLiteHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractObjectDAL<E> implements IDAL<E> {
	/**
	 * Handle taken from the helper's myDataBase; open refreshes it, so use it only after open.
	 */
	protected SQLiteDatabase database;
	protected DbSQLiteHelper sqlhp;

	public AbstractObjectDAL(Context context) {
		try {
			sqlhp = new DbSQLiteHelper(context);
		} catch (IOException e) {
			// The helper's IOException is rethrown as Android's unchecked SQLException, so
			// creating a subclass needs no checked-exception handling.
			throw new SQLException("Cannot open the database", e);
		}
		database = sqlhp.myDataBase;
	}

	public void open() throws SQLException {
		if (!database.isOpen()) {
			sqlhp.opendatabase();
			// Re-read from the helper so that later queries use whatever handle opendatabase left
			// in myDataBase.
			database = sqlhp.myDataBase;
		}
	}

	public void close() {
		if (database.isOpen()) {
			sqlhp.close();
		}
	}

	public abstract E parseObject(Cursor cursor);

	public abstract ContentValues mapValues(E model);

	// Phương thức lấy tất cả thông tin trong Table
	public List<E> getALL(String tableName) {
		List<E> listObject = new ArrayList<E>();
		Cursor cursor = null;
		try {
			open();
			listObject = new ArrayList<E>();
			// tableName goes straight into the SQL, so it must be a valid table name; no rows
			// yields an empty list, not null.
			cursor = database.rawQuery("SELECT * FROM " + tableName, null);
			while (cursor.moveToNext()) {
				E model = parseObject(cursor);
				listObject.add(model);
			}
		} finally {
			if (cursor != null)
				cursor.close();
			close();
		}
		return listObject;
	}

	public List<E> getALLByAField(String tableName, String fieldName,
			String valueField) {
		List<E> listObject = new ArrayList<E>();
		Cursor cursor = null;
		try {
			open();
			listObject = new ArrayList<E>();
			// Only valueField is bound: ("users", "name", "An") runs SELECT * FROM users WHERE
			// name=? with "An", which is an exact match.
			cursor = database.rawQuery("SELECT * FROM " + tableName + " WHERE "
					+ fieldName + "=?", new String[] { valueField });
			while (cursor.moveToNext()) {
				E model = parseObject(cursor);
				listObject.add(model);
			}
		} finally {
			if (cursor != null)
				cursor.close();
			close();
		}

		return listObject;
	}

	public List<E> getALLBySearchAField(String tableName, String fieldName,
			String valueField) {
		List<E> listObject = null;
		Cursor cursor = null;
		try {
			open();
			listObject = new ArrayList<E>();
			// The value is wrapped in % on both sides for a substring match, so "an" matches
			// "Hoang"; any % or _ inside valueField also acts as a LIKE wildcard.
			cursor = database.rawQuery("SELECT * FROM " + tableName
					+ " WHERE " + fieldName + " LIKE ?",
					new String[] { "%" + valueField + "%" });
			while (cursor.moveToNext()) {
				E model = parseObject(cursor);
				listObject.add(model);
			}
		} finally {
			if (cursor != null)
				cursor.close();
			close();
		}

		return listObject;

	}

	public List<E> getAllByCondition(String tableName, String condition) {
		List<E> listObject = null;
		Cursor cursor = null;
		try {
			open();
			listObject = new ArrayList<E>();
			// condition is raw SQL placed after WHERE, with no bound arguments.
			cursor = database.rawQuery("SELECT * FROM " + tableName
					+ " WHERE " + condition, null);
			while (cursor.moveToNext()) {
				E model = parseObject(cursor);
				listObject.add(model);
			}
		} finally {
			if (cursor != null)
				cursor.close();
			close();
		}
		// Unlike getALL, an empty result is returned as null, so callers must check for null.
		if (listObject.size() == 0) {
			listObject = null;
		}
		return listObject;
	}

	/**
	 * 
	 * Lấy tất cả dữ liệu theo trang
	 */
	public List<E> getAllPage(String tableName, String sortColumn,
			String rowCount, String pageStart) {
		List<E> listObject = null;
		Cursor cursor = null;
		try {
			open();
			listObject = new ArrayList<E>();
			// pageStart is a row offset, not a page number: rowCount "10" and pageStart "20"
			// return rows 21 to 30 in sortColumn order. Both are inserted as text, so they must be
			// numeric.
			cursor = database.rawQuery("SELECT * FROM " + tableName
					+ " ORDER BY " + sortColumn + " LIMIT " + rowCount
					+ " offset " + pageStart, null);
			while (cursor.moveToNext()) {
				E model = parseObject(cursor);
				listObject.add(model);
			}
		} finally {
			if (cursor != null)
				cursor.close();
			close();
		}
		if (listObject.size() == 0) {
			listObject = null;
		}
		return listObject;
	}

	public List<E> getAllPageSearch(String tableName, String fieldName,
			String findString, String sortColumn, String rowCount,
			String pageStart) {

		List<E> listObject = null;
		Cursor cursor = null;
		try {
			open();
			listObject = new ArrayList<E>();

			// Same paging as getAllPage, but only rows whose fieldName contains findString; an
			// empty page returns null.
			cursor = database.rawQuery("SELECT * FROM " + tableName
					+ " WHERE " + fieldName + " LIKE ? ORDER BY "
					+ sortColumn + " LIMIT " + rowCount
					+ " offset " + pageStart,
					new String[] { "%" + findString + "%" });
			while (cursor.moveToNext()) {
				E model = parseObject(cursor);
				listObject.add(model);
			}
		} finally {
			if (cursor != null)
				cursor.close();
			close();
		}
		if (listObject.size() == 0) {
			listObject = null;
		}
		return listObject;
	}

	/*
	 * Lấy 1 đối tượng bằng cách nhập vào câu lệnh truy vấn
	 */
	public E getWithCmd(String sql) {
		E model = null;
		Cursor cursor = null;
		try {
			open();
			cursor = database.rawQuery(sql, null);
			// Each row overwrites model, so the last row of the result is returned, or null if
			// there are none.
			while (cursor.moveToNext()) {
				model = parseObject(cursor);
			}
		} finally {
			if (cursor != null)
				cursor.close();
			close();
		}
		return model;
	}

	public List<E> getAllWithCmd(String sql) {
		List<E> listObject = new ArrayList<E>();
		Cursor cursor = null;
		try {
			open();
			// Runs the SQL exactly as given and returns every row, with an empty list rather than
			// null when nothing matches.
			cursor = database.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				E model = parseObject(cursor);
				listObject.add(model);
			}
		} finally {
			if (cursor != null)
				cursor.close();
			close();
		}
		return listObject;
	}

	/*
	 * Lấy 1 đối tượng khi truyền vào dữ liệu đúng
	 */
	public E getByAField(String tableName, String fieldName, String valueField) {
		E model = null;
		Cursor cursor = null;
		List<E> listObject = new ArrayList<E>();
		try {
			open();
			listObject = new ArrayList<E>();
			cursor = database.rawQuery("SELECT * FROM " + tableName + " WHERE "
					+ fieldName + "=?", new String[] { valueField });
			while (cursor.moveToNext()) {
				model = parseObject(cursor);
				listObject.add(model);
			}
		} finally {
			if (cursor != null)
				cursor.close();
			close();
		}
		// Every matching row is parsed, but only the first is returned; null when none match.
		if (listObject.size() != 0)
			model = listObject.get(0);
		return model;
	}

	/*
	 * Đếm số dòng thỏa điều kiện
	 */
	public int countRow(String tableName, String fieldName, String condition) {
		int number = 0;
		Cursor cursor = null;
		try {
			open();
			// count(fieldName) counts rows whose fieldName is not null; ("orders", "id",
			// "status=1") gives the number of such rows, and 0 is returned if the query yields no
			// row.
			cursor = database.rawQuery("SELECT count(" + fieldName + ") FROM "
					+ tableName + " WHERE " + condition, null);
			while (cursor.moveToNext()) {
				number = cursor.getInt(0);
			}

		} finally {
			if (cursor != null)
				cursor.close();
			close();
		}
		return number;
	}

	/*
	 * Thêm dữ liệu
	 */
	public long add(E model, String tableName) {
		ContentValues cv = mapValues(model);
		long id = 0;
		try {
			open();
			// insert returns the new row id, or -1 when the row cannot be inserted.
			id = database.insert(tableName, null, cv);
		} finally {
			// The ContentValues built by mapValues is emptied once the insert has run.
			cv.clear();
			close();
		}
		return id;
	}

	/*
	 * Xóa dữ liệu
	 */
	public Boolean delete(String tableName, String productID) {
		open();
		// Always matches on a column named id; returns true when at least one row was removed.
		int affectedRows = database.delete(tableName, "id=?",
				new String[] { productID });
		close();
		return affectedRows > 0;
	}

	public Boolean deleteByCondition(String tableName, String condition,
			String[] values) {
		open();
		// condition uses ? placeholders filled from values in order; a null condition deletes
		// every row.
		int affectedRows = database.delete(tableName, condition, values);
		close();
		return affectedRows > 0;
	}

	/*
	 * Lấy 1 đối tượng theo điều kiện
	 */
	public E getByCondition(String tableName, String condition) {
		E model = null;
		List<E> listObject = new ArrayList<E>();
		try {
			open();
			Cursor cursor = database.rawQuery("SELECT * FROM " + tableName
					+ " WHERE " + condition + " LIMIT 1", null);
			while (cursor.moveToNext()) {
				model = parseObject(cursor);
				listObject.add(model);
			}
			if (null != cursor) {
				cursor.close();
			}
		} finally {
			close();
		}
		if (listObject.size() != 0) {
			model = listObject.get(0);
		}
		return model;
	}

	public Boolean update(E model, String tableName, String primarykey) {
		ContentValues cv = mapValues(model);
		int affectedRows = 0;
		try {
			open();
			// As in delete, the row is found by a column named id, with primarykey bound as text;
			// returns true when a row changed.
			affectedRows = database.update(tableName, cv, "id = ?",
					new String[] { String.valueOf(primarykey) });
		} finally {
			cv.clear();
			close();
		}
		return affectedRows > 0;
	}
}
