/*
 * Flat, all-public record of one member's personal, location, college, payment and sync details.
 * Every field is a String except the boolean DOWNLOAD_AMAZON. Several fields start with fixed
 * defaults (empty strings, "0", "AA", "000000" and an organization code), so they are non-null
 * before anything is assigned. The rest start as null.
 */
package com.gardelio.withnsui.model;

public class Member_Object {
	public	String	FIRST_NAME;
	public	String	MIDDLE_NAME;
	public	String	LAST_NAME="";
	public	String	FATHER_NAME;
	public	String	RELATION_CODE;
	public	String	RELATIVE_NAME;
	public	String	MOBILE1="";
	public	String	MOBILE2;
	public	String	EMAIL="";
	public	String	ADDRESS="";
	public	String	LANDLINE1;
	public	String	LANDLINE2;
	public	String	SEX_CODE;
	public	String	STATE_CODE="";	
	public	String	PARLIAMENT_CODE;
	public	String	ASSEMBLY_CODE;
	public	String	MANDALAM_CODE;
	public	String	WARD_CODE;
	public	String	BOOTH_CODE;	
	public	String	DOB;
	public	String	VOTER_ID;
	public	String	ID_CARD;
	public	String	OTP="0";
	public	String	EDIT_STATUS="";
	public	String	VOTER_PHOTO_ID_LINK;
	public  String	PHOTO_LINK;
	/**
	 * PaymentActivity passes CATEGORY_CODE and SEX_CODE from a member loaded by the database layer
	 * to the fee lookup. BARCODE from the first member becomes the payment's referrer id.
	 */
	public  String	CATEGORY_CODE="AA";
	public  String  BLOCK_CODE;
	public  String  BPL_STATUS;
	public  String  DISTRICT_CODE="";
	public  String  COLLEGE_CODE;
	public  String  UNIVERSITY="";
	public  String  UNIVERSITY_COURSE="";
	public  String  COURSE_DURATION="";
	public  String  MEMBER_STATUS;
	public  String ORGANIZATION_CODE="NSUI";
	public  String CITY="";
	public  String PINCODE="";
	public  String PANCHAYAT_CODE="000000";
  	public  String CASTE="";
  	public  String PANCHAYT_NAME="";
  	public  String ERROR_TEXT="";
  	public  String CREATED_ON;
	public  String BARCODE;
	public  String MODIFIED_ON;
	public  String SYNC_STATUS;
	public  String AMOUNT;
	public  String PAYMENT_STATUS;
	public  String PAYMENT_ON;
	public  String PAYMENT_TRANCTION;
	public  String MODIFIED_BY;
	public  String  VERIFICATION_STATUS;
	public String MEMBER_CONTACT_ID;
	public boolean DOWNLOAD_AMAZON =false;
}
