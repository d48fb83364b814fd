/*
 * Reads and writes the app's local membership tables: member contacts, their membership_user_data
 * records, uploaded documents, organisations, source types and a TBL_STREAMS feed. All of it goes
 * through query, insert and update helpers inherited from DatabaseAcessClass. A member is split
 * across two tables. The contact table is matched on its member contact id column, and
 * membership_user_data is matched on membership_user_id. Most member readers and writers touch
 * both tables with the same id. Row updates usually look a row up by some column, read the primary
 * key of the last matching row, then update by that key. Many write methods are synchronized on
 * this instance, while the readers are not.
 */
package com.gardelio.withnsui.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.gardelio.withnsui.model.DatabaseTableModel;
import com.gardelio.withnsui.model.DocumentObjectClass;
import com.gardelio.withnsui.model.Inc_Feed_Object;
import com.gardelio.withnsui.model.KeyValuePairClass;
import com.gardelio.withnsui.model.MemberUser_DataObject;
import com.gardelio.withnsui.model.Member_Object;
import com.gardelio.withnsui.model.Membership_OrganisationsObject;
import com.gardelio.withnsui.model.SourceType_Object;
import com.gardelio.withnsui.model.StausObject;
import com.gardelio.withnsui.utils.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Adds membership-specific queries on top of DatabaseAcessClass and declares no fields of its own,
 * so every method works only through the inherited helpers and the tables they reach.
 */
public class MembershipDatabasseAccessClass extends DatabaseAcessClass {

	/**
	 * Passes the context, database name and version unchanged to the parent constructor; this
	 * class adds no setup of its own.
	 */
	public MembershipDatabasseAccessClass(Context con, String dB_Name,
			int mDatabaseVersion) {
		super(con, dB_Name, mDatabaseVersion);
	}

	/**
	 * Insert into news feeds table
	 */
	public boolean insertToTimeStapTable(ArrayList<Inc_Feed_Object> mArrayList) {
		// rowId holds only the result of the latest insert. A -1 stops the loop, so later items
		// are never written, while rows inserted before it stay in the table. For three items
		// where the second insert returns -1, the first row remains, the third is never tried and
		// the method returns false.
		long rowId = 0;
		// A single ContentValues is reused for every item. Each pass puts the same eight keys
		// again, which replaces the previous item's values, so nothing carries over between rows.
		ContentValues newTaskValue = new ContentValues();
		final int arraySize = mArrayList.size();
		for (int i = 0; i < arraySize; i++) {
			newTaskValue.put("TIME_STAMP",
					mArrayList.get(i).mTimeStamp);
			newTaskValue.put("PHOTO_URL",
					mArrayList.get(i).mPhotoUrl);
			newTaskValue.put("TITLE",
					mArrayList.get(i).mTitle);
			newTaskValue.put("DESCRIPTION",
					mArrayList.get(i).mDescription);
			newTaskValue.put("COMMENTS_COUNT",
					mArrayList.get(i).mCommentsCount);
			newTaskValue.put("COMMENTS",
					mArrayList.get(i).mComments);
			newTaskValue.put("SOURCE",
					mArrayList.get(i).mSource);
			newTaskValue.put("SOURCE_ID",
					mArrayList.get(i).mSource_id);
			rowId = insertValesToDatabase(newTaskValue,
					"TBL_STREAMS");
			// Breaking here keeps rowId at -1, and that is what turns the final result into false.
			if (rowId == -1) {
				break;
			}
		}
		// Returns true for an empty list, since rowId starts at 0 and no insert is tried.
		return (rowId == -1) ? false : true;

	}

