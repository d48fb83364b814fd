/*
 * Keeps one SQLiteDatabase handle on a bundled metadata database and offers thin query, insert,
 * update, delete and transaction helpers over it. Constructing the class runs the nested helper
 * synchronously: it compares a version number kept in default SharedPreferences with the expected
 * one, deletes the platform database file when they differ, and, if that file is absent, recreates
 * it and copies the asset into the app's files directory. open() has to run before any method that
 * touches db, and close() ends that handle. Table, column and sort names are spliced straight into
 * SQL and only values are bound, and most cursor methods log an error and return null instead of
 * throwing.
 */
package com.gardelio.withnsui.database.metadata;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.gardelio.withnsui.model.DatabaseTableModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseAcessClassMetaData { 

	 protected  Context context;
	 /**
	  * Files directory with a trailing slash, so the file name is appended directly; open() and
	  * copyDataBase() both build their path from it.
	  */
	 private String mDbPath;
	 /**
	  * Null until open() succeeds; every query and write method dereferences it.
	  */
	 protected  SQLiteDatabase db;
	 /**
	  * Intended as the order argument of searchForIDAndRearrange and getAllDataInSorted, which
	  * splice it after ORDER BY.
	  */
	 protected final String ASCENDING_ORDER = "ASC";
	 protected final String DSCENDING_ORDER = "DESC";
	 
	 protected  int ERROR_SQLITE_CONSTRAINT = 19; 
	 protected  int ERROR_SQLITE_BUSY = 5; 
	 protected  int ERROR_SQLITE_CANTOPEN = 14;
	 protected  int ERROR_SQLITE_MISMATCH = 20;

	public DatabaseAcessClassMetaData(Context context, String Database_name, int version)
	{
		this.context = context; 
		mDbPath =  context.getFilesDir().getAbsolutePath() + "/";
		 // The helper's constructor does all checking and copying before returning; the instance
		 // itself is not kept.
		 new CheckForDb(context, "metadata_NSUI.sqlite", null, DatabaseTableModel.VERSION_NO_META);
	}
	public void open() throws SQLiteException {
        try {
        	// releaseReference() drops this object's hold on the previous handle, which closes
        	// when its reference count reaches zero, so calling open() again does not leave it
        	// open.
        	if(db!=null)
        		db.releaseReference();
        	
            // Opens the copy in the files directory, the same place copyDataBase() writes, not the
            // platform database path that the helper checks.
            db = SQLiteDatabase.openOrCreateDatabase(mDbPath+"metadata_NSUI.sqlite", null);
        } catch (SQLiteException e) {
            // The failure is only logged; db keeps its earlier value, null on a first call, so the
            // error shows up at the next use.
            Log.e("Open database exception caught on open", e.getMessage());
        }
    } 
	public void close() {
        try {
        	// If open() was never called, db is null and the resulting NullPointerException is
        	// caught and logged here.
        	if(db.isOpen())
        		db.close();
        } catch (Exception e) {
            Log.e("Open database exception caught on close", e.getMessage());
        }
    }
	
	/**
	 * Returns the new row id, or -1 on any SQL failure, a constraint failure included.
	 */
	public synchronized long insertValesToDatabase(ContentValues newTaskValue, String table_name){
		long id;
		try 
		{
			id = db.insert(table_name, null,  newTaskValue);
		} 
		catch (SQLiteConstraintException e)
		{
			// SQLiteConstraintException extends SQLException, so this handler must come before the
			// general one to compile; both give the same -1.
			Log.v("Insert into database exception caught", e.getMessage()); 
			id= -1; 
		}
		catch (SQLException e)
		{
			Log.v("Insert into database exception caught", e.getMessage());
			id= -1; 
		}
		return id; 
	}
	
	/**
	 * Only this method and insertValesToDatabase are synchronized, on this instance; the other
	 * methods take no lock.
	 */
	public synchronized long insertOrUpdateValesToDatabase(ContentValues newTaskValue, String table_name){
		long id;
		try 
		{
			// CONFLICT_REPLACE: a row that clashes on a
			// unique key is deleted and the new row inserted, so its row id can change.
			id = db.insertWithOnConflict(table_name, null,  newTaskValue,SQLiteDatabase.CONFLICT_REPLACE);
		} 
		catch (SQLiteConstraintException e)
		{
			Log.v("Insert into database exception caught", e.getMessage()); 
			id= -1; 
		}
		catch (SQLException e)
		{  
			Log.v("Insert into database exception caught", e.getMessage());
			id= -1; 
		}
		
		return id; 
	}
	public Cursor getCursor(String table_name, String colums[]) {
	
		// A null column array returns every column; the null selection returns every row.
		return db.query(table_name ,colums,null, null, null, null,null);
	}
	public Cursor getCursorAlphabatically(String table_name,String columsname) {
		
		// NOCASE sorts ASCII text case-insensitively, so "apple" comes before "Banana", whereas
		// binary order would put "Banana" first.
		return db.rawQuery("SELECT * FROM " + table_name + " ORDER BY " +columsname+" COLLATE NOCASE;", null);
	}
	
	public Cursor getCursorAlphabatically(String table_name,String unique_id,String coloumn_name_1, String Ordercolumsname) {
		Cursor c = null;
		
		try {
			// Exact match on one column through a bound value; an unknown table or column is
			// logged and yields null.
			String sql = "SELECT * FROM " + table_name + " where " + coloumn_name_1 + " = ? ORDER BY " +Ordercolumsname+" COLLATE NOCASE;";
			c =db.rawQuery(sql, new String[]{unique_id});
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}

		return c;
	}
	public Cursor getCursorAlphabaticallyParliments(String table_name,String unique_id,String coloumn_name_1) {
		Cursor c = null;
		
		try {
			// The sort column is fixed, so the table must have PARLIAMENT_NAME or the query fails
			// and null is returned.
			String sql = "SELECT * FROM " + table_name + " where " + coloumn_name_1 + " = ? ORDER BY PARLIAMENT_NAME COLLATE NOCASE;";
			c =db.rawQuery(sql, new String[]{unique_id});
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}

		return c;
	}
	public Cursor getCursorAlphabaticallyAssembly(String table_name,String unique_id_1,String coloumn_name_1, String unique_id_2,String coloumn_name_2) {
		Cursor c = null;

		try {
			// Each value is wrapped in % for substring matching: "12" matches "12", "112" and
			// "120". An empty value becomes "%%" and matches any non-null text, and a null value
			// becomes "%null%" through string concatenation.
			String[] args = new String[]{"%"+unique_id_1+"%","%"+unique_id_2+"%"};
			String sqlQurey = "SELECT * FROM " + table_name + " WHERE "+coloumn_name_1+" like ? AND "+coloumn_name_2+" like ?"+" ORDER BY ASSEMBLY_NAME COLLATE NOCASE;";
			c =db.rawQuery(sqlQurey, args);
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}

		return c;
	}

	public Cursor ExecuteRawQurey(String mQurey) {

		// Unlike most methods here, exceptions propagate to the caller.
		return db.rawQuery(mQurey, null);
	}
	public Cursor searchForID(String table_name,String unique_id,String coloumn_name_1) {
		Cursor c = null;
		
		try {
			String sql = "SELECT * FROM " + table_name + " where " + coloumn_name_1 + " = ? ORDER BY " + coloumn_name_1+" COLLATE NOCASE;";
			c =db.rawQuery(sql, new String[]{unique_id});
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}

		return c;
	}

	public Cursor searchForIDSort(String table_name,String unique_id,String coloumn_name_1, String coloum_to_sort) {
		Cursor c = null;

		try {
			// Same exact match as searchForID, but the rows are ordered case-insensitively by a
			// different column.
			String sql = "SELECT * FROM " + table_name + " where " + coloumn_name_1 + " = ? ORDER BY " + coloum_to_sort+" COLLATE NOCASE;";
			c =db.rawQuery(sql, new String[]{unique_id});
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}

		return c;
	}
	public Cursor searchForIDSort(String table_name,String unique_id_1,String coloumn_name_1, String unique_id_2,String coloumn_name_2, String coloum_to_sort) {
		Cursor c = null;

		try {
			// Substring match on two columns, as in getCursorAlphabaticallyAssembly, with a
			// caller-chosen sort column.
			String[] args = new String[]{"%"+unique_id_1+"%","%"+unique_id_2+"%"};
			String sqlQurey = "SELECT * FROM " + table_name + " WHERE "+coloumn_name_1+" like ? AND "+coloumn_name_2+" like ?"+" ORDER BY "+coloum_to_sort+" COLLATE NOCASE;";
			c =db.rawQuery(sqlQurey, args);
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}

		return c;
	}
	
	public Cursor searchForID(String table_name,int unique_id,String coloumn_name_1) {
		Cursor c = null;
		
		try {
			String sql = "SELECT * FROM " + table_name + " where " + coloumn_name_1 + " = ?";
			// The int is bound as its decimal text, for example 42 as "42".
			c =db.rawQuery(sql, new String[]{String.valueOf(unique_id)});
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}

		return c;
	}
	
	public Cursor searchFomTwoTablesDocs() {
		Cursor c = null;
		
		try {
			// Joins each document row to its member contact by id and keeps unsynced documents
			// whose member has a barcode; mud.id is aliased so the cursor's "id" column is the
			// document row's id. The unqualified names must each exist in only one of the two
			// tables.
			String sql = "SELECT BARCODE,membership_users_id,doc_link,mud.id as id "
					+ "FROM TBL_MEMBER_CONTACT,membership_users_docs mud where doc_sync_status ='0' "
					+ "AND membership_users_id = MEMBER_CONTACT_ID "
					+ "AND BARCODE is not null";
			c =db.rawQuery(sql, null);
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}

		return c;
	}
	

	public Cursor searchForIDAndRearrange(String table_name,int unique_id,String coloumn_name_1,
			String OrderCoulmn, String order) {
		Cursor c = null;
		
		try {
			// The order is spliced in without NOCASE, so text sorts by binary order: with "ASC",
			// "Zebra" precedes "apple".
			String sql = "SELECT * FROM " + table_name + " where " + coloumn_name_1 + " = ?" 
			+ " ORDER BY "+OrderCoulmn+" "+order;
			c =db.rawQuery(sql, new String[]{String.valueOf(unique_id)});
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}

		return c;
	}


	public Cursor searchForID(String table_name,String unique_id_1,String coloumn_name_1, String unique_id_2,String coloumn_name_2) {
		Cursor c = null;

		try {
			String[] args = new String[]{"%"+unique_id_1+"%","%"+unique_id_2+"%"};
			// No ORDER BY, so row order is whatever SQLite returns.
			String sqlQurey = "SELECT * FROM " + table_name + " WHERE "+coloumn_name_1+" like ? AND "+coloumn_name_2+" like ?";
			c =db.rawQuery(sqlQurey, args);
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}

		return c;
	}

	/**
	 * Unlike the String overload, the int ids are matched exactly.
	 */
	public Cursor searchForID(String table_name,int unique_id_1,String coloumn_name_1, int unique_id_2,String coloumn_name_2) {
		Cursor c = null;

		try {
			// Exact match, so 12 does not match 112 as it would in the substring overload.
			String[] args = new String[]{String.valueOf(unique_id_1),String.valueOf(unique_id_2)};
			String sqlQurey = "SELECT * FROM " + table_name + " WHERE "+coloumn_name_1+" = ? AND "+coloumn_name_2+" = ?";
			c =db.rawQuery(sqlQurey, args);
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}

		return c;
	}

	public Cursor searchForID(String table_name,String unique_id_1,String coloumn_name_1, String unique_id_2,String coloumn_name_2, String unique_id_3,String coloumn_name_3) {
		Cursor c = null;

		try {
			String[] args = new String[]{"%"+unique_id_1+"%","%"+unique_id_2+"%","%"+unique_id_3+"%"};
			// All three substring conditions must hold at once.
			String sqlQurey = "SELECT * FROM " + table_name + " WHERE "+coloumn_name_1+" like ? AND "+coloumn_name_2+" like ? AND "+coloumn_name_3+" like ?";
			c =db.rawQuery(sqlQurey, args);
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}

		return c;
	}
	public Cursor searchPanchyathAlphabitically(String table_name,String unique_id_1,String coloumn_name_1, String unique_id_2,String coloumn_name_2, String unique_id_3,String coloumn_name_3) {
		Cursor c = null;

		try {
			String[] args = new String[]{"%"+unique_id_1+"%","%"+unique_id_2+"%","%"+unique_id_3+"%"};
			// Same three-way substring match, sorted by the fixed PANCHAYAT_NAME column, which the
			// table must have.
			String sqlQurey = "SELECT * FROM " + table_name + " WHERE "+coloumn_name_1+" like ? AND "+coloumn_name_2+" like ? AND "+coloumn_name_3+" like ?"+" ORDER BY PANCHAYAT_NAME COLLATE NOCASE;";
			c =db.rawQuery(sqlQurey, args);
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}

		return c;
	}

	public Cursor searchForID(String table_name,String unique_id_1,String coloumn_name_1, String unique_id_2,String coloumn_name_2, String unique_id_3,String coloumn_name_3,String unique_id_4,String coloumn_name_4) {
		Cursor c = null;

		try {
			String[] args = new String[]{"%"+unique_id_1+"%","%"+unique_id_2+"%","%"+unique_id_3+"%","%"+unique_id_4+"%"};
			// Four substring conditions joined by AND.
			String sqlQurey = "SELECT * FROM " + table_name + " WHERE "+coloumn_name_1+" like ? AND "+coloumn_name_2+" like ? AND "+coloumn_name_3+" like ? AND "+coloumn_name_4+" like ?";
			c =db.rawQuery(sqlQurey, args);
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}

		return c;
	}
	public void execSQL(String SQL){
		// Returns nothing and lets any SQLException reach the caller.
		db.execSQL(SQL);
	}
	public Cursor getCursorAtPerticularPosition(Cursor c,int offset){
		// The boolean from moveToPosition is discarded; an offset outside 0 to count-1 leaves the
		// cursor before the first row or after the last, such as offset 5 on a 3-row result.
		if(c!=null)
		c.moveToPosition(offset);
		return c;
	}
	
	public Cursor getAllDataInSorted(String tableName, String coulmName, String order) {
		Cursor c = null;
		
		try {
			// No collation clause, so text compares in binary order, and order is spliced
			// unchecked.
			String sqlQurey = "SELECT * FROM " + tableName + " ORDER BY "+coulmName+" "+order;
			c =db.rawQuery(sqlQurey, null);
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}

		return c;
	}
	public Cursor getCountInTable(String tableName) {
		Cursor c = null;
		
		try {
			// Returns every row rather than a number; the count comes from getCount() on the
			// cursor. Any exception is dropped silently and null is returned.
			String sqlQurey = "SELECT * FROM " + tableName ;
			c =db.rawQuery(sqlQurey, null);
		} catch (Exception e) {
		}

		return c;
	}
	protected String getStringAtperticularColumn(Cursor c, String column_name){
		
		// The cursor must sit on a row; a missing column gives index -1 and getString then throws.
		return c.getString(c.getColumnIndex(column_name));
	}
	
	public int updateValueAtPerticularPosition(String table_name,ContentValues Value,String column_name, String id_row,String[] row_index) 
	{
	    // Matches rows whose column equals id_row and returns how many were updated.
	    String where = column_name+"= ?";
	    return db.update(table_name, Value, where, new String[]{id_row});
	}
	
	public int deleteEntry(String tabel_name,String whereCluse,String[] whereArg)
	{
		// "=?" is appended, so whereCluse has to be a single column name and whereArg exactly one
		// value.
		return db.delete(tabel_name,whereCluse+"=?",  whereArg);
	}
	public  int deleteTableValues(String tabel_name)
	{
		// Removes every row but keeps the table.
		return db.delete(tabel_name,null,null);
	}
	
	
	
	protected int deleteEntry(String tabel_name,String whereCluse1,String whereCluse2,String whereArg1, int whereArg){
		int rowsDeleted=0;
		try {
		// Both columns must match; the int is bound as text. On an exception 0 is returned, the
		// same as when nothing matched.
		rowsDeleted=db.delete(tabel_name,whereCluse1+" =? AND "+whereCluse2+" =? ",  new String[]{whereArg1,String.valueOf(whereArg)});
	} catch (Exception e) {
		e.printStackTrace();
	}
		return rowsDeleted;
		
	}
	protected int truncate(String tableName){
		return db.delete(tableName, null,null);
	} 
	protected void endTransation(){
		db.endTransaction();
	}
	protected void completeTransation(){
		db.setTransactionSuccessful();
	}
	/**
	 * endTransation() commits only if completeTransation() ran after this call; otherwise
	 * everything since the begin rolls back.
	 */
	protected void startTransaation() {
		db.beginTransaction();
	}

	public boolean isDataExistInTable(String TableName){
		boolean mExist ;
		// count(*) always returns one row, so the result hinges on its value: 0 gives false and 3
		// gives true. A missing table throws here uncaught.
		Cursor mcursor = db.rawQuery("SELECT count(*) FROM " + TableName, null);
		if (mcursor != null && mcursor.moveToFirst() && mcursor.getInt(0) > 0) {
			
			//Data exist in Table
			mExist = true;
			Log.i(this.getClass().getName(), "table not empty");
		} else {
			
			//Table is empty
			Log.i(this.getClass().getName(), "table is empty");
			mExist = false;
		}
		// Closed before returning, since only the boolean is handed back.
		mcursor.close();
		
		return mExist;
	}
	public Cursor SelectAllValuesfromTable(String TableName) {
		Cursor c = null;
		
		try {
			// Any exception is swallowed without a log and null is returned.
			c = db.rawQuery("SELECT * FROM " + TableName, null);
		} catch (Exception e) {
		}

		return c;
	}

	public Cursor getAllDataInSortedFromSource(String tableName,String mSourceColum,String mSourceColumContent, String coulmName, String order) {
		Cursor c = null;

		try {
			// The value is bound without added %, so unless the caller adds wildcards this is an
			// equality that ignores ASCII case: "abc" matches "ABC".
			String sqlQurey = "SELECT * FROM " + tableName + " WHERE "+mSourceColum+" like ? ORDER BY "+coulmName+" "+order;
			c =db.rawQuery(sqlQurey, new String[]{mSourceColumContent});
		} catch (Exception e) {
			Log.v("error to get cursor", e.getMessage());
		}

		return c;
	}
	/**
	 * Manages the version check and the asset copy. It is an inner class because its methods read
	 * the outer context and mDbPath.
	 */
	public class CheckForDb extends SQLiteOpenHelper {


		/**
		 * Preference key for the version of the last completed copy, stored in the app's default
		 * SharedPreferences.
		 */
		private static final String SP_KEY_DB_VER = "db_ver";
		private int DATABASE_VERSION;
		private String DATABASE_NAME_META;

		public CheckForDb(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
			this.DATABASE_NAME_META = name;
			this.DATABASE_VERSION = version;
			initialize();
		}

		private void initialize() {
			if (databaseExists()) {
				SharedPreferences dbPreferences = PreferenceManager
						.getDefaultSharedPreferences(context);
				// An absent key reads as 1, so with an expected version of 3 and no stored value
				// the file is deleted and the asset copied again.
				int dbVersion = dbPreferences.getInt(SP_KEY_DB_VER, 1);

				if (DATABASE_VERSION != dbVersion) {
					File dbFile = context.getDatabasePath(DATABASE_NAME_META);
					// Deleting the platform file makes the check at the next step treat the
					// database as missing; a failed delete is only logged, and the existing files
					// stay.
					boolean deleted = dbFile.delete();
					if (!deleted) {
						Log.w("MetaDatabase", "Unable to update database");
					}
				}
			}

			// Checked again rather than placed in an else, so that a file deleted just above is
			// recreated on this same run.
			if (!databaseExists()) {
				createdatabaseMeta();
			}
		}



		private boolean databaseExists() {
			File dbFile = context.getDatabasePath(DATABASE_NAME_META);
			return dbFile.exists();
		}

		private void createDatabase() {

			String parentPath = context.getDatabasePath(DATABASE_NAME_META)
					.getParent();
			String path = context.getDatabasePath(DATABASE_NAME_META)
					.getPath();

			File dir = new File(parentPath);
			if (!dir.exists()) {
				if (!dir.mkdir()) {
					Log.w("MetaDatabase",
							"Unable to create database directory");
					return;
				}
			}

			InputStream is = null;
			OutputStream os = null;

			try {
				is = context.getAssets().open(DATABASE_NAME_META);
				os = new FileOutputStream(path);

				byte[] buffer = new byte[1024];
				int length;
				while ((length = is.read(buffer)) > 0) {
					os.write(buffer, 0, length);
				}

				os.flush();

				SharedPreferences dbPreferences = PreferenceManager
						.getDefaultSharedPreferences(context);

				/*
				 * Remember the version of the copied database
				 */
				SharedPreferences.Editor spe = dbPreferences.edit();
				spe.putInt(SP_KEY_DB_VER, DATABASE_VERSION);
				spe.commit();

			} catch (IOException e) {
				e.printStackTrace();
			} finally {

				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}

		}

		/**
		 * Both hooks are empty, so the helper never builds or migrates a schema; version changes
		 * are handled only through the preference and the copy.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {

		}
		
		public void createdatabaseMeta() {
			boolean dbExist = databaseExists();
			if (dbExist == false) {

				// Opening through the helper creates the platform database file, so
				// databaseExists() reports true on later runs; the helper's handle is closed again.
				this.getReadableDatabase().close();
				try {
					copyDataBase();

				} catch (IOException e) {

					Log.v("log", e.toString());
					// An Error is unchecked, so a missing asset or failed write aborts the outer
					// constructor.
					throw new Error("Error copying database");
				}
			}
		}

		/**
		 * Copies the database from the assets folder to the app's files
		 * folder, from where it is opened. This is done by transferring a
		 * byte stream.
		 * */
		private void copyDataBase() throws IOException {
			// Writing to the files directory path replaces any earlier copy, since
			// FileOutputStream truncates an existing file.
			InputStream myInput = context.getAssets().open("metadata_NSUI.sqlite");
			String outFileName = mDbPath + "metadata_NSUI.sqlite";
			OutputStream myOutput = new FileOutputStream(outFileName);

			byte[] buffer = new byte[1024];

			while (true) {
				// read() returns -1 at end of stream, which ends the loop. Each pass writes only
				// the bytes actually read, so the last partial buffer is copied exactly.
				int length = myInput.read(buffer);
				if (length <= 0) {
					break;
				}
				myOutput.write(buffer, 0, length);
			}
			Log.v("log", "copy finish");
			myOutput.flush();
			myOutput.close();
			myInput.close();

			SharedPreferences dbPreferences = PreferenceManager
					.getDefaultSharedPreferences(context);

			/*
			 * Remember the version of the copied database
			 */
			SharedPreferences.Editor spe = dbPreferences.edit();
			// Reached only after the whole copy succeeds, so the stored number belongs to a
			// completed copy; commit() writes it synchronously.
			spe.putInt(SP_KEY_DB_VER, DATABASE_VERSION);
			spe.commit();
		}

		private boolean isDataBaseExist() {
			SQLiteDatabase checkDB = null;
			try {
				String myPath = mDbPath + "metadata_NSUI.sqlite";

				checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

			} catch (SQLiteException e) {
				/**
				 * database doesn't exist yet.
				 */

			}
			if (checkDB != null) {
				checkDB.close();
			}
			return checkDB == null ? false : true;
		}
	
	}
	
}
