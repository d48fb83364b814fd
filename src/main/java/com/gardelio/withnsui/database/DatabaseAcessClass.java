/*
 * Wraps one SQLite file, membership_NSUI.sqlite in the app's files directory, behind helper
 * methods that insert, query, update and delete rows. Building an instance runs the inner helper,
 * which copies a prebuilt database out of the app's assets when that file cannot be opened. open()
 * must then be called before any other method, because all of them go through the db field it
 * sets. Many helpers join caller-supplied table and column names into the SQL text, bind only the
 * values as ? arguments, and return a Cursor the caller must close, or null when the query throws.
 */
package com.gardelio.withnsui.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseAcessClass {
	protected SQLiteDatabase db;
	/**
	 * Meant as the order argument of searchForIDAndRearrange and getAllDataInSorted, which append
	 * it verbatim after the ORDER BY column.
	 */
	protected final String ASCENDING_ORDER = "ASC";
	protected final String DSCENDING_ORDER = "DESC";
	protected Context context;
	private String mDbPath;
	/**
	 * These four match SQLite's primary result codes for constraint violation, busy, can't-open
	 * and datatype mismatch.
	 */
	protected int ERROR_SQLITE_CONSTRAINT = 19;
	protected int ERROR_SQLITE_BUSY = 5;
	protected int ERROR_SQLITE_CANTOPEN = 14;
	protected int ERROR_SQLITE_MISMATCH = 20;

	public DatabaseAcessClass(Context context, String Database_name,
			int version) {
		this.context = context;

		// The trailing slash lets the file name be appended directly, as open and the inner helper
		// both do.
		mDbPath = context.getFilesDir().getAbsolutePath() + "/";

		CheckForDb checkForDatasbse = new CheckForDb(context,
				"membership_NSUI.sqlite", null, 1);
		// Runs before open() can be called, so the file is in place first; an IOException while
		// copying surfaces here as an Error thrown out of the constructor.
		checkForDatasbse.createdatabase();
	}

	public void open() throws SQLiteException {
		try {
			if (db != null) {
				// Drops this object's hold on any earlier connection before replacing it, so
				// calling open() twice does not keep two references.
				db.releaseReference();
			}
			db = SQLiteDatabase.openOrCreateDatabase(mDbPath
					+ "membership_NSUI.sqlite", null);
		} catch (SQLiteException ex) {
			// The exception is logged and not passed on, even though the method declares it.
			Log.e("Open database exception caught on open", ex.getMessage());
		}
	}

	public void close() {
		try {
			if (db.isOpen()) {
				db.close();
			}
		} catch (Exception ex) {
			Log.e("Open database exception caught on close", ex.getMessage());
		}
	}

	/**
	 * Returns the new row id, or -1 on any SQL failure, a constraint failure included.
	 * synchronized stops two inserts on the same instance from interleaving.
	 */
	public synchronized long insertValesToDatabase(ContentValues newTaskValue,
			String table_name) {
		long rowId = -1;
		try {
			// A duplicate key here yields -1, so callers must check the result rather than expect
			// an exception.
			rowId = db.insert(table_name, null, newTaskValue);

		} catch (SQLiteConstraintException ex) {
			Log.v("Insert into database exception caught", ex.getMessage());
			rowId = -1;
		} catch (SQLException sqlex) {
			Log.v("Insert into database exception caught", sqlex.getMessage());
			rowId = -1;
		}
		return rowId;
	}

	public synchronized long insertOrUpdateValesToDatabase(
			ContentValues newTaskValue, String table_name) {
		long rowId = -1;
		try {
			// CONFLICT_REPLACE deletes any row that clashes on a unique or primary key and inserts
			// the new one, so the returned id belongs to the fresh row.
			rowId = db.insertWithOnConflict(table_name, null, newTaskValue,
					SQLiteDatabase.CONFLICT_REPLACE);
		} catch (SQLiteConstraintException ex) {
			Log.v("Insert into database exception caught", ex.getMessage());
			rowId = -1;
		} catch (SQLException sqlex) {
			Log.v("Insert into database exception caught", sqlex.getMessage());
			rowId = -1;
		}
		return rowId;
	}

	public Cursor getCursor(String table_name, String[] columns) {
		// No selection, grouping or ordering: every row of the table, with only the given columns,
		// or all columns when columns is null.
		return db.query(table_name, columns, null, null, null, null, null);
	}

	public Cursor getCursorAlphabatically(String table_name,
			String columsname) {
		// COLLATE NOCASE sorts without regard to ASCII case, so "apple" comes before "Banana"
		// instead of after it.
		return db.rawQuery("SELECT * FROM " + table_name + " ORDER BY "
				+ columsname + " COLLATE NOCASE;", null);
	}

	public Cursor getCursorAlphabatically(String table_name,
			String unique_id,String coloumn_name_1, String Ordercolumsname) {
		Cursor c = null;
		try {
			// Only unique_id is bound; the table and both column names go into the SQL text, so
			// they must be valid identifiers.
			String sql = "SELECT * FROM " + table_name + " where "+coloumn_name_1+" = ?"
					+ " ORDER BY " + Ordercolumsname + " COLLATE NOCASE;";
			c = db.rawQuery(sql, new String[] { String.valueOf(unique_id) });
		} catch (Exception ex) {
			Log.v("error to get cursor", ex.getMessage());
		}
		return c;
	}

	public Cursor getCursorAlphabaticallyParliments(String table_name,
			String unique_id, String coloumn_name_1) {
		Cursor c = null;
		try {
			String sql = "SELECT * FROM " + table_name + " where "
					+ coloumn_name_1 + " = ?"
					+ " ORDER BY PARLIAMENT_NAME COLLATE NOCASE;";
			c = db.rawQuery(sql, new String[] { String.valueOf(unique_id) });
		} catch (Exception ex) {
			Log.v("error to get cursor", ex.getMessage());
		}
		return c;
	}

	public Cursor getCursorAlphabaticallyAssembly(String table_name,
			String unique_id_1, String coloumn_name_1, String unique_id_2,
			String coloumn_name_2) {
		Cursor c = null;
		try {
			// Wrapping each value in % turns LIKE into a substring match: "12" matches "3124", and
			// an empty string matches any non-null value.
			String[] args = new String[] { "%" + unique_id_1 + "%",
					"%" + unique_id_2 + "%" };

			String sqlQurey = "SELECT * FROM " + table_name + " WHERE "
					+ coloumn_name_1 + " like ? AND "
					+ coloumn_name_2 + " like ?"
					+ " ORDER BY ASSEMBLY_NAME COLLATE NOCASE;";
			c = db.rawQuery(sqlQurey, args);
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}
		return c;
	}
	public Cursor ExecuteRawQurey(String mQurey) {
		// The caller's SQL runs as given, with no bound arguments and no exception handling here.
		return db.rawQuery(mQurey, null);
	}

	public Cursor searchForID(String table_name, String unique_id,
			String coloumn_name_1) {
		Cursor c = null;
		try {
			String sql = "SELECT * FROM " + table_name + " where "
					+ coloumn_name_1 + " = ?" +
							" ORDER BY " + coloumn_name_1 + " COLLATE NOCASE;";
			c = db.rawQuery(sql, new String[] { String.valueOf(unique_id) });
		} catch (Exception ex) {
			Log.v("error to get cursor", ex.getMessage());
		}
		return c;
	}

	public Cursor searchForID(String table_name, int unique_id,
			String coloumn_name_1) {
		Cursor c = null;
		try {
			String sql = "SELECT * FROM " + table_name + " where "
					+ coloumn_name_1 + " = ?";
			// The int is bound as text; with an INTEGER column, SQLite applies the column's
			// affinity and compares it as a number.
			c = db.rawQuery(sql, new String[] { String.valueOf(unique_id) });
		} catch (Exception ex) {
			Log.v("error to get cursor", ex.getMessage());
		}
		return c;
	}
	public Cursor searchFomTwoTablesDocs(String mDocID) {
		Cursor c = null;
		try {
			// Joins each member contact to its document rows through membership_users_id =
			// MEMBER_CONTACT_ID, keeping only documents with doc_sync_status '0', the given
			// membership_doc_id and a non-null BARCODE. mDocID is placed in the text, not bound,
			// so it must form a valid SQL literal.
			String sql = "SELECT BARCODE,membership_users_id,doc_link,mud.id as id FROM TBL_MEMBER_CONTACT,membership_users_docs mud where doc_sync_status ='0' AND membership_users_id = MEMBER_CONTACT_ID AND membership_doc_id = "+mDocID+
					" AND BARCODE is not null";
			c = db.rawQuery(sql, null);
		} catch (Exception ex) {
			Log.v("error to get cursor", ex.getMessage());
		}
		return c;
	}

	public Cursor searchForIDAndRearrange(String table_name, int unique_id,
			String coloumn_name_1, String OrderCoulmn, String order) {
		Cursor c = null;
		try {
			String sql = "SELECT * FROM " + table_name + " where "
					+ coloumn_name_1 + " = ? ORDER BY "
					+ OrderCoulmn + " " + order;
			c = db.rawQuery(sql, new String[] { String.valueOf(unique_id) });
		} catch (Exception ex) {
			Log.v("error to get cursor", ex.getMessage());
		}
		return c;
	}

	// multi coloum search
		public Cursor searchForID(String table_name, String unique_id_1,
				String coloumn_name_1, String unique_id_2, String coloumn_name_2) {
			Cursor c = null;
			try {
				// Both values get % wildcards, so each column is matched by substring, not by
				// equality as in the int overload below.
				String[] args = new String[] { "%" + unique_id_1 + "%",
						"%" + unique_id_2 + "%" };

				String sqlQurey = "SELECT * FROM " + table_name + " WHERE "
						+ coloumn_name_1 + " like ? AND "
						+ coloumn_name_2 + " like ?";
				c = db.rawQuery(sqlQurey, args);
			} catch (Exception e) {
				Log.v("error to get cursor", e.getMessage());
			}
			return c;
		}

		// multi coloum search
		public Cursor searchForID(String table_name, int unique_id_1,
				String coloumn_name_1, int unique_id_2, String coloumn_name_2) {
			Cursor c = null;
			try {
				// Exact-match form: both ints are compared with =, not LIKE.
				String[] args = new String[] { String.valueOf(unique_id_1),
						String.valueOf(unique_id_2) };

				String sqlQurey = "SELECT * FROM " + table_name + " WHERE "
						+ coloumn_name_1 + " = ? AND "
						+ coloumn_name_2 + " = ?";
				c = db.rawQuery(sqlQurey, args);
			} catch (Exception e) {
				Log.v("error to get cursor", e.getMessage());
			}
			return c;
		}

	public Cursor searchForID(String table_name, String unique_id_1,
			String coloumn_name_1, String unique_id_2, String coloumn_name_2,
			String unique_id_3, String coloumn_name_3) {
		Cursor c = null;
		try {
			// All three conditions are joined with AND, so a row must contain every fragment in
			// its matching column.
			String[] args = new String[] { "%" + unique_id_1 + "%",
					"%" + unique_id_2 + "%", "%" + unique_id_3 + "%" };

			String sqlQurey = "SELECT * FROM " + table_name + " WHERE "
					+ coloumn_name_1 + " like ? AND "
					+ coloumn_name_2 + " like ? AND "
					+ coloumn_name_3 + " like ?";
			c = db.rawQuery(sqlQurey, args);
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}
		return c;
	}

	public Cursor searchPanchyathAlphabitically(String table_name,
			String unique_id_1, String coloumn_name_1, String unique_id_2,
			String coloumn_name_2, String unique_id_3, String coloumn_name_3) {
		Cursor c = null;
		try {
			String[] args = new String[] { "%" + unique_id_1 + "%",
					"%" + unique_id_2 + "%", "%" + unique_id_3 + "%" };

			String sqlQurey = "SELECT * FROM " + table_name + " WHERE "
					+ coloumn_name_1 + " like ? AND "
					+ coloumn_name_2 + " like ? AND "
					+ coloumn_name_3 + " like ?"
					+ " ORDER BY PANCHAYAT_NAME COLLATE NOCASE;";
			c = db.rawQuery(sqlQurey, args);
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}
		return c;
	}

	public Cursor searchForID(String table_name, String unique_id_1,
			String coloumn_name_1, String unique_id_2, String coloumn_name_2,
			String unique_id_3, String coloumn_name_3, String unique_id_4,
			String coloumn_name_4) {
		Cursor c = null;
		try {
			String[] args = new String[] { "%" + unique_id_1 + "%",
					"%" + unique_id_2 + "%", "%" + unique_id_3 + "%",
					"%" + unique_id_4 + "%" };

			String sqlQurey = "SELECT * FROM " + table_name + " WHERE "
					+ coloumn_name_1 + " like ? AND "
					+ coloumn_name_2 + " like ? AND "
					+ coloumn_name_3 + " like ? AND "
					+ coloumn_name_4 + " like ?";
			c = db.rawQuery(sqlQurey, args);
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}
		return c;
	}

	public void execSQL(String SQL) {
		// Runs statements that return no rows; any SQL error propagates to the caller.
		db.execSQL(SQL);
	}

	public Cursor getCursorAtPerticularPosition(Cursor c, int offset) {
		// moveToPosition returns false when offset is out of range, leaving the cursor before the
		// first row or after the last, but the same cursor is returned either way.
		if (c != null)
			c.moveToPosition(offset);
		return c;
	}

	public Cursor getAllDataInSorted(String tableName, String coulmName,
			String order) {
		Cursor c = null;
		try {
			String sqlQurey = "SELECT * FROM " + tableName + " ORDER BY "
					+ coulmName + " " + order;
			c = db.rawQuery(sqlQurey, null);
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}
		return c;
	}

	public Cursor getCountInTable(String tableName) {
		Cursor c = null;
		try {
			// Returns all rows, not a number; the count comes from the cursor's getCount(). Any
			// exception is swallowed, leaving null.
			String sqlQurey = "SELECT * FROM " + tableName;
			c = db.rawQuery(sqlQurey, null);
		} catch (Exception e) {
		}
		return c;
	}

	/**
	 * Returns the string value of the given column in the cursor's current row.
	 */
	protected String getStringAtperticularColumn(Cursor c, String column_name) {
		// getColumnIndex gives -1 for an unknown column, and getString then throws, so the column
		// must exist and the cursor must sit on a row.
		return c.getString(c.getColumnIndex(column_name));
	}

	/**
	 * 
	 * @param table_name
	 *            table where perticular column has to be found ex-
	 *            USER_PROFILE_FIELS
	 * @param column_name
	 *            field for comparing eg -AUS_USER_NAME
	 * @return number of rows updated
	 */
	public int updateValueAtPerticularPosition(String table_name,
			ContentValues value, String column_name, String id_row,
			String[] row_index) {
		String where = "";
		try {
			where = column_name + "= ?";

		} catch (Exception ex) {
		}

		// Returns how many rows matched column_name = id_row, 0 when none did.
		return db.update(table_name, value, where, new String[] { id_row });
	}

	/*
	 * @param tabel_name name of table
	 * 
	 * @param whereCluse colum name
	 * 
	 * @param whereArg colum valuse
	 */
	protected int deleteEntry(String tabel_name, String whereCluse,
			String[] whereArg) {
		try {
			// The clause has one placeholder, so whereArg must hold exactly one value; any failure
			// returns 0, the same as no matching row.
			return db.delete(tabel_name, whereCluse + "=?", whereArg);
		} catch (Exception e) {
			return 0;
		}
	}

	public int deleteTableValues(String tabel_name) {
		try {
			// A null WHERE clause removes every row but keeps the table.
			return db.delete(tabel_name, null, null);
		} catch (Exception e) {
			return 0;
		}
	}

	protected int deleteEntry(String tabel_name, String whereCluse1,
			String whereCluse2, String whereArg1, int whereArg) {
		try {
			// The int argument is bound as text, like the string one, and both conditions must
			// match for a row to be deleted.
			return db.delete(tabel_name, whereCluse1 + " =? AND "
					+ whereCluse2 + " =? ", new String[] { whereArg1,
					String.valueOf(whereArg) });
		} catch (Exception e) {
			e.printStackTrace();
			return 0;

		}
	}

	protected int truncate(String tableName) {
		// Same delete as deleteTableValues, but errors reach the caller instead of becoming 0.
		return db.delete(tableName, null, null);
	}

	protected void endTransation() {
		// Closes the transaction; it commits only if completeTransation was called first,
		// otherwise it rolls back.
		db.endTransaction();
	}

	protected void completeTransation() {
		// Must come after the transaction's writes and before endTransation, with no database work
		// between, for the commit to take place.
		db.setTransactionSuccessful();
	}

	protected void startTransaation() {
		// Begin with this, then call completeTransation and endTransation; each begin needs a
		// matching end.
		db.beginTransaction();
	}

	public boolean isDataExistInTable(String TableName) {
		boolean mExist;
		Cursor cur = db.rawQuery("SELECT count(*) FROM " + TableName, null);
		// count(*) always returns one row, so moveToFirst fails only if the query itself breaks.
		if (cur != null && cur.moveToFirst() && cur.getInt(0) > 0) {
			Log.i(getClass().getName(), "table not empty");
			mExist = true;
		} else {
			Log.i(getClass().getName(), "table is empty");
			mExist = false;
		}
		// Closes the count cursor before the result returns, so no cursor is left open.
		cur.close();

		return mExist;

	}

	public Cursor SelectAllValuesfromTable(String TableName) {
		Cursor c = null;
		try {
			c = db.rawQuery("SELECT * FROM " + TableName, null);
		} catch (Exception ex) {
		}

		return c;
	}

	public Cursor getAllDataInSortedFromSource(String tableName,String mSourceColum,String mSourceColumContent,
			String coulmName, String order) {
		Cursor c = null;
		try {
			String sqlQurey = "SELECT * FROM " + tableName +" WHERE "+mSourceColum +" like ? ORDER BY "
					+ coulmName + " " + order;
			// The value is bound without % wildcards, so it matches the whole column value unless
			// the caller adds them; ASCII case is ignored.
			c = db.rawQuery(sqlQurey, new String[] { String.valueOf(mSourceColumContent) });
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}
		return c;
	}

	/**
	 * Used only to create and check the asset-based database, so its onCreate and onUpgrade leave
	 * the schema untouched.
	 */
	public class CheckForDb extends SQLiteOpenHelper {

		public CheckForDb(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			// Fixed at version 1 with empty callbacks, so the schema comes only from the copied
			// asset.
			super(context, name, factory, version);
				}

		@Override
		public void onCreate(SQLiteDatabase db) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}// onUpgrade

		public void createdatabase() {
			// Existence is tested by opening the files-directory path, the same one open() uses
			// later.
			boolean dbExist = isDataBaseExist();

			if (dbExist) {
			} else {
				// Opening and closing through the helper comes before the copy; the asset is then
				// written to the files-directory path, overwriting any file there.
				this.getReadableDatabase().close();
				try {
					copyDataBase();
				} catch (IOException e) {
					Log.v("log", e.toString());
					// The IOException becomes an unchecked Error, so a failed copy aborts the
					// enclosing constructor.
					throw new Error("Error copying database");
				}
			}// else

		}// create database()

		/* call in createdatabase() */
		private void copyDataBase() throws IOException {
			InputStream myInput = context.getAssets().open(
				"membership_NSUI.sqlite");

			// Path to the just created empty db

			String outFileName = mDbPath + "membership_NSUI.sqlite";
			// Open the empty db as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);
			// transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, ending the loop; each pass writes only the length
			// bytes actually read, so the last partial 1024-byte block is copied exactly.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			Log.v("log", "copy finish");

			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();

		}// copyDataBase()

		private boolean isDataBaseExist() {

			SQLiteDatabase checkDB = null;

			try {
				String mypath = mDbPath + "membership_NSUI.sqlite";
				// Any SQLiteException, whether the file is absent or not a readable database,
				// leaves checkDB null, and createdatabase then copies the asset over it.
				checkDB = SQLiteDatabase.openDatabase(mypath, null,
					SQLiteDatabase.OPEN_READONLY);

			} catch (SQLiteException e) {
			}

			if (checkDB != null) {

				// The handle served only as a probe, so it is closed at once and just its
				// null-ness is returned.
				checkDB.close();

			}

			return checkDB == null ? false : true;

		}// isDataBaseExist
	}// class
}
