/*
 * Reads lookup data (states, categories, parliament and assembly constituencies, panchayats,
 * colleges, districts and blocks) from a local database through query helpers inherited from
 * DatabaseAcessClassMetaData. List methods get a Cursor from a helper, walk it from the first row,
 * build code-to-name KeyValuePairClass entries and close the cursor. Name lookups walk the same
 * way but keep only the name from the last row. Many names pass through SetInitCaps, which
 * capitalises text after the shared static delimiters array. In most methods a helper exception is
 * logged and turns into an empty list or a null name.
 */
package com.gardelio.withnsui.database.metadata;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.gardelio.withnsui.model.DatabaseTableModel;
import com.gardelio.withnsui.model.KeyValuePairClass;

import java.util.ArrayList;

/**
 * Adds no instance state; every query goes through helper methods of the superclass.
 */
public class MetaDataDatabasseAccessClass extends DatabaseAcessClassMetaData {

	public MetaDataDatabasseAccessClass(Context context, String Database_name,
			int version) {
		super(context, Database_name, version);
	}

	/**
	 * Looks up TBL_STATE by code. It returns "" when the cursor has no rows and null when the
	 * cursor is null. If several rows match, the last row wins. There is no try block here, so an
	 * exception from searchForID reaches the caller.
	 */
	public String GetStateName(String state_code) {
		Cursor C = null;
		String mStateName = "";
		C = searchForID(DatabaseTableModel.TBL_STATE, state_code,
				DatabaseTableModel.TBL_STATE_CODE);
		if (C != null) {
			// The result of this call is ignored; the moveToFirst inside the if is the one that
			// decides whether there are any rows.
			C.moveToFirst();
			if (C.moveToFirst()) {
				do {
					mStateName = C.getString(C
							.getColumnIndex(DatabaseTableModel.TBL_STATE_NAME));
				} while (C.moveToNext());
			}
			C.close();
		} else {
			mStateName = null;
		}
		return mStateName;
	}
	
	/**
	 * Same pattern as GetStateName, but with literal table and column names; the name is returned
	 * without passing through SetInitCaps.
	 */
	public String GetCategoryName(String category_code) { 
		Cursor C = null;
		String mCategoryName = "";
		C = searchForID("TBL_MASTER_CATEGORY", category_code,
				"CATEGORY_CODE");
		if (C != null) {
			C.moveToFirst();
			if (C.moveToFirst()) {
				do {
					mCategoryName = C.getString(C.getColumnIndex("CATEGORY_NAME"));
				} while (C.moveToNext());
			}
			C.close();
		}else{
			mCategoryName = null;
		}
		return mCategoryName;

	}