	/**
	 * Looks up rows of a caller-named table by a caller-named column and value, but reads
	 * contact-table column names, so that table must carry those columns. Only the names, state
	 * code, email, mobile, barcode, father name and OTP are filled. With several matching rows,
	 * the last row's values remain. A null cursor gives null, while a cursor with no rows gives an
	 * empty Member_Object.
	 */
	public Member_Object GetParticularParticipantValue(String mTableName,
			String ColumeName, String mMemberID) {
		Member_Object cons = new Member_Object();

		Cursor c = searchForID(mTableName, mMemberID, ColumeName);
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					cons.FIRST_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_FIRST_NAME));
					cons.LAST_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_LAST_NAME));
					cons.STATE_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_STATE_CODE));
					cons.EMAIL = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_EMAIL));
					cons.MOBILE1 = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MOBILE1));
					cons.BARCODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BARCODE));
					cons.FATHER_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_FATHER_NAME));
					cons.OTP = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_OTP));

				} while (c.moveToNext());
				c.close();
			}
		} else {
			cons = null;
		}

		return cons;
	}

	/**
	 * Reads only the first row of the contact table, then that member's row of
	 * membership_user_data.
	 */
	public Member_Object GetFirstMemberDetails() {
		Member_Object cons = new Member_Object();

		Cursor c = SelectAllValuesfromTable(DatabaseTableModel.TBL_MEMBER_CONTACT);
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				// MEMBER_CONTACT_ID read here is the key used further down to find this member's
				// membership_user_data row.
				cons.MEMBER_CONTACT_ID = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_CONTACT_ID));
				cons.BARCODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BARCODE));
				cons.FIRST_NAME = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_FIRST_NAME));
				cons.LAST_NAME = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_LAST_NAME));
				cons.STATE_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_STATE_CODE));
				cons.EMAIL = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_EMAIL));
				cons.MOBILE1 = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MOBILE1));
				cons.BARCODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BARCODE));
				cons.ADDRESS = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_ADDRESS));
				cons.PINCODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PINCODE));
				cons.SEX_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_SEX_CODE));
				cons.DOB = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_DOB));
				cons.ASSEMBLY_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_ASSEMBLY_CODE));
				cons.BOOTH_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BOOTH_CODE));
				cons.WARD_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_WARD_CODE));
				cons.MANDALAM_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MANDALAM_CODE));
				cons.CATEGORY_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_CATEGORY_CODE));
				cons.PARLIAMENT_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PARLIAMENT_CODE));
				cons.DISTRICT_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_DISTRICT_CODE));
				cons.COLLEGE_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_COLLEGE_CODE));
				cons.ORGANIZATION_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_ORGANIZATION_CODE));
				cons.CITY = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_CITY));
				cons.PANCHAYAT_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PANCHAYAT_CODE));
				cons.CATEGORY_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_CATEGORY_CODE));
				cons.CASTE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_CASTE));
				cons.VOTER_ID = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_EPIC_VOTER_ID));
				cons.PANCHAYT_NAME = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_WARD_PANCHAYT_NAME));
				cons.BLOCK_CODE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BLOCK));
				cons.PHOTO_LINK = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PHOTO_LINK));
				cons.FATHER_NAME = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_FATHER_NAME));
				cons.UNIVERSITY = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_UNIVERSITY));
				cons.UNIVERSITY_COURSE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_UNIVERSITY_COURSE));
				cons.COURSE_DURATION = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_COURSE_DURATION));

				// ID_CARD and VOTER_PHOTO_ID_LINK are each read inside their own try block. A
				// failure on either leaves that field unset, and the columns after it are still
				// read.
				try {
					cons.ID_CARD = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_ID_CARD));
				} catch (Exception e) {
				}
				try {
					cons.VOTER_PHOTO_ID_LINK = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_VOTER_PHOTO_ID_LINK));
				} catch (Exception e) {
				}
				cons.CREATED_ON = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_CREATED_ON));
				cons.OTP = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_OTP));

				cons.OTP = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_OTP));
				cons.UNIVERSITY = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_UNIVERSITY));
				cons.UNIVERSITY_COURSE = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_UNIVERSITY_COURSE));
				cons.COURSE_DURATION = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_COURSE_DURATION));
				cons.MEMBER_STATUS = c
						.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_STATUS));

				c.close();
			}
			// With an empty contact table the id is null, no row matches and cons carries no
			// status fields.
			c = searchForID("membership_user_data", cons.MEMBER_CONTACT_ID, "membership_user_id");
			if (c != null) {
				c.moveToFirst();
				// Only the first matching user-data row is read. EDIT_STATUS, SYNC_STATUS,
				// PAYMENT_STATUS and VERIFICATION_STATUS come from it, and the sync column is
				// spelled syc_status.
				if (c.moveToFirst()) {
					cons.EDIT_STATUS = c
							.getString(c
									.getColumnIndex("edit_status"));
					cons.SYNC_STATUS = c
							.getString(c
									.getColumnIndex("syc_status"));
					cons.PAYMENT_STATUS = c
							.getString(c
									.getColumnIndex("payment_status"));
					cons.VERIFICATION_STATUS = c
							.getString(c
									.getColumnIndex("verification_status"));
					c.close();
				}
			}
		} else {
			// A null cursor from the contact query makes the whole result null. An empty contact
			// table instead gives an object with every field unset.
			cons = null;
		}

		return cons;
	}

	/**
	 * Get All the Feed list from database
	 */
	public ArrayList<Inc_Feed_Object> getAllfeeds() {
		ArrayList<Inc_Feed_Object> array = new ArrayList<Inc_Feed_Object>();
		// The helper receives the column and direction, so index 0 of the returned list holds the
		// row with the greatest TIME_STAMP as the database orders it. Each row becomes a new
		// Inc_Feed_Object carrying all eight stored columns.
		Cursor c = getAllDataInSorted("TBL_STREAMS",
				"TIME_STAMP",
				"DESC");
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					Inc_Feed_Object cons = new Inc_Feed_Object();
					cons.mTimeStamp = c
							.getString(c
									.getColumnIndex("TIME_STAMP"));
					cons.mPhotoUrl = c
							.getString(c
									.getColumnIndex("PHOTO_URL"));
					cons.mTitle = c
							.getString(c
									.getColumnIndex("TITLE"));
					cons.mDescription = c
							.getString(c
									.getColumnIndex("DESCRIPTION"));
					cons.mCommentsCount = c
							.getString(c
									.getColumnIndex("COMMENTS_COUNT"));
					cons.mSource = c
							.getString(c
									.getColumnIndex("SOURCE"));
					cons.mComments = c
							.getString(c
									.getColumnIndex("COMMENTS"));
					cons.mSource_id = c
							.getString(c
									.getColumnIndex("SOURCE_ID"));
					array.add(cons);
				} while (c.moveToNext());
				c.close();
			}
		} else {
			// Null comes back only when the helper gives no cursor. An empty table yields an empty
			// list, so callers must handle both results.
			array = null;
		}
		return array;
	}

	/**
	 * Reads the rows of one SOURCE ordered by TIME_STAMP descending and returns the first row's
	 * TIME_STAMP. It returns null when the source has no rows or no cursor comes back. Every
	 * matching row is still copied into the list, though only element 0 is used. The parameter
	 * mSource is reused to carry the result.
	 */
	public String GetLatestTimeStampFromSource(String mSource) {
		ArrayList<Inc_Feed_Object> array = new ArrayList<Inc_Feed_Object>();
		Cursor c = getAllDataInSortedFromSource(
				"TBL_STREAMS",
				"SOURCE", mSource,
				"TIME_STAMP",
				"DESC");
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					Inc_Feed_Object cons = new Inc_Feed_Object();
					cons.mTimeStamp = c
							.getString(c
									.getColumnIndex("TIME_STAMP"));
					array.add(cons);
				} while (c.moveToNext());
				c.close();
			}
			mSource = array.isEmpty() ? null : array.get(0).mTimeStamp;
		} else {
			mSource = null;
		}
		return mSource;
	}

	/**
	 * Builds one display string naming every document a user has uploaded. For each
	 * membership_users_docs row of the user, it looks up the document name in membership_docs by
	 * doc id. With no uploaded documents the result is an empty string, never null.
	 */
	public String GetUploadedDOCSForID(String mUserID) {
		String mAllUserDocs = "";
		ArrayList<KeyValuePairClass> array = new ArrayList<KeyValuePairClass>();
		Cursor c = searchForID("membership_users_docs",
				mUserID,
				"membership_users_id");
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					String mdocID = c
							.getString(c
									.getColumnIndex("membership_doc_id"));
					String mDocName = "";
					Cursor cp = null;
					// A failed lookup in membership_docs is logged and leaves cp null. That
					// document then contributes an empty name instead of stopping the loop.
					try {
						cp = searchForID(
								"membership_docs", mdocID,
								"id");
					} catch (Exception e) {
						Log.e("error", e.toString());
					}

					if (cp != null) {
						// If no membership_docs row matches, getString on the empty cursor throws,
						// and the catch leaves mDocName as an empty string.
						cp.moveToFirst();
						try {
							mDocName = cp
									.getString(cp
											.getColumnIndex("document_name"));
						} catch (Exception e) {

						}

						cp.close();
					}
					// Each name is preceded by two spaces and followed by a comma. Documents named
					// A and B give "  A,  B,", and a doc id with no name adds "  ,".
					mAllUserDocs = mAllUserDocs + "  " + mDocName + ",";
				} while (c.moveToNext());
				c.close();
			}
		}
		return mAllUserDocs;
	}

	public boolean isDataExistInMemberTable() {

		// Holds the result of isDataExistInTable, so true means the table
		// has rows; any exception gives false.
		boolean isExist = false;
		try {
			isExist = isDataExistInTable(DatabaseTableModel.TBL_MEMBER_CONTACT);
		} catch (Exception e) {
		}
		return isExist;
	}

	/**
	 * Same pattern as the member check, applied to TBL_STREAMS: any exception from the helper is
	 * swallowed and reported as false.
	 */
	public boolean isDataExistInFeedsTable() {

		boolean isExist = false;
		try {
			isExist = isDataExistInTable("TBL_STREAMS");
		} catch (Exception e) {
		}
		return isExist;
	}

	/**
	 * Delete all rows in feeds table for particular source
	 */
	public void DeleteAllFeedsFromSource(String mColumValue) {
		// Removes the TBL_STREAMS rows whose SOURCE equals the given value. The value is passed as
		// a one-element array together with the column name.
		deleteEntry("TBL_STREAMS",
				"SOURCE",
				new String[] { mColumValue });
	}

	/**
	 * Thin public wrapper that clears the named table through the inherited deleteTableValues,
	 * with the table name passed as given.
	 */
	public void DeleteAllValuesFromTableNew(String TableName) {
		deleteTableValues(TableName);
	}

	/**
	 * Get Source Type List
	 */
	public ArrayList<SourceType_Object> getSourceType() {
		// SL_NO and IS_REGISTERED are read as ints, and the name comes from the column SOURCE_NAM,
		// the same key updateSourceType writes. A null cursor gives null; an empty table gives an
		// empty list.
		Cursor c = getCursor("TBL_SOURCE_TYPE",
				DatabaseTableModel.TBL_SOURCE_TYPE_COLUMN);
		ArrayList<SourceType_Object> asrray = new ArrayList<SourceType_Object>();
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					SourceType_Object cons = new SourceType_Object();
					cons.SL_NO = c
							.getInt(c
									.getColumnIndex("SL_NO"));
					cons.SOURCE_TYPE = c
							.getString(c
									.getColumnIndex("SOURCE_TYPE"));
					cons.SOURCE_NAME = c
							.getString(c
									.getColumnIndex("SOURCE_NAM"));
					cons.IS_REGISTERED = c
							.getInt(c
									.getColumnIndex("IS_REGISTERED"));
					asrray.add(cons);
				} while (c.moveToNext());
				c.close();
			}
		} else {
			asrray = null;
		}

		return asrray;
	}

	/**
	 * Update Source Type
	 */
	public synchronized boolean updateSourceType(SourceType_Object object) {
		// Builds the row from all four fields, SL_NO included, using the same column names
		// getSourceType reads. The row is handed to insertOrUpdateValesToDatabase, and only a -1
		// result is reported as false.
		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put("SL_NO",
				object.SL_NO);
		newTaskValue.put("SOURCE_TYPE",
				object.SOURCE_TYPE);
		newTaskValue.put("SOURCE_NAM",
				object.SOURCE_NAME);
		newTaskValue
				.put("IS_REGISTERED",
						object.IS_REGISTERED);
		long rowId = insertOrUpdateValesToDatabase(newTaskValue,
				"TBL_SOURCE_TYPE");
		return (rowId == -1) ? false : true;

	}

	/**
	 * Updates two tables for one temporary member id. The contact row gets the new barcode and a
	 * fresh CREATED_ON value. The membership_user_data row gets the barcode, the complete sync
	 * status and the id. The return value reflects only the second update: the contact update's
	 * result is discarded, and false comes back whenever no user-data row matches.
	 */
	public synchronized boolean updateBarcode(String mTempId, String mBarcode) {
		ContentValues newTaskValue = new ContentValues();

		newTaskValue.put(DatabaseTableModel.TBL_MEMBER_CONTACT_BARCODE,
				mBarcode);
		// CREATED_ON becomes the current time as a decimal string of milliseconds since the epoch.
		// getTimeInMillis does not depend on the time zone, so the GMT calendar gives the same
		// number as any other.
		newTaskValue.put(DatabaseTableModel.TBL_MEMBER_CONTACT_CREATED_ON, ""
				+ Calendar.getInstance(TimeZone.getTimeZone("GMT"))
						.getTimeInMillis());

		long rowsUpdated = -1;
		Cursor c = searchForID(DatabaseTableModel.TBL_MEMBER_CONTACT, mTempId,
				DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_CONTACT_ID);
		// primaryKey ends as the ID of the last matching row. If several contact rows share the
		// id, only that last one is updated.
		int primaryKey = 0;
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					primaryKey = c.getInt(c
							.getColumnIndex("ID"));
				} while (c.moveToNext());
				c.close();
				// This update runs only when at least one contact row matched. A missing contact
				// leaves the table untouched and does not change the return value.
				updateValueAtPerticularPosition(
						DatabaseTableModel.TBL_MEMBER_CONTACT, newTaskValue,
						"ID",
						primaryKey + "", null);
			}
		}

		ContentValues newTaskValue2 = new ContentValues();
		newTaskValue2.put(
				"syc_status",
				Constants.SYNC_STATUS_COMPLETE);
		newTaskValue2.put(
				"member_bacode",
				mBarcode);
		newTaskValue2.put(
				"membership_user_id",
				mTempId);

		// primaryKey is reused for the user-data table's lowercase id column. It is overwritten,
		// and the update run, only when a row matches.
		Cursor cursor = searchForID(
				"membership_user_data", mTempId,
				"membership_user_id");
		if (cursor != null) {
			cursor.moveToFirst();
			if (cursor.moveToFirst()) {
				do {
					primaryKey = cursor
							.getInt(cursor
									.getColumnIndex("id"));
				} while (cursor.moveToNext());
				cursor.close();
				rowsUpdated = updateValueAtPerticularPosition(
						"membership_user_data",
						newTaskValue2,
						"id",
						primaryKey + "", null);
			}
		}
		return (rowsUpdated == -1) ? false : true;

	}
	
	/**
	 * Same two-table flow as updateBarcode, with MODIFIED_ON and MEMBER_STATUS also written to the
	 * contact row from the caller's values. CREATED_ON is replaced with the current time, while
	 * MODIFIED_ON takes mUserModifiedTime unchanged. Only the membership_user_data update decides
	 * the result.
	 */
	public synchronized boolean updateBarcodeWIthMenberStatus(String mTempId, String mBarcode, String mUserModifiedTime, String mMemberStaus) {
		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put(DatabaseTableModel.TBL_MEMBER_CONTACT_BARCODE,
				mBarcode);
		newTaskValue.put(DatabaseTableModel.TBL_MEMBER_CONTACT_CREATED_ON, ""
				+ Calendar.getInstance(TimeZone.getTimeZone("GMT"))
						.getTimeInMillis());
		
		newTaskValue.put(DatabaseTableModel.TBL_MEMBER_CONTACT_MODIFIED_ON,
				mUserModifiedTime);
		newTaskValue.put(DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_STATUS,
				mMemberStaus);

		long rowsUpdated = -1;
		Cursor c = searchForID(DatabaseTableModel.TBL_MEMBER_CONTACT, mTempId,
				DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_CONTACT_ID);
		int primaryKey = 0;
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					primaryKey = c.getInt(c
							.getColumnIndex("ID"));
				} while (c.moveToNext());
				c.close();
				updateValueAtPerticularPosition(
						DatabaseTableModel.TBL_MEMBER_CONTACT, newTaskValue,
						"ID",
						primaryKey + "", null);
			}
		}

		ContentValues newTaskValue2 = new ContentValues();
		newTaskValue2.put(
				"syc_status",
				Constants.SYNC_STATUS_COMPLETE);
		newTaskValue2.put(
				"member_bacode",
				mBarcode);
		newTaskValue2.put(
				"membership_user_id",
				mTempId);

		Cursor cursor = searchForID(
				"membership_user_data", mTempId,
				"membership_user_id");
		if (cursor != null) {
			cursor.moveToFirst();
			if (cursor.moveToFirst()) {
				do {
					primaryKey = cursor
							.getInt(cursor
									.getColumnIndex("id"));
				} while (cursor.moveToNext());
				cursor.close();
				rowsUpdated = updateValueAtPerticularPosition(
						"membership_user_data",
						newTaskValue2,
						"id",
						primaryKey + "", null);
			}
		}
		return (rowsUpdated == -1) ? false : true;
	}
	

	
	/**
	 * Writes only the error text column of the contact row found by member contact id. Here the
	 * result reflects the contact update itself, so an unknown member gives false.
	 */
	public synchronized boolean updateERRORStatus(String mTempId, String mErrorText) {
		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put(DatabaseTableModel.TBL_MEMBER_CONTACT_ERROR_TEXT_PRIMARY, mErrorText);
		

		long rowsUpdated = -1;
		Cursor c = searchForID(DatabaseTableModel.TBL_MEMBER_CONTACT, mTempId,
				DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_CONTACT_ID);
		int primaryKey = 0;
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					primaryKey = c.getInt(c
							.getColumnIndex("ID"));
				} while (c.moveToNext());
				c.close();
				rowsUpdated = updateValueAtPerticularPosition(
						DatabaseTableModel.TBL_MEMBER_CONTACT, newTaskValue,
						"ID",
						primaryKey + "", null);
			}
		}
		return (rowsUpdated == -1) ? false : true;
	}
	
	/**
	 * Sets edit_status to EDIT_STATUS_NILL; syc_status is left unchanged.
	 */
	public synchronized boolean updateEditStatusNull(String mTempId) {
		

		long rowsUpdated = -1;
		
		ContentValues newTaskValue2 = new ContentValues();
		newTaskValue2.put(
				"edit_status",
				Constants.EDIT_STATUS_NILL);
		// membership_user_id is written back with the same value it is matched on, so that column
		// keeps its value.
		newTaskValue2.put(
				"membership_user_id",
				mTempId);

		int primaryKey = 0;
		Cursor cursor = searchForID(
				"membership_user_data", mTempId,
				"membership_user_id");
		// With no matching user-data row, rowsUpdated stays at -1 and the method returns false.
		if (cursor != null) {
			cursor.moveToFirst();
			if (cursor.moveToFirst()) {
				do {
					primaryKey = cursor
							.getInt(cursor
									.getColumnIndex("id"));
				} while (cursor.moveToNext());
				cursor.close();
				rowsUpdated = updateValueAtPerticularPosition(
						"membership_user_data",
						newTaskValue2,
						"id",
						primaryKey + "", null);
			}
		}
		return (rowsUpdated == -1) ? false : true;
	}
	

	/**
	 * Insert particular row from server to local database
	 */
	public boolean putDataToTBLMemberContactBasicData(
			Member_Object mMember_Object) {
		// rowId is set only on the insert branch, so updating an existing member returns false.
		long rowId = -1;
		// Only a basic subset of contact columns is written: names, mobile, address, pincode,
		// email, city, father name, OTP and the three university fields. Barcode, region codes and
		// statuses already on an existing contact row are left as they are.
		ContentValues newTaskValueForMemCont = new ContentValues();
		ContentValues newTaskValueForMemUser = new ContentValues();

		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_CONTACT_ID,
				mMember_Object.MEMBER_CONTACT_ID);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_FIRST_NAME,
				mMember_Object.FIRST_NAME);
		newTaskValueForMemCont
				.put(DatabaseTableModel.TBL_MEMBER_CONTACT_LAST_NAME,
						mMember_Object.LAST_NAME);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_MOBILE1,
				mMember_Object.MOBILE1);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_ADDRESS,
				mMember_Object.ADDRESS);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_PINCODE,
				mMember_Object.PINCODE);
		newTaskValueForMemCont.put(DatabaseTableModel.TBL_MEMBER_CONTACT_EMAIL,
				mMember_Object.EMAIL);
		newTaskValueForMemCont.put(DatabaseTableModel.TBL_MEMBER_CONTACT_CITY,
				mMember_Object.CITY);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_FATHER_NAME,
				mMember_Object.FATHER_NAME);
		newTaskValueForMemCont.put(DatabaseTableModel.TBL_MEMBER_CONTACT_OTP,
				mMember_Object.OTP);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_UNIVERSITY,
				mMember_Object.UNIVERSITY);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_UNIVERSITY_COURSE,
				mMember_Object.UNIVERSITY_COURSE);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_COURSE_DURATION,
				mMember_Object.COURSE_DURATION);

		// Upsert by member contact id. A match leads to an update of the last match's ID; no match
		// leads to an insert.
		Cursor c = searchForID(DatabaseTableModel.TBL_MEMBER_CONTACT,
				mMember_Object.MEMBER_CONTACT_ID,
				DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_CONTACT_ID);
		int primaryKey = 0;
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					primaryKey = c.getInt(c
							.getColumnIndex("ID"));
				} while (c.moveToNext());
				c.close();
				updateValueAtPerticularPosition(
						DatabaseTableModel.TBL_MEMBER_CONTACT,
						newTaskValueForMemCont,
						"ID",
						primaryKey + "", null);
			} else {
				c.close();
				rowId = insertValesToDatabase(newTaskValueForMemCont,
						DatabaseTableModel.TBL_MEMBER_CONTACT);

			}
		}

		// The membership_user_data row is upserted by membership_user_id whatever happened to the
		// contact row. Its insert result is not kept, so this half never affects the return value.
		newTaskValueForMemUser.put(
				"membership_user_id",
				mMember_Object.MEMBER_CONTACT_ID);
		newTaskValueForMemUser.put(
				"membership_org_id",
				mMember_Object.ORGANIZATION_CODE);
		newTaskValueForMemUser.put(
				"edit_status",
				mMember_Object.EDIT_STATUS);
		newTaskValueForMemUser.put(
				"syc_status",
				mMember_Object.SYNC_STATUS);
		newTaskValueForMemUser
				.put("verification_status",
						mMember_Object.VERIFICATION_STATUS);
		newTaskValueForMemUser
				.put("payment_status",
						mMember_Object.PAYMENT_STATUS);
		newTaskValueForMemUser.put(
				"amount",
				mMember_Object.AMOUNT);
		newTaskValueForMemUser.put(
				"member_bacode",
				mMember_Object.BARCODE);
		newTaskValueForMemUser
				.put("payment_transation_id",
						mMember_Object.PAYMENT_TRANCTION);
		newTaskValueForMemUser.put(
				"payment_timestamp",
				mMember_Object.PAYMENT_ON);

		Cursor cursor = searchForID("membership_user_data",
				mMember_Object.MEMBER_CONTACT_ID,
				"membership_user_id");
		if (cursor != null) {
			cursor.moveToFirst();
			if (cursor.moveToFirst()) {
				do {
					primaryKey = cursor
							.getInt(cursor
									.getColumnIndex("id"));
				} while (cursor.moveToNext());
				cursor.close();
				updateValueAtPerticularPosition(
						"membership_user_data",
						newTaskValueForMemUser,
						"id",
						primaryKey + "", null);
			} else {
				insertValesToDatabase(newTaskValueForMemUser,
						"membership_user_data");
			}
		}
		return (rowId == -1) ? false : true;
	}

	/**
	 * Insert particular row from server to local database
	 */
	public boolean putDataToTBLMemberContact(Member_Object mMember_Object) {
		// Full form of the basic upsert. Every contact column the app stores is written, including
		// barcode, DOB, region codes, statuses, photo links, error text and timestamps.
		// membership_user_data is then upserted the same way. The result is true only when a new
		// contact row was inserted, so a successful update of an existing member returns false.
		long rowId = -1;
		ContentValues newTaskValueForMemCont = new ContentValues();
		ContentValues newTaskValueForMemUser = new ContentValues();

		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_CONTACT_ID,
				mMember_Object.MEMBER_CONTACT_ID);
		newTaskValueForMemCont
				.put(DatabaseTableModel.TBL_MEMBER_CONTACT_BARCODE,
						mMember_Object.BARCODE);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_FIRST_NAME,
				mMember_Object.FIRST_NAME);
		newTaskValueForMemCont
				.put(DatabaseTableModel.TBL_MEMBER_CONTACT_LAST_NAME,
						mMember_Object.LAST_NAME);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_MOBILE1,
				mMember_Object.MOBILE1);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_ADDRESS,
				mMember_Object.ADDRESS);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_PINCODE,
				mMember_Object.PINCODE);
		newTaskValueForMemCont.put(DatabaseTableModel.TBL_MEMBER_CONTACT_DOB,
				mMember_Object.DOB);
		newTaskValueForMemCont.put(DatabaseTableModel.TBL_MEMBER_CONTACT_EMAIL,
				mMember_Object.EMAIL);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_STATE_CODE,
				mMember_Object.STATE_CODE);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_ASSEMBLY_CODE,
				mMember_Object.ASSEMBLY_CODE);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_PARLIAMENT_CODE,
				mMember_Object.PARLIAMENT_CODE);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_COLLEGE_CODE,
				mMember_Object.COLLEGE_CODE);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_DISTRICT_CODE,
				mMember_Object.DISTRICT_CODE);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_BOOTH_CODE,
				mMember_Object.BOOTH_CODE);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_ORGANIZATION_CODE,
				mMember_Object.ORGANIZATION_CODE);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_CATEGORY_CODE,
				mMember_Object.CATEGORY_CODE);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_SEX_CODE,
				mMember_Object.SEX_CODE);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_PANCHAYAT_CODE,
				mMember_Object.PANCHAYAT_CODE);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_CREATED_ON,
				mMember_Object.CREATED_ON);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_MODIFIED_ON,
				mMember_Object.MODIFIED_ON);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_BPL_STATUS,
				mMember_Object.BPL_STATUS);
		newTaskValueForMemCont.put(DatabaseTableModel.TBL_MEMBER_CONTACT_CITY,
				mMember_Object.CITY);
		newTaskValueForMemCont.put(DatabaseTableModel.TBL_MEMBER_CONTACT_OTP,
				mMember_Object.OTP);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_EPIC_VOTER_ID,
				mMember_Object.VOTER_ID);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_CASTE,
				mMember_Object.CASTE);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_WARD_PANCHAYT_NAME,
				mMember_Object.PANCHAYT_NAME);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_BLOCK,
				mMember_Object.BLOCK_CODE);
		
	
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_STATUS,
				mMember_Object.MEMBER_STATUS);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_PHOTO_LINK,
				mMember_Object.PHOTO_LINK);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_PHOTO_LINK,
				mMember_Object.PHOTO_LINK);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_VOTER_PHOTO_ID_LINK,
				mMember_Object.VOTER_PHOTO_ID_LINK);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_FATHER_NAME,
				mMember_Object.FATHER_NAME);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_ERROR_TEXT_PRIMARY,
				mMember_Object.ERROR_TEXT);
		newTaskValueForMemCont.put(DatabaseTableModel.TBL_MEMBER_CONTACT_OTP,
				mMember_Object.OTP);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_UNIVERSITY,
				mMember_Object.UNIVERSITY);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_UNIVERSITY_COURSE,
				mMember_Object.UNIVERSITY_COURSE);
		newTaskValueForMemCont.put(
				DatabaseTableModel.TBL_MEMBER_CONTACT_COURSE_DURATION,
				mMember_Object.COURSE_DURATION);
		Cursor c = searchForID(DatabaseTableModel.TBL_MEMBER_CONTACT,
				mMember_Object.MEMBER_CONTACT_ID,
				DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_CONTACT_ID);
		int primaryKey = 0;
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					primaryKey = c.getInt(c
							.getColumnIndex("ID"));
				} while (c.moveToNext());
				c.close();
				updateValueAtPerticularPosition(
						DatabaseTableModel.TBL_MEMBER_CONTACT,
						newTaskValueForMemCont,
						"ID",
						primaryKey + "", null);
			} else {
				c.close();
				rowId = insertValesToDatabase(newTaskValueForMemCont,
						DatabaseTableModel.TBL_MEMBER_CONTACT);

			}
		}

		newTaskValueForMemUser.put(
				"membership_user_id",
				mMember_Object.MEMBER_CONTACT_ID);
		newTaskValueForMemUser.put(
				"membership_org_id",
				mMember_Object.ORGANIZATION_CODE);
		newTaskValueForMemUser.put(
				"edit_status",
				mMember_Object.EDIT_STATUS);
		newTaskValueForMemUser.put(
				"syc_status",
				mMember_Object.SYNC_STATUS);
		newTaskValueForMemUser
				.put("verification_status",
						mMember_Object.VERIFICATION_STATUS);
		newTaskValueForMemUser
				.put("payment_status",
						mMember_Object.PAYMENT_STATUS);
		newTaskValueForMemUser.put(
				"amount",
				mMember_Object.AMOUNT);
		newTaskValueForMemUser.put(
				"member_bacode",
				mMember_Object.BARCODE);
		newTaskValueForMemUser
				.put("payment_transation_id",
						mMember_Object.PAYMENT_TRANCTION);
		newTaskValueForMemUser.put(
				"payment_timestamp",
				mMember_Object.PAYMENT_ON);

		Cursor cursor = searchForID("membership_user_data",
				mMember_Object.MEMBER_CONTACT_ID,
				"membership_user_id");
		if (cursor != null) {
			cursor.moveToFirst();
			if (cursor.moveToFirst()) {
				do {
					primaryKey = cursor
							.getInt(cursor
									.getColumnIndex("id"));
				} while (cursor.moveToNext());
				cursor.close();
				updateValueAtPerticularPosition(
						"membership_user_data",
						newTaskValueForMemUser,
						"id",
						primaryKey + "", null);
			} else {
				insertValesToDatabase(newTaskValueForMemUser,
						"membership_user_data");
			}
		}
		return (rowId == -1) ? false : true;
	}

	/**
	 * Get row against particular ID from MEMBER Table
	 */
	public Member_Object GetParticularReferalValue(String mMemberID) {
		// Reads every contact column for one member contact id, then overlays the four status
		// fields from membership_user_data for the same id. If several rows match in either table,
		// the last row's values remain. A null contact cursor gives null; an id with no rows gives
		// an object whose fields are unset.
		Member_Object cons = new Member_Object();
		Cursor c = searchForID(DatabaseTableModel.TBL_MEMBER_CONTACT,
				mMemberID,
				DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_CONTACT_ID);
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					cons.FIRST_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_FIRST_NAME));
					cons.LAST_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_LAST_NAME));
					cons.FATHER_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_FATHER_NAME));

					// VOTER_PHOTO_ID_LINK and ID_CARD are read inside their own try blocks, so an
					// error on either does not stop the rest of the row from being read.
					try {
						cons.VOTER_PHOTO_ID_LINK = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_VOTER_PHOTO_ID_LINK));
					} catch (Exception e) {
					}
					cons.STATE_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_STATE_CODE));
					cons.EMAIL = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_EMAIL));
					cons.MOBILE1 = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MOBILE1));
					cons.BARCODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BARCODE));
					cons.ADDRESS = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_ADDRESS));
					cons.PINCODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PINCODE));
					cons.PHOTO_LINK = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PHOTO_LINK));
					cons.SEX_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_SEX_CODE));
					cons.DOB = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_DOB));
					cons.ASSEMBLY_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_ASSEMBLY_CODE));
					cons.BOOTH_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BOOTH_CODE));
					cons.WARD_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_WARD_CODE));
					cons.MANDALAM_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MANDALAM_CODE));
					cons.CATEGORY_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_CATEGORY_CODE));
					cons.RELATION_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_RELATION_CODE));
					cons.RELATIVE_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_RELATIVE_NAME));

					cons.MEMBER_STATUS = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_STATUS));
					cons.PARLIAMENT_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PARLIAMENT_CODE));
					cons.DISTRICT_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_DISTRICT_CODE));
					cons.COLLEGE_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_COLLEGE_CODE));
					cons.ORGANIZATION_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_ORGANIZATION_CODE));
					cons.CITY = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_CITY));
					cons.MOBILE2 = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MOBILE2));
					cons.MIDDLE_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MIDDLE_NAME));
					cons.LANDLINE1 = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_LANDLINE1));
					cons.PANCHAYAT_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PANCHAYAT_CODE));
					cons.CATEGORY_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_CATEGORY_CODE));
					cons.BPL_STATUS = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BPL_STATUS));
					cons.CREATED_ON = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_CREATED_ON));
					cons.MODIFIED_ON = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MODIFIED_ON));
					cons.CASTE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_CASTE));
					cons.VOTER_ID = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_EPIC_VOTER_ID));
					cons.PANCHAYT_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_WARD_PANCHAYT_NAME));
					cons.BLOCK_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BLOCK));
					cons.MEMBER_CONTACT_ID = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_CONTACT_ID));
					cons.PHOTO_LINK = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PHOTO_LINK));
					cons.ERROR_TEXT = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_ERROR_TEXT_PRIMARY));
					cons.OTP = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_OTP));
					cons.FATHER_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_FATHER_NAME));
					cons.OTP = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_OTP));
					cons.UNIVERSITY = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_UNIVERSITY));
					cons.UNIVERSITY_COURSE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_UNIVERSITY_COURSE));
					cons.COURSE_DURATION = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_COURSE_DURATION));
					try {
						cons.ID_CARD = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_ID_CARD));
					} catch (Exception e) {
					}
				} while (c.moveToNext());
				c.close();
			}
			// The user-data query uses the caller's id rather than the id read from the contact
			// row, so it runs even when no contact row matched.
			c = searchForID("membership_user_data",
					mMemberID,
					"membership_user_id");
			if (c != null) {
				c.moveToFirst();
				if (c.moveToFirst()) {
					do {
						cons.EDIT_STATUS = c
								.getString(c
										.getColumnIndex("edit_status"));
						cons.SYNC_STATUS = c
								.getString(c
										.getColumnIndex("syc_status"));
						cons.PAYMENT_STATUS = c
								.getString(c
										.getColumnIndex("payment_status"));
						cons.VERIFICATION_STATUS = c
								.getString(c
										.getColumnIndex("verification_status"));
					} while (c.moveToNext());
					c.close();
				}
			}
		} else {
			cons = null;
		}

		return cons;
	}

	/**
	 * Get all referral lists from database
	 */
	public ArrayList<Member_Object> GetAllRefererContent() {
		// Returns one Member_Object per contact row, then fills status and amount from
		// membership_user_data. If either cursor fails to open, the error is logged and that stage
		// is skipped. The list can therefore come back without statuses, or empty, but it is never
		// null.
		Cursor c = null;
		ArrayList<Member_Object> array = new ArrayList<Member_Object>();
		try {
			c = getCursor(DatabaseTableModel.TBL_MEMBER_CONTACT,
					DatabaseTableModel.TBL_MEMBER_CONTACT_COLUMN);
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					Member_Object cons = new Member_Object();
					cons.MEMBER_CONTACT_ID = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_CONTACT_ID));
					cons.FIRST_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_FIRST_NAME));
					cons.LAST_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_LAST_NAME));
					cons.STATE_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_STATE_CODE));
					cons.EMAIL = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_EMAIL));
					cons.MOBILE1 = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MOBILE1));
					cons.BARCODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BARCODE));
					cons.ADDRESS = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_ADDRESS));
					cons.PINCODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PINCODE));
					cons.PHOTO_LINK = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PHOTO_LINK));
					cons.VOTER_PHOTO_ID_LINK = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_VOTER_PHOTO_ID_LINK));
					cons.SEX_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_SEX_CODE));
					cons.DOB = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_DOB));
					cons.ASSEMBLY_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_ASSEMBLY_CODE));
					cons.BOOTH_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BOOTH_CODE));
					cons.WARD_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_WARD_CODE));
					cons.MANDALAM_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MANDALAM_CODE));
					cons.CATEGORY_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_CATEGORY_CODE));
					cons.RELATION_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_RELATION_CODE));
					cons.RELATIVE_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_RELATIVE_NAME));

					cons.MEMBER_STATUS = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_STATUS));
					cons.PARLIAMENT_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PARLIAMENT_CODE));
					cons.DISTRICT_CODE = c
							.getString(
									c.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_DISTRICT_CODE));
					cons.COLLEGE_CODE = c
							.getString(
									c.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_COLLEGE_CODE));
					cons.ORGANIZATION_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_ORGANIZATION_CODE));
					cons.CITY = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_CITY));
					cons.MOBILE2 = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MOBILE2));
					cons.MIDDLE_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MIDDLE_NAME));
					cons.LANDLINE1 = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_LANDLINE1));
					cons.PANCHAYAT_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PANCHAYAT_CODE));
					cons.CREATED_ON = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_CREATED_ON));
					cons.MODIFIED_ON = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MODIFIED_ON));
					cons.VOTER_ID = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_EPIC_VOTER_ID));
					cons.CASTE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_CASTE));
					cons.PANCHAYT_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_WARD_PANCHAYT_NAME));
					cons.BLOCK_CODE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BLOCK));
					cons.MEMBER_STATUS = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_STATUS));
					cons.ERROR_TEXT = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_ERROR_TEXT_PRIMARY));
					cons.FATHER_NAME = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_FATHER_NAME));
					cons.OTP = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_OTP));
					cons.UNIVERSITY = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_UNIVERSITY));
					cons.UNIVERSITY_COURSE = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_UNIVERSITY_COURSE));
					cons.COURSE_DURATION = c
							.getString(c
									.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_COURSE_DURATION));
					try {
						cons.ID_CARD = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_ID_CARD));
					} catch (Exception e) {
					}

					array.add(cons);
				} while (c.moveToNext());
				c.close();
			}
			try {
				// This query runs even when the contact cursor was empty; its rows then match no
				// member and are skipped.
				c = getCursor("membership_user_data",
						DatabaseTableModel.TBL_MEMBERSHIP_USER_DATA_COLUMN);
			} catch (Exception e) {
				Log.e("error", e.toString());
			}
			// User data rows are matched to the contacts by member id
			int i = 0;
			if (c != null) {
				c.moveToFirst();
				if (c.moveToFirst()) {
					do {
						String mUserId = c.getString(c.getColumnIndex("membership_user_id"));
						// Linear search. Each user-data row scans the member list from the start,
						// so n contacts and m user-data rows take up to n times m comparisons.
						// TextUtils.equals treats two nulls as equal, so a null member id matches
						// a null user id.
						i = 0;
						while (i < array.size() && !TextUtils.equals(array.get(i).MEMBER_CONTACT_ID, mUserId))
							i++;
						// A user-data row with no matching contact is skipped. Inside a do-while,
						// continue jumps to the moveToNext test, so the loop still advances to the
						// next row.
						if (i == array.size())
							continue;
						// If two user-data rows carry the same member id, the later row overwrites
						// the earlier one's values on that member.
						array.get(i).EDIT_STATUS = c
								.getString(c
										.getColumnIndex("edit_status"));
						array.get(i).SYNC_STATUS = c
								.getString(c
										.getColumnIndex("syc_status"));
						array.get(i).VERIFICATION_STATUS = c
								.getString(c
										.getColumnIndex("verification_status"));
						array.get(i).PAYMENT_STATUS = c
								.getString(c
										.getColumnIndex("payment_status"));
						array.get(i).AMOUNT = c
								.getString(c
										.getColumnIndex("amount"));
					} while (c.moveToNext());
					c.close();
				}
			}
		}

		return array;
	}

	/**
	 * Works in two passes. The first collects the membership_user_id of every user-data row whose
	 * syc_status equals SYNC_STATUS_NILL. The second loads each id's contact rows and pairs them,
	 * in order, with that id's user-data rows. Ids with no contact rows add nothing. Compared with
	 * GetAllRefererContent, fewer contact columns are read and MODIFIED_ON comes from the
	 * user-data table.
	 */
	public ArrayList<Member_Object> GetAllRefererContentWithSyncStatusNill() {
		ArrayList<String> arrayId = new ArrayList<String>();
		Cursor c = null;
		try {
			c = searchForID(
					"membership_user_data",
					Constants.SYNC_STATUS_NILL,
					"syc_status");
		} catch (Exception e) {
			Log.e("error", e.toString());
		}

		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					String mUserId = c
							.getString(c
									.getColumnIndex("membership_user_id"));
					// An id appears once for each unsynced user-data row, so an id with two such
					// rows is processed twice and its contacts are added twice.
					arrayId.add(mUserId);
				} while (c.moveToNext());
				c.close();
			}
		}
		ArrayList<Member_Object> array = new ArrayList<Member_Object>();
		// Index i starts at the first member added for each id, so that id's user-data rows fill
		// only the members its contact rows added.
		int i = 0;
		int n = arrayId.size();
		for (int j = 0; j < n; j++) {
			i = array.size();
			try {
				c = searchForID(DatabaseTableModel.TBL_MEMBER_CONTACT,
						arrayId.get(j),
						DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_CONTACT_ID);
			} catch (Exception e) {
				Log.e("error", e.toString());
			}

			if (c != null) {
				c.moveToFirst();
				if (c.moveToFirst()) {
					do {
						Member_Object cons = new Member_Object();
						cons.MEMBER_CONTACT_ID = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_CONTACT_ID));
						cons.FIRST_NAME = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_FIRST_NAME));
						cons.DOB = c.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_DOB));
						cons.SEX_CODE = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_SEX_CODE));
						cons.VOTER_ID = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_EPIC_VOTER_ID));
						cons.LAST_NAME = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_LAST_NAME));
						cons.EMAIL = c.getString(c
								.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_EMAIL));
						cons.MOBILE1 = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_MOBILE1));
						cons.BARCODE = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BARCODE));

						cons.STATE_CODE = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_STATE_CODE));
						cons.DISTRICT_CODE = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_DISTRICT_CODE));
						cons.COLLEGE_CODE = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_COLLEGE_CODE));
						cons.ASSEMBLY_CODE = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_ASSEMBLY_CODE));
						cons.PARLIAMENT_CODE = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_PARLIAMENT_CODE));
						cons.BOOTH_CODE = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BOOTH_CODE));
						cons.BLOCK_CODE = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BLOCK));

						cons.DISTRICT_CODE = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_DISTRICT_CODE));
						cons.FATHER_NAME = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_FATHER_NAME));
						cons.OTP = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_OTP));
						cons.UNIVERSITY = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_UNIVERSITY));
						cons.UNIVERSITY_COURSE = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_UNIVERSITY_COURSE));
						cons.COURSE_DURATION = c
								.getString(c
										.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_COURSE_DURATION));
						// ID_CARD and PANCHAYT_NAME share one try block, so a failure reading
						// ID_CARD also leaves PANCHAYT_NAME unset.
						try {
							cons.ID_CARD = c
									.getString(c
											.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_ID_CARD));
							cons.PANCHAYT_NAME = c
									.getString(c
											.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_WARD_PANCHAYT_NAME));

						} catch (Exception e) {
						}
						// Each contact row adds one member, so an id with two contact rows adds
						// two entries sharing the same MEMBER_CONTACT_ID.
						array.add(cons);

					} while (c.moveToNext());
					c.close();
				}
				try {
					c = searchForID("membership_user_data",
							arrayId.get(j),
							"membership_user_id");
				} catch (Exception e) {
					Log.e("error", e.toString());
				}
				if (c != null) {
					c.moveToFirst();
					// The i < array.size() test skips this step when the id added no contact rows,
					// since i then equals the list size. For an id with two contact rows and one
					// user-data row, only the first of the two gets statuses.
					if (i < array.size() && c.moveToFirst()) {
						do {
							// User-data rows beyond this id's contact rows are not read.
							array.get(i).EDIT_STATUS = c
									.getString(c
											.getColumnIndex("edit_status"));
							array.get(i).SYNC_STATUS = c
									.getString(c
											.getColumnIndex("syc_status"));
							array.get(i).MODIFIED_ON = c
									.getString(c
											.getColumnIndex("modified_on"));
							array.get(i).VERIFICATION_STATUS = c
									.getString(c
											.getColumnIndex("verification_status"));
							array.get(i).PAYMENT_STATUS = c
									.getString(c
											.getColumnIndex("payment_status"));
							array.get(i).AMOUNT = c
									.getString(c
											.getColumnIndex("amount"));
							i++;
						} while (i < array.size() && c.moveToNext());
					}
					c.close();
				}
			}

		}

		return array;
	}

	/**
	 * Returns the id of the membership_app row whose app_name matches. It returns -1 when nothing
	 * matches or no cursor comes back, and the last row's id when several match.
	 */
	public int getAppId(String app_name) {
		int app_id = -1;

		Cursor c = searchForID("membership_app",
				app_name, "app_name");
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					app_id = c
							.getInt(c
									.getColumnIndex("id"));

				} while (c.moveToNext());
				c.close();
			}
		}
		return app_id;
	}

	/**
	 * Collects membership_org_id from every mapping row of the app into an array sized by the
	 * cursor's row count, so the loop fills each slot exactly once. For two mapping rows, for
	 * example, result has length 2 and i ends at 2. Null is returned, not an empty array, when
	 * nothing matches.
	 */
	public int[] getMembershipAppOrganisationMapping(int appId) {
		int[] result = null;
		Cursor c = searchForID(
				"membership_app_org_mapping", appId,
				"membership_app_id");
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				int i = 0;
				result = new int[c.getCount()];
				do {
					result[i] = c
							.getInt(c
									.getColumnIndex("membership_org_id"));

					i++;
				} while (c.moveToNext());
				c.close();
			}
		}
		return result;
	}

	/**
	 * Lists every document_name in membership_docs in cursor order. The cursor is closed after the
	 * walk, so an empty table releases it too. A failed open is logged and gives an empty list.
	 */
	public ArrayList<String> getDocs() {
		Cursor c = null;
		ArrayList<String> mDocsArray = new ArrayList<String>();
		try {
			c = getCursor("membership_docs",
					DatabaseTableModel.TBL_MEMBERSHIP_DOCS_COLUMN);
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					mDocsArray
							.add(c.getString(c
									.getColumnIndex("document_name")));

				} while (c.moveToNext());

			}
		}
		if (c != null)
			c.close();
		return mDocsArray;
	}

	/**
	 * Reads the decleration column of the organisation whose id matches, or null when none
	 * matches. GetDeclerationMember does the same lookup on member_decleration.
	 */
	public String GetDecleration(int mOrganizationID) {
		String mDecleration = null;
		Cursor c = searchForID(
				"membership_organisations",
				mOrganizationID,
				"id");
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					mDecleration = c
							.getString(c
									.getColumnIndex("decleration"));

				} while (c.moveToNext());
				c.close();
			}
		}
		return mDecleration;

	}

	/**
	 * Same lookup as GetDecleration, returning the member_decleration column instead.
	 */
	public String GetDeclerationMember(int mOrganizationID) {
		String mDecleration = null;
		Cursor c = searchForID(
				"membership_organisations",
				mOrganizationID,
				"id");
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					mDecleration = c
							.getString(c
									.getColumnIndex("member_decleration"));

				} while (c.moveToNext());
				c.close();
			}
		}
		return mDecleration;

	}

	/**
	 * max_count is returned as the stored string, not parsed into a number here. Null means no
	 * organisation matched.
	 */
	public String GetMaxRefferCount(int mOrganizationID) {
		String mMaxCount = null;
		Cursor c = searchForID(
				"membership_organisations",
				mOrganizationID,
				"id");
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					mMaxCount = c
							.getString(c
									.getColumnIndex("max_count"));

				} while (c.moveToNext());
				c.close();
			}
		}
		return mMaxCount;

	}

	/**
	 * Maps each organisation row to a key/value pair of id and organisation_name, both read as
	 * strings, so an id stored as 3 becomes the key "3". A failed open is logged and gives an
	 * empty list.
	 */
	public ArrayList<KeyValuePairClass> GetAllOrganizations() {
		Cursor c = null;
		ArrayList<KeyValuePairClass> array = new ArrayList<KeyValuePairClass>();
		try {
			c = getCursor(
					"membership_organisations",
					DatabaseTableModel.TBL_MEMBERSHIP_ORGANISATIONS_COLUMN);
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					KeyValuePairClass cons = new KeyValuePairClass();
					cons.key = c
							.getString(c
									.getColumnIndex("id"));
					cons.value = c
							.getString(c
									.getColumnIndex("organisation_name"));
					array.add(cons);
				} while (c.moveToNext());
				c.close();
			}
		}
		return array;
	}

	/**
	 * Returns whatever cursor getCountInTable gives for the table. The caller receives the cursor
	 * and is left to close it.
	 */
	public Cursor GetCursor(String mTable) {
		return getCountInTable(mTable);
	}

	/**
	 * Builds a membership_users_docs row from the caller's primary key, user id, doc id, link and
	 * organisation id, then passes it to insertOrUpdateValesToDatabase. Only a -1 result counts as
	 * failure.
	 */
	public boolean addUserDocs(String primarykey, String memberUserID,
			String memberUserDocID, String memberUserDocLink, int orgId) {
		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put("id", primarykey);
		newTaskValue.put(
				"membership_users_id",
				memberUserID);
		newTaskValue.put(
				"membership_doc_id",
				memberUserDocID);
		newTaskValue.put(
				"doc_link",
				memberUserDocLink);
		// doc_sync_status is set to 0 only when a link is supplied. With a null link the column is
		// left out of the values, so this call does not set it.
		if (memberUserDocLink != null)
			newTaskValue.put(
					"doc_sync_status",
					0);
		newTaskValue.put(
				"membership_org_id",
				orgId);
		long rowId = insertOrUpdateValesToDatabase(newTaskValue,
				"membership_users_docs");
		return (rowId == -1) ? false : true;
	}

	/**
	 * Filters membership_users_docs on user id and organisation id together, turning the
	 * organisation id into a string, so 5 becomes "5". Each row becomes a DocumentObjectClass with
	 * the row id, the doc id as key and the link as value. A null cursor gives null; no matches
	 * give an empty list.
	 */
	public ArrayList<DocumentObjectClass> getUserDocs(String memberUserID,
			int orgId) {
		Cursor c = null;
		ArrayList<DocumentObjectClass> docs = new ArrayList<DocumentObjectClass>();
		try {
			c = searchForID(
					"membership_users_docs",
					memberUserID,
					"membership_users_id",
					orgId + "",
					"membership_org_id");
		} catch (Exception e) {
			Log.e("error", e.toString());
		}

		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					DocumentObjectClass doc1 = new DocumentObjectClass();
					doc1.id = c.getString(c
							.getColumnIndex("id"));
					doc1.key = c
							.getString(c
									.getColumnIndex("membership_doc_id"));
					doc1.value = c
							.getString(c
									.getColumnIndex("doc_link"));
					docs.add(doc1);
				} while (c.moveToNext());
				c.close();
			}
		} else {
			docs = null;
		}

		return docs;
	}

	/**
	 * Lists the documents mapped to an organisation, each with its mandatory flag read as an int.
	 * An organisation with no mappings, or a null cursor, gives an empty list.
	 */
	public ArrayList<Membership_OrganisationsObject> GetOrganizationObject(
			int mOrganizationID) {
		ArrayList<Membership_OrganisationsObject> mDocMappings = new ArrayList<Membership_OrganisationsObject>();
		Cursor c = searchForID(
				"membership_org_doc_mapping",
				mOrganizationID,
				"membership_org_id");
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					Membership_OrganisationsObject mDocMapping = new Membership_OrganisationsObject();
					mDocMapping.DocID = c
							.getString(c
									.getColumnIndex("membership_doc_id"));
					// The column name carries a trailing space
					mDocMapping.isMandatery = c
							.getInt(c
									.getColumnIndex("is_mandatory "));

					mDocMappings.add(mDocMapping);
				} while (c.moveToNext());
				c.close();
			}
		}
		return mDocMappings;

	}

	/**
	 * Like getDocs, but keeps each document's id together with its name as a key/value pair.
	 */
	public ArrayList<KeyValuePairClass> getDocsList() {
		Cursor c = null;
		ArrayList<KeyValuePairClass> mDocsArray = new ArrayList<KeyValuePairClass>();
		try {
			c = getCursor("membership_docs",
					DatabaseTableModel.TBL_MEMBERSHIP_DOCS_COLUMN);
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					KeyValuePairClass doc = new KeyValuePairClass();
					doc.key = c
							.getString(c
									.getColumnIndex("id"));
					doc.value = c
							.getString(c
									.getColumnIndex("document_name"));
					mDocsArray.add(doc);

				} while (c.moveToNext());

			}
		}
		if (c != null)
			c.close();
		return mDocsArray;
	}

	public boolean UpdateBarLastSyncTimeForOrganization(String mSyncTime,
			String mTableName, String ColumID, String mOrganizationCode) {

		// Reports only whether the sync-time update returned -1.
		boolean mIsUpdated = false;
		ContentValues newTaskValue = new ContentValues();
		// Sets last_sync_time on the rows of the caller's table whose caller-named column equals
		// the organisation code. Any table with a last_sync_time column can be updated this way.
		newTaskValue.put(
				"last_sync_time",
				mSyncTime);
		long rowsUpdated = updateValueAtPerticularPosition(mTableName, newTaskValue,
				ColumID, mOrganizationCode, null);

		if (rowsUpdated == -1) {
			mIsUpdated = false;
		} else {
			System.out
					.println("DataAddedTo Updated TBL_MEMBERSHIP_LAST_SYNC Sucess");
			mIsUpdated = true;
		}
		return mIsUpdated;
	}

	/**
	 * Reads back last_sync_time from the table and column the caller names. It returns null when
	 * no row matches and the last row's value when several do.
	 */
	public String getLastSyncTimeForOrganization(String mTableName,
			String ColumID, String mOrganizationCode) {
		String app_synctime = null;
		Cursor c = searchForID(mTableName, mOrganizationCode, ColumID);
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					app_synctime = c
							.getString(c
									.getColumnIndex("last_sync_time"));

				} while (c.moveToNext());
				c.close();
			}
		}
		return app_synctime;
	}

	/**
	 * Finds the stored amount for an organisation, category and gender, matching three
	 * caller-named columns in the given table. Each value is paired with the column after it in
	 * the call: mOrganizationCode with ColumID1, categrory with ColumID2 and gender with ColumID3.
	 * Null means no row matched.
	 */
	public String getPayment(String mTableName, String ColumID1,
			String mOrganizationCode, String ColumID2, String categrory,
			String ColumID3, String gender) {
		String mpayment = null;
		Cursor c = searchForID(mTableName, mOrganizationCode, ColumID1,
				categrory, ColumID2, gender, ColumID3);
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					mpayment = c
							.getString(c
									.getColumnIndex("amount"));

				} while (c.moveToNext());
				c.close();
			}
		}
		return mpayment;
	}

	/**
	 * Returns true when at least one row matches both the member id in ColumID1 and the document
	 * number in ColumID2. The loop only sets the flag, so no column of the row is read.
	 */
	public boolean IstheUserBPL(String mTableName, String ColumID1,
			String mUsermemberID, String ColumID2, String mDoucumentNumber) {

		boolean mIsBPL = false;
		Cursor c = searchForID(mTableName, mUsermemberID, ColumID1,
				mDoucumentNumber, ColumID2);
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					mIsBPL = true;
				} while (c.moveToNext());
				c.close();
			}
		}
		return mIsBPL;
	}

	public DocumentObjectClass GetDocumentObjecyForSYNCn(String mTableName,
			String mDOCID) {
		// The object is created up front, so the caller always gets a non-null
		// DocumentObjectClass. Its fields stay unset when the joined cursor is null or empty.
		DocumentObjectClass mDocumentObjectClass = new DocumentObjectClass();
		Cursor c = searchFomTwoTablesDocs(mDOCID);
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				// Only the first joined row is read. temp_id and key both receive
				// membership_users_id, while id and value take the row id and the doc_link.
				mDocumentObjectClass.temp_id = c
						.getString(c
								.getColumnIndex("membership_users_id"));
				mDocumentObjectClass.barcode = c.getString(c
						.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_BARCODE));
				mDocumentObjectClass.id = c.getString(c
						.getColumnIndex("id"));
				mDocumentObjectClass.key = c
						.getString(c
								.getColumnIndex("membership_users_id"));
				mDocumentObjectClass.value = c
						.getString(c
								.getColumnIndex("doc_link"));
				c.close();
			}
		}

		return mDocumentObjectClass;
	}

	public synchronized boolean UpdateDocSyncstatus(String mUserDocID,
			String mStatus) {
		
		ContentValues newTaskValue = new ContentValues();
		// The status is stored as the string passed in, for the membership_users_docs row with the
		// given id. Only a -1 result counts as failure.
		newTaskValue.put("doc_sync_status",
				mStatus);
		long rowsUpdated = updateValueAtPerticularPosition(
				"membership_users_docs",
				newTaskValue, "id",
				mUserDocID, null);
		return (rowsUpdated == -1) ? false : true;
	}

	public ArrayList<MemberUser_DataObject> getPaymentMemberList() {
		Cursor c = null;
		ArrayList<MemberUser_DataObject> mPaymentArray = new ArrayList<MemberUser_DataObject>();
		try {
			// Selects the membership_user_data rows whose payment_status is "0" and whose
			// edit_status is "1". Each value pairs with the column that follows it in the call,
			// and amount, barcode and user id are returned for every row.
			c = searchForID("membership_user_data", "0",
					"payment_status", "1", "edit_status");
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					MemberUser_DataObject doc = new MemberUser_DataObject();
					doc.amount = c
							.getString(c
									.getColumnIndex("amount"));
					doc.member_bacode = c
							.getString(c
									.getColumnIndex("member_bacode"));
					doc.membership_user_id = c
							.getString(c
									.getColumnIndex("membership_user_id"));
					mPaymentArray.add(doc);

				} while (c.moveToNext());

			}
		}
		if (c != null)
			c.close();
		return mPaymentArray;
	}
	
	/**
	 * Reads the payment fields of one member's user-data row. With several rows the last one wins.
	 * With no row, or a failed query, the object comes back with every field unset rather than
	 * null.
	 */
	public MemberUser_DataObject getSpecificPaymentMember(String mMemberID) {
		Cursor c = null;
		MemberUser_DataObject mPayment = new MemberUser_DataObject();
		try {
			c = searchForID("membership_user_data", mMemberID,
					"membership_user_id");
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					mPayment.amount = c
							.getString(c
									.getColumnIndex("amount"));
					mPayment.member_bacode = c
							.getString(c
									.getColumnIndex("member_bacode"));
					mPayment.membership_user_id = c
							.getString(c
									.getColumnIndex("membership_user_id"));
					mPayment.payment_transation_id = c
							.getString(c
									.getColumnIndex("payment_transation_id"));
					mPayment.payment_status = c
							.getString(c
									.getColumnIndex("payment_status"));
					mPayment.payment_mode = c
							.getString(c
									.getColumnIndex("payment_mode"));
					mPayment.payment_timestamp = c.getString(c
							.getColumnIndex("payment_timestamp"));

				} while (c.moveToNext());

			}
		}
		if (c != null)
			c.close();
		return mPayment;
	}

	public synchronized boolean UpdatePaymentDocSyncstatus(String mBarcode,
			String payment_mode, String payment_timestamp,
			String payment_transation_id) {

		ContentValues newTaskValue = new ContentValues();
		// The update is keyed by member_bacode rather than by user id. It writes payment_status
		// "1" together with the caller's payment mode, timestamp and transaction id.
		newTaskValue.put(
				"payment_status",
				"1");
		newTaskValue.put(
				"payment_mode",
				payment_mode);
		newTaskValue.put(
				"payment_timestamp",
				payment_timestamp);
		newTaskValue
				.put("payment_transation_id",
						payment_transation_id);
		long rowsUpdated = updateValueAtPerticularPosition(
				"membership_user_data", newTaskValue,
				"member_bacode",
				mBarcode, null);
		return (rowsUpdated == -1) ? false : true;
	}

	public synchronized boolean UpdateMemberSyncstatus(String mBarcode) {

		ContentValues newTaskValue = new ContentValues();
		// Sets syc_status to "1" on the user-data rows keyed by barcode.
		// UpdateMemberSyncstatusTemp does the same by temporary id, with a status chosen by the
		// caller.
		newTaskValue.put("syc_status",
				"1");
		long rowsUpdated = updateValueAtPerticularPosition(
				"membership_user_data", newTaskValue,
				"member_bacode",
				mBarcode, null);
		return (rowsUpdated == -1) ? false : true;
	}
	
	public synchronized boolean UpdateMemberSyncstatusTemp(String mtempID,
			String mStatus) {

		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put("syc_status",
				mStatus);
		long rowsUpdated = updateValueAtPerticularPosition(
				"membership_user_data", newTaskValue,
				"membership_user_id",
				mtempID, null);
		return (rowsUpdated == -1) ? false : true;
	}

	public synchronized boolean UpdateMemberEditStatus(String mTempID,
			String mStatus) {

		ContentValues newTaskValueForMemUser = new ContentValues();
		// Writes edit_status by membership_user_id directly, without the primary-key lookup that
		// updateEditStatusNull performs first.
		newTaskValueForMemUser.put("edit_status",
				mStatus);
		long rowsUpdated = updateValueAtPerticularPosition(
				"membership_user_data",
				newTaskValueForMemUser,
				"membership_user_id",
				mTempID, null);
		return (rowsUpdated == -1) ? false : true;
	}
	
	public synchronized boolean updateSTATUS_Barcode(String mBarcode, String mStatus,String mReason,String mActiveStatus) {
		ContentValues newTaskValue = new ContentValues();
		// The same mStatus goes into two contact columns, STATUS and MEMBER_STATUS, alongside the
		// reason and active status. The row is found by barcode and updated by the ID of the last
		// match, and false comes back when no row carries that barcode.
		newTaskValue.put(DatabaseTableModel.TBL_MEMBER_CONTACT_STATUS, mStatus);
		newTaskValue.put(DatabaseTableModel.TBL_MEMBER_CONTACT_MEMBER_STATUS, mStatus);
		newTaskValue.put(DatabaseTableModel.TBL_MEMBER_CONTACT_REASON, mReason);
		newTaskValue.put(DatabaseTableModel.TBL_MEMBER_CONTACT_ACTIVE_STATUS, mActiveStatus);

		long rowsUpdated = -1;
		Cursor c = searchForID(DatabaseTableModel.TBL_MEMBER_CONTACT, mBarcode,
				DatabaseTableModel.TBL_MEMBER_CONTACT_BARCODE);
		int primaryKey = 0;
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					primaryKey = c.getInt(c
							.getColumnIndex("ID"));
				} while (c.moveToNext());
				c.close();
				rowsUpdated = updateValueAtPerticularPosition(
						DatabaseTableModel.TBL_MEMBER_CONTACT, newTaskValue,
						"ID",
						primaryKey + "", null);
			}
		}
		return (rowsUpdated == -1) ? false : true;
	}
	
	/**
	 * Reads back the status, active status and reason that updateSTATUS_Barcode writes, from the
	 * contact row with that barcode. A null cursor gives null; no match gives an object with unset
	 * fields.
	 */
	public synchronized StausObject GetParticularStatusValue(String mBarcode) {
		StausObject mStausObject = new StausObject();

		Cursor c = searchForID(DatabaseTableModel.TBL_MEMBER_CONTACT, mBarcode,
				DatabaseTableModel.TBL_MEMBER_CONTACT_BARCODE);
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					mStausObject.STATUS = c.getString(c
							.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_STATUS));
					mStausObject.ACTIVE_STATUS = c.getString(c
							.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_ACTIVE_STATUS));
					mStausObject.REASON = c.getString(c
							.getColumnIndex(DatabaseTableModel.TBL_MEMBER_CONTACT_REASON));
					

				} while (c.moveToNext());
				c.close();
			}
		} else {
			mStausObject = null;
		}

		return mStausObject;
	}
	
	/**
	 * Same barcode lookup as updateSTATUS_Barcode, writing only the error text. updateERRORStatus
	 * does the same thing by member contact id instead.
	 */
	public synchronized boolean updateERROR_TEXT_Barcode(String mBarcode, String mErrorText) {
		ContentValues newTaskValue = new ContentValues();
		newTaskValue.put(DatabaseTableModel.TBL_MEMBER_CONTACT_ERROR_TEXT_PRIMARY, mErrorText);
		

		long rowsUpdated = -1;
		Cursor c = searchForID(DatabaseTableModel.TBL_MEMBER_CONTACT, mBarcode,
				DatabaseTableModel.TBL_MEMBER_CONTACT_BARCODE);
		int primaryKey = 0;
		if (c != null) {
			c.moveToFirst();
			if (c.moveToFirst()) {
				do {
					primaryKey = c.getInt(c
							.getColumnIndex("ID"));
				} while (c.moveToNext());
				c.close();
				rowsUpdated = updateValueAtPerticularPosition(
						DatabaseTableModel.TBL_MEMBER_CONTACT, newTaskValue,
						"ID",
						primaryKey + "", null);
			}
		}
		return (rowsUpdated == -1) ? false : true;
	}
	
	public synchronized boolean UpdateMemberDeclaredTime(String mTempID,
			String mTimeStamp) {

		ContentValues newTaskValueForMemUser = new ContentValues();
		// Stores the given timestamp in the modified_on column of the member's
		// membership_user_data row. GetAllRefererContentWithSyncStatusNill later reads this value
		// back as MODIFIED_ON.
		newTaskValueForMemUser.put("modified_on",
				mTimeStamp);
		long rowsUpdated = updateValueAtPerticularPosition(
				"membership_user_data",
				newTaskValueForMemUser,
				"membership_user_id",
				mTempID, null);
		return (rowsUpdated == -1) ? false : true;
	}

}
