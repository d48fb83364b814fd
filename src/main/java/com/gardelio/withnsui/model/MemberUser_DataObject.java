/*
 * Holds one membership user's payment and sync record as strings. PaymentActivity reads
 * member_bacode and membership_user_id from it and overwrites amount.
 */
package com.gardelio.withnsui.model;

public class MemberUser_DataObject {
	public  String verification_status;
	public  String created_on;
	public  String modified_on;
	public  String membership_org_id;
	public  String membership_user_id;
	public  String amount;
	public  String payment_transation_id;
	public  String payment_status;
	public  String payment_timestamp;
	public  String payment_mode;
	public  String syc_status;
	public  String member_bacode;
}