	/**
	 * Asks for TBL_STATE rows whose enabled column matches "1", passing the name column as the
	 * last argument. A failure is logged and leaves C null, so the caller gets an empty list,
	 * never null.
	 */
	public ArrayList<KeyValuePairClass> getState() {
		Cursor C = null;
		ArrayList<KeyValuePairClass> mStateArray = new ArrayList<KeyValuePairClass>();
		try {
			C = getCursorAlphabatically(DatabaseTableModel.TBL_STATE, "1",
					DatabaseTableModel.TBL_STATE_ENABLED,
					DatabaseTableModel.TBL_STATE_NAME);
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		if (C != null) {
			C.moveToFirst();
			if (C.moveToFirst()) {
				do {
					KeyValuePairClass state = new KeyValuePairClass();
					state.key = C
							.getString(C
									.getColumnIndex(DatabaseTableModel.TBL_STATE_CODE));
					state.value = C
							.getString(C
									.getColumnIndex(DatabaseTableModel.TBL_STATE_NAME));
					mStateArray.add(state);
				} while (C.moveToNext());
			}
			C.close();
		}
		return mStateArray;
	}

	/**
	 * Delegates to deleteTableValues; the table name is passed through unchanged.
	 */
	public void DeleteAllValuesFromTableNew(String TableName) {
		deleteTableValues(TableName);
	}

	public ArrayList<KeyValuePairClass> getGender() {
		return null;
	}

	/**
	 * Reads the whole category table, passing CATEGORY_NAME to the helper; names are kept as
	 * stored, not re-cased.
	 */
	public ArrayList<KeyValuePairClass> getCategory() {
		Cursor C = null;
		ArrayList<KeyValuePairClass> mCategoryArray = new ArrayList<KeyValuePairClass>();

		
		  try { C = getCursorAlphabatically("TBL_MASTER_CATEGORY",
		  "CATEGORY_NAME"); } catch (Exception e) { Log.e("error",
		  e.toString()); }
				 

		if (C != null) {
			C.moveToFirst();
			if (C.moveToFirst()) {
				do {
					KeyValuePairClass category = new KeyValuePairClass();
					category.key = C.getString(C.getColumnIndex("CATEGORY_CODE"));
					category.value = C.getString(C.getColumnIndex("CATEGORY_NAME"));
					mCategoryArray.add(category);
				} while (C.moveToNext());
			}
			C.close();
		}
		return mCategoryArray;
	}

	/**
	 * Filters parliament rows on MASTER_STATE_CODE; names are re-cased by SetInitCaps before being
	 * returned.
	 */
	public ArrayList<KeyValuePairClass> getParliment(String statCode) {
		Cursor C = null;
		ArrayList<KeyValuePairClass> array = new ArrayList<KeyValuePairClass>();

		try {
			C = getCursorAlphabaticallyParliments("TBL_PARLIAMENT_IYC",
					statCode, "MASTER_STATE_CODE");
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		if (C != null) {
			C.moveToFirst();
			if (C.moveToFirst()) {
				do {
					KeyValuePairClass cons = new KeyValuePairClass();
					cons.key = C.getString(C.getColumnIndex("PARLIAMENT_CODE"));
					cons.value = SetInitCaps(C.getString(C
							.getColumnIndex("PARLIAMENT_NAME")));
					array.add(cons);
				} while (C.moveToNext());
			}
			C.close();
		}
		return array;
	}

	/**
	 * The parliament code argument is matched against the DISTRICT_CODE column of the assembly
	 * table, not a parliament column.
	 */
	public ArrayList<KeyValuePairClass> getAssemly(String stateCode,
			String parlimetCode) {
		Cursor C = null;
		ArrayList<KeyValuePairClass> array = new ArrayList<KeyValuePairClass>();

		try {
			C = getCursorAlphabaticallyAssembly("TBL_IYC_ASSEMBLY", stateCode,
					"MASTER_STATE_CODE", parlimetCode, "DISTRICT_CODE");
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		if (C != null) {
			C.moveToFirst();
			if (C.moveToFirst()) {
				do {
					KeyValuePairClass cons = new KeyValuePairClass();
					cons.key = C.getString(C.getColumnIndex("ASSEMBLY_CODE"));
					cons.value = SetInitCaps(C.getString(C
							.getColumnIndex("ASSEMBLY_NAME")));
					array.add(cons);
				} while (C.moveToNext());
			}
			C.close();
		}
		return array;
	}

	/**
	 * Filters colleges on state and DISTRICT_CODE; names are kept as stored.
	 */
	public ArrayList<KeyValuePairClass> getCollege(String stateCode,  String DistrictCode) {
		Cursor C = null;
		ArrayList<KeyValuePairClass> array = new ArrayList<KeyValuePairClass>();

		try {
			C = searchForID("TBL_COLLEGE_NSUI", stateCode,
					"MASTER_STATE_CODE", DistrictCode,"DISTRICT_CODE");
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		if (C != null) {
			C.moveToFirst();
			if (C.moveToFirst()) {
				do {
					KeyValuePairClass cons = new KeyValuePairClass();
					cons.key = C.getString(C.getColumnIndex("COLLEGE_CODE"));
					cons.value = C.getString(C
							.getColumnIndex("COLLEGE_NAME"));
					array.add(cons);
				} while (C.moveToNext());
			}
			C.close();
		}
		return array;
	}
	/**
	 * Hands back the cursor from getCountInTable unchanged, so the caller owns it and has to close
	 * it.
	 */
	public Cursor GetCursor(String Table) {
		return getCountInTable(Table);

	}

	

	/**
	 * The state, parliament and assembly codes are matched against STATE_CODE, PARLIAMENT_CODE and
	 * ASSEMBLY_CODE. This table uses STATE_CODE, whereas the other tables here use
	 * MASTER_STATE_CODE.
	 */
	public ArrayList<KeyValuePairClass> getPanchayat(String stateCode,
			String parlimetCode, String assemblycode) {
		Cursor C = null;
		ArrayList<KeyValuePairClass> array = new ArrayList<KeyValuePairClass>();

		try {
			C = searchPanchyathAlphabitically("TBL_PANCHAYAT_IYC",
					stateCode, "STATE_CODE", parlimetCode,
					"PARLIAMENT_CODE",assemblycode,"ASSEMBLY_CODE");
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		if (C != null) {
			C.moveToFirst();
			if (C.moveToFirst()) {
				do {
					KeyValuePairClass cons = new KeyValuePairClass();
					cons.key = C.getString(C.getColumnIndex("PANCHAYAT_CODE"));
					cons.value = C.getString(C
							.getColumnIndex("PANCHAYAT_NAME"));
					array.add(cons);
				} while (C.moveToNext());
			}
			C.close();
		}
		return array;
	}
	/**
	 * Returns null when no row matches, when the cursor is null or when the helper throws;
	 * otherwise it returns the re-cased name of the last matching row.
	 */
	public String getParlimentName(String mStateCode, String mParlimentCode) {
		Cursor C = null;
		String mName = null;
		try {
			C = searchForID("TBL_PARLIAMENT_IYC",
					mStateCode,
					"MASTER_STATE_CODE", mParlimentCode,
					"PARLIAMENT_CODE");
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		if (C != null) {
			C.moveToFirst();
			if (C.moveToFirst()) {
				do {
					mName = SetInitCaps(C.getString(C
							.getColumnIndex("PARLIAMENT_NAME")));
				} while (C.moveToNext());
			}
			C.close();
		}
		return mName;
	}
	/**
	 * Matches the parliament code against DISTRICT_CODE, as getAssemly does, so a key taken from
	 * that list resolves to its name here.
	 */
	public String getAssemblyName(String mStateCode, String mParlimentCode,
			String mAssemblyCode) {
		Cursor C = null;
		String mName = null;
		try {
			C = searchForID("TBL_IYC_ASSEMBLY",
					mStateCode,
					"MASTER_STATE_CODE", mParlimentCode,
					"DISTRICT_CODE",mAssemblyCode,
					"ASSEMBLY_CODE");
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		if (C != null) {
			C.moveToFirst();
			if (C.moveToFirst()) {
				do {
					mName = SetInitCaps(C.getString(C
							.getColumnIndex("ASSEMBLY_NAME")));
				} while (C.moveToNext());
			}
			C.close();
		}
		return mName;
	}
	/**
	 * Uses four column pairs, mirroring getPanchayat plus the panchayat code. The name is not
	 * re-cased, matching the list values.
	 */
	public String getPanchayatName(String mStateCode,
			String mParlimentCode, String mAssemblyCode,String mPanchayatCode) {
		Cursor C = null;
		String mName = null;
		try {
			C = searchForID("TBL_PANCHAYAT_IYC",
					mStateCode,
					"STATE_CODE", mParlimentCode,
					"PARLIAMENT_CODE",mAssemblyCode,"ASSEMBLY_CODE",mPanchayatCode,"PANCHAYAT_CODE");
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		if (C != null) {
			C.moveToFirst();
			if (C.moveToFirst()) {
				do {
					mName =(C.getString(C
							.getColumnIndex("PANCHAYAT_NAME")));
				} while (C.moveToNext());
			}
			C.close();
		}
		return mName;
	}
	/**
	 * Uses the same filters as getCollege plus COLLEGE_CODE; the name is returned as stored.
	 */
	public String getCollegeName(String mStateCode,
			String mDistrictCode, String mCollegeCodeCode) {
		Cursor C = null;
		String mName = null;
		try {
			C = searchForID("TBL_COLLEGE_NSUI",
					mStateCode,
					"MASTER_STATE_CODE", mDistrictCode,
					"DISTRICT_CODE",mCollegeCodeCode,"COLLEGE_CODE");
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		if (C != null) {
			C.moveToFirst();
			if (C.moveToFirst()) {
				do {
					mName =(C.getString(C
							.getColumnIndex("COLLEGE_NAME")));
				} while (C.moveToNext());
			}
			C.close();
		}
		return mName;
	}
	/**
	 * Filters districts on MASTER_STATE_CODE and passes DISTRICT_NAME as the last argument to
	 * searchForIDSort.
	 */
	public ArrayList<KeyValuePairClass> getDistrict(String statCode) {
		Cursor C = null;
		ArrayList<KeyValuePairClass> array = new ArrayList<KeyValuePairClass>();

		try {
			C = searchForIDSort("TBL_DISTRICT_NSUI",
					statCode, "MASTER_STATE_CODE", "DISTRICT_NAME");
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		if (C != null) {
			C.moveToFirst();
			if (C.moveToFirst()) {
				do {
					KeyValuePairClass cons = new KeyValuePairClass();
					cons.key = C.getString(C.getColumnIndex("DISTRICT_CODE"));
					cons.value = SetInitCaps(C.getString(C
							.getColumnIndex("DISTRICT_NAME")));
					array.add(cons);
				} while (C.moveToNext());
			}
			C.close();
		}
		return array;
	}
/**
 * Filters blocks on state and district, with BLOCK_NAME passed last to searchForIDSort; names are
 * re-cased.
 */
public ArrayList<KeyValuePairClass> getBlock(String statCode,String DistrictCode) {
		Cursor C = null;
		ArrayList<KeyValuePairClass> array = new ArrayList<KeyValuePairClass>();

		try {
			C = searchForIDSort("TBL_BLOCK_INC",
					statCode, "MASTER_STATE_CODE", DistrictCode,"DISTRICT_CODE","BLOCK_NAME");
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		if (C != null) {
			C.moveToFirst();
			if (C.moveToFirst()) {
				do {
					KeyValuePairClass cons = new KeyValuePairClass();
					cons.key = C.getString(C.getColumnIndex("BLOCK_CODE"));
					cons.value = SetInitCaps(C.getString(C
							.getColumnIndex("BLOCK_NAME")));
					array.add(cons);
				} while (C.moveToNext());
			}
			C.close();
		}
		return array;
	}
	
	/**
	 * Returns null when nothing matches or the query fails, otherwise the re-cased name of the
	 * last matching district row.
	 */
	public String getDistrictName(String mStateCode,String mDistrictCode) {
		Cursor C = null;
		String mName = null;

		try {
			C = searchForID("TBL_DISTRICT_NSUI",
					mStateCode, "MASTER_STATE_CODE", mDistrictCode,"DISTRICT_CODE");
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		if (C != null) {
			C.moveToFirst();
			if (C.moveToFirst()) {
				do {
					mName = SetInitCaps(C.getString(C
							.getColumnIndex("DISTRICT_NAME")));
				} while (C.moveToNext());
			}
			C.close();
		}
		return mName;
	}
	/**
	 * Works like getDistrictName with BLOCK_CODE added as a third filter.
	 */
	public String getBlockName(String mStateCode,String mDistrictCode,String mBlockCode) {
		Cursor C = null;
		String mName = null;

		try {
			C = searchForID("TBL_BLOCK_INC",
					mStateCode, "MASTER_STATE_CODE", mDistrictCode,"DISTRICT_CODE",mBlockCode,"BLOCK_CODE");
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		if (C != null) {
			C.moveToFirst();
			if (C.moveToFirst()) {
				do {
					mName =SetInitCaps(C.getString(C
							.getColumnIndex("BLOCK_NAME")));
				} while (C.moveToNext());
			}
			C.close();
		}
		return mName;
	}
	/**
	 * Public, static and mutable: SetInitCaps reads it on every call, so changing or replacing the
	 * array changes casing for all callers at once.
	 */
	public static char[] delimiters = {':', ';', ' ', '-', '.'};
	// Title-cases the first letter after each delimiter and lowercases the rest.
	public static String SetInitCaps(String str) {
		  // A null array gives -1, so processing continues and isDelimiter falls back to
		  // whitespace. An empty array gives 0 and returns the input unchanged.
		  int delimLen = (delimiters == null ? -1 : delimiters.length);
		  if (str == null || str.length() == 0 || delimLen == 0) {
		    return str;
		  }
		  int strLen = str.length();
		  StringBuffer buffer = new StringBuffer(strLen);
		  // Starts true so the first character is title-cased. For example, "NEW DELHI-EAST"
		  // becomes "New Delhi-East", and "o'brien" becomes "O'brien" because the apostrophe is
		  // not a delimiter.
		  boolean capitalizeNext = true;
		  for (int i = 0; i < strLen; i++) {
		    char ch = str.charAt(i);

		    // Delimiters are copied as they are, and runs of them just keep the flag set. Any
		    // other character uses up the flag, so "2ND" becomes "2nd": the digit takes the
		    // title-case slot and the letters are lowercased.
		    if (isDelimiter(ch, delimiters)) {
		      buffer.append(ch);
		      capitalizeNext = true;
		    } else if (capitalizeNext) {
		      buffer.append(Character.toTitleCase(ch));
		      capitalizeNext = false;
		    } else {
		    	buffer.append(Character.toLowerCase(ch));
		    	}
		  }
		  return buffer.toString();
		}
	/**
	 * Scans the array linearly. With the default array, the space is the only whitespace that
	 * counts, so a tab does not start a new word. Only when the array is null does any
	 * Character.isWhitespace character count.
	 */
	private static boolean isDelimiter(char ch, char[] delimiters) {
		if (delimiters != null) {
		int isize = delimiters.length;
			for (int i = 0; i < isize; i++) {
				if (ch == delimiters[i]) {
					return true;
					}
					}
				return false;
				}
		return Character.isWhitespace(ch);

	}

}
