/*
 * Holds one flat record as public String fields with no methods or constructor of its own. Every
 * value, including dates, the fee and the statuses, is plain text, and each field stays null until
 * something assigns it. The fields are not validated or converted here.
 */
package com.gardelio.withnsui.model;

public class BackUpObject {
    public String ADDRESS;
    public String BARCODE;
    public String BLOCK_NAME;
    public String BOOTH_NAME;
    public String BPL;
    public String CASTE;
    public String CATEGORY;
    public String COLLEGE_NAME;
    public String DISTRICT_NAME;
    public String DOB;
    public String FEE;
    public String FNAME;
    public String GENDER;
    public String LEADER_BARCODE;
    public String LS_NAME;
    public String NAME;
    public String PANCHYAT_NAME;
    public String PAYMENT_DATE;
    public String PAYMENT_STATUS;
    public String PAYMENT_TRANSCTIONID;
    public String PINCODE;
    public String PRADESH_NAME;
    public String UNIVERSITY;
    public String UNIVERSITY_COURSE;
    public String VS_NAME;
    public String WARD_NAME;
    public String DECLERATION_DATE;
    public String DOCUMENTS;
    public String VOTER_SERIAL_NUMBER;
    public String SYNCDATE;
    public String VERIFICATUION_DATE;
    public String VERIFICATION_STATUS;


}
