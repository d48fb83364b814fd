/*
 * Central catalogue of string names for two SQLite database files and their tables and columns,
 * plus a version number for each file. Most tables get a group: a table-name constant, one
 * constant per column, and a String[] that gathers column names in a fixed order. Each array is
 * built once, when the class initializes, from whatever its name fields hold at that moment. Only
 * static members are declared, and several tables reuse the same column strings, such as
 * "MASTER_STATE_CODE", "membership_org_id" and "is_mandatory".
 */
package com.gardelio.withnsui.model;

/**
 * Declares no constructor, so the implicit public one creates instances that carry no state; every
 * member is read statically.
 */
public class DatabaseTableModel {
    /**
     * A static final String set from a literal is a compile-time constant, which javac copies into
     * each class that uses it, so changing this value requires recompiling those classes as well.
     */
    public static final String DATABASE_NAME = "membership_NSUI.sqlite";
    /**
     * A second, separate database file, which has its own version counter below.
     */
    public static final String DATABASE_NAME_META = "metadata_NSUI.sqlite";

    /**
     * The two version counters are public static int but not final, so any code can reassign them
     * at runtime. Unlike the final String constants, they are not inlined into callers, so readers
     * always see the current value.
     */
    public static int VERSION_NO = 4;
    /**
     * Independent of VERSION_NO; changing one version leaves the other file's version untouched.
     */
    public static int VERSION_NO_META = 12;

    /**
     * Table Name : TBL_STREAMS
     */
    public static final String TBL_STREAMS = "TBL_STREAMS";
    public static final String TBL_STREAMS_SOURCE_ID = "SOURCE_ID";
    public static final String TBL_STREAMS_TIME_STAMP = "TIME_STAMP";
    public static final String TBL_STREAMS_SOURCE = "SOURCE";
    public static final String TBL_STREAMS_TITLE = "TITLE";
    public static final String TBL_STREAMS_DESCRIPTION = "DESCRIPTION";
    public static final String TBL_STREAMS_IMAGE_URL = "IMAGE_URL";
    public static final String TBL_STREAMS_COMMENTS_COUNT = "COMMENTS_COUNT";
    public static final String TBL_STREAMS_COMMENTS = "COMMENTS";
    public static final String TBL_STREAMS_PHOTO_URL = "PHOTO_URL";

    /**
     * The first entry comes from the source-type group declared near the end of the class. The
     * class-qualified name is what lets this initializer refer to a later field; a bare simple
     * name would be an illegal forward reference. Because that field is a static final String
     * literal, the array gets "SL_NO", not null. Unlike most arrays here, this reference is not
     * final, so the whole array can be swapped at runtime.
     */
    public static String[] TBL_STREAMS_COLUMN = new String[]{DatabaseTableModel.TBL_SOURCE_TYPE_SL_NO, TBL_STREAMS_TIME_STAMP, TBL_STREAMS_PHOTO_URL, TBL_STREAMS_TITLE, TBL_STREAMS_DESCRIPTION, TBL_STREAMS_IMAGE_URL, TBL_STREAMS_COMMENTS_COUNT, TBL_STREAMS_COMMENTS};


    public static final String TBL_MEMBERSHIP_USERS_DOCS = "membership_users_docs";
    //columns
    public static final String TBL_MEMBERSHIP_USERS_DOCS_ID = "id";
    public static final String TBL_MEMBERSHIP_USERS_DOCS_USER_ID = "membership_users_id";
    public static final String TBL_MEMBERSHIP_USERS_DOCS_DOC_ID = "membership_doc_id";
    public static final String TBL_MEMBERSHIP_USERS_DOCS_DOC_LINK = "doc_link";
    public static final String TBL_MEMBERSHIP_USERS_DOCS_DOC_SYNC_STATUS = "doc_sync_status";
    public static final String TBL_MEMBERSHIP_USERS_DOCS_DOC_ORG_ID = "membership_org_id";

    /**
     * Six entries in declaration order, so index 0 is "id" and index 5 is "membership_org_id".
     * final fixes only the reference; elements of this and every other public array can still be
     * overwritten by any caller.
     */
    public static final String[] TBL_MEMBERSHIP_USERS_DOCS_COLUMN = new String[]{TBL_MEMBERSHIP_USERS_DOCS_ID, TBL_MEMBERSHIP_USERS_DOCS_USER_ID, TBL_MEMBERSHIP_USERS_DOCS_DOC_ID, TBL_MEMBERSHIP_USERS_DOCS_DOC_LINK, TBL_MEMBERSHIP_USERS_DOCS_DOC_SYNC_STATUS, TBL_MEMBERSHIP_USERS_DOCS_DOC_ORG_ID};


    public static final String TBL_MEMBERSHIP_USER_DATA = "membership_user_data";
    //columns
    public static final String TBL_MEMBERSHIP_USER_DATA_USER_ID = "membership_user_id";
    public static final String TBL_MEMBERSHIP_USER_DATA_ORG_ID = "membership_org_id";
    public static final String TBL_MEMBERSHIP_USER_DATA_CREATED_ON = "created_on";
    public static final String TBL_MEMBERSHIP_USER_DATA_MODIFIED_ON = "modified_on";
    /**
     * The value "member_bacode" is spelled differently from the constant's name. SQL built from
     * this constant uses the value, so a column name typed by hand from the constant's name would
     * not match it. The same holds for "syc_status" below.
     */
    public static final String TBL_MEMBERSHIP_USER_DATA_BARCODE = "member_bacode";
    public static final String TBL_MEMBERSHIP_USER_DATA_VERIFICATION_STATUS = "verification_status";
    public static final String TBL_MEMBERSHIP_USER_SYNC_STATUS = "syc_status";
    public static final String TBL_MEMBERSHIP_USER_DATA_PAYMENT_STATUS = "payment_status";
    public static final String TBL_MEMBERSHIP_USER_DATA_PAYMENT_MODE = "payment_mode";
    public static final String TBL_MEMBERSHIP_USER_DATA_PAYMENT_TIMESTAMP = "payment_timestamp";
    public static final String TBL_MEMBERSHIP_USER_DATA_PAYMENT_TRANSATION_ID = "payment_transation_id";
    public static final String TBL_MEMBERSHIP_USER_DATA_AMOUNT = "amount";
    public static final String TBL_MEMBERSHIP_USER_DATA_EDIT_STATUS = "edit_status";

    /**
     * Starts with a literal "id" that has no constant. There are 13 entries: "verification_status"
     * at index 5, "syc_status" at 6, the payment status, mode, timestamp and transaction id at 7
     * to 10, "amount" at 11 and "edit_status" last at 12.
     */
    public static final String[] TBL_MEMBERSHIP_USER_DATA_COLUMN = new String[]{"id", TBL_MEMBERSHIP_USER_DATA_USER_ID, TBL_MEMBERSHIP_USER_DATA_ORG_ID, TBL_MEMBERSHIP_USER_DATA_CREATED_ON, TBL_MEMBERSHIP_USER_DATA_MODIFIED_ON, TBL_MEMBERSHIP_USER_DATA_VERIFICATION_STATUS, TBL_MEMBERSHIP_USER_SYNC_STATUS, TBL_MEMBERSHIP_USER_DATA_PAYMENT_STATUS, TBL_MEMBERSHIP_USER_DATA_PAYMENT_MODE, TBL_MEMBERSHIP_USER_DATA_PAYMENT_TIMESTAMP, TBL_MEMBERSHIP_USER_DATA_PAYMENT_TRANSATION_ID, TBL_MEMBERSHIP_USER_DATA_AMOUNT, TBL_MEMBERSHIP_USER_DATA_EDIT_STATUS};


    public static final String TBL_MEMBERSHIP_PAYMENT_CRITERIA = "membership_payment_criteria";
    //columns
    public static final String TBL_MEMBERSHIP_PAYMENT_CRITERIA_CATEGORY = "category";
    public static final String TBL_MEMBERSHIP_PAYMENT_CRITERIA_GENDER = "gender";
    public static final String TBL_MEMBERSHIP_PAYMENT_CRITERIA_BPL = "bpl";
    /**
     * Same string as TBL_MEMBERSHIP_USER_DATA_AMOUNT; the two constants name an "amount" column in
     * two different tables.
     */
    public static final String TBL_MEMBERSHIP_PAYMENT_CRITERIA_AMOUNT = "amount";
    /**
     * "membership_org_id" is the same string used by the docs, user-data, org-doc mapping, app-org
     * mapping and screen-field mapping groups.
     */
    public static final String TBL_MEMBERSHIP_PAYMENT_CRITERIA_MEMBERSHIP_ORG_ID = "membership_org_id";

    public static final String[] TBL_MEMBERSHIP_PAYMENT_CRITERIA_COLUMN = new String[]{"id", TBL_MEMBERSHIP_PAYMENT_CRITERIA, TBL_MEMBERSHIP_PAYMENT_CRITERIA_MEMBERSHIP_ORG_ID, TBL_MEMBERSHIP_PAYMENT_CRITERIA_CATEGORY, TBL_MEMBERSHIP_PAYMENT_CRITERIA_GENDER, TBL_MEMBERSHIP_PAYMENT_CRITERIA_BPL, TBL_MEMBERSHIP_PAYMENT_CRITERIA_AMOUNT};


    public static final String TBL_MEMBERSHIP_DOCS = "membership_docs";
    public static final String TBL_MEMBERSHIP_DOCS_ID = "id";
    public static final String TBL_MEMBERSHIP_DOCS_NAME = "document_name";
    /**
     * Two entries, "id" at index 0 and "document_name" at index 1.
     */
    public static final String[] TBL_MEMBERSHIP_DOCS_COLUMN = new String[]{TBL_MEMBERSHIP_DOCS_ID, TBL_MEMBERSHIP_DOCS_NAME};

    public static final String TBL_MEMBERSHIP_ORGANISATIONS = "membership_organisations";
    //columns
    public static final String TBL_MEMBERSHIP_ORGANISATION_ID = "id";
    public static final String TBL_MEMBERSHIP_ORGANISATION_NAME = "organisation_name";
    public static final String TBL_MEMBERSHIP_DECLERATION = "decleration";
    public static final String TBL_MEMBERSHIP_MEMBER_DECLERATION = "member_decleration";
    public static final String TBL_MEMBERSHIP_MANDATORY = "mandatory_doc";
    public static final String TBL_MEMBERSHIP_OPTIONAL = "optional_docs";
    public static final String TBL_MEMBERSHIP_ORGANISATION_MAX_COUNT = "max_count";
    public static final String TBL_MEMBERSHIP_LAST_SYNC = "last_sync_time";

    /**
     * The array order differs from the declaration order. "member_decleration" is declared third
     * but appended last, at index 7, after "last_sync_time" at index 6.
     */
    public static final String[] TBL_MEMBERSHIP_ORGANISATIONS_COLUMN = new String[]{TBL_MEMBERSHIP_ORGANISATION_ID, TBL_MEMBERSHIP_ORGANISATION_NAME, TBL_MEMBERSHIP_DECLERATION, TBL_MEMBERSHIP_MANDATORY, TBL_MEMBERSHIP_OPTIONAL, TBL_MEMBERSHIP_ORGANISATION_MAX_COUNT, TBL_MEMBERSHIP_LAST_SYNC, TBL_MEMBERSHIP_MEMBER_DECLERATION};


    public static final String TBL_MEMBERSHIP_ORG_DOC_MAPPING = "membership_org_doc_mapping";
    public static final String TBL_MEMBERSHIP_ORG_DOC_MAPPING_DOC_ID = "membership_doc_id";
    public static final String TBL_MEMBERSHIP_ORG_DOC_IS_MANDATERY = "is_mandatory ";
    public static final String TBL_MEMBERSHIP_ORG_DOC_MAPPING_ID = "id";
    public static final String TBL_MEMBERSHIP_ORG_DOC_MAPPING_ORGANISATON_MAPPING = "membership_org_id";

    public static final String[] TBL_MEMBERSHIP_ORG_DOC_MAPPING_COLUMN = new String[]{TBL_MEMBERSHIP_ORG_DOC_MAPPING_ID, TBL_MEMBERSHIP_ORG_DOC_MAPPING_ORGANISATON_MAPPING, TBL_MEMBERSHIP_ORG_DOC_MAPPING_DOC_ID, "is_mandatory"};

    /**
     * Column names for a table that pairs a "membership_app_id" with a "membership_org_id" under
     * its own "id".
     */
    public static final String TBL_MEMBERSHIP_APP_ORG_MAPPING = "membership_app_org_mapping";
    public static final String TBL_MEMBERSHIP_APP_ORG_MAPPING_ID = "id";
    public static final String TBL_MEMBERSHIP_APP_ORG_MAPPING_MEM_APP_ID = "membership_app_id";
    public static final String TBL_MEMBERSHIP_APP_ORG_MAPPING_MEM_ORG_ID = "membership_org_id";

    public static final String[] TBL_MEMBERSHIP_APP_ORG_MAPPING_COLUMN = new String[]{TBL_MEMBERSHIP_APP_ORG_MAPPING_ID, TBL_MEMBERSHIP_APP_ORG_MAPPING_MEM_APP_ID, TBL_MEMBERSHIP_APP_ORG_MAPPING_MEM_ORG_ID};

    /**
     * Same shape as the app-org mapping, but it pairs "membership_app_id" with
     * "membership_screen_id".
     */
    public static final String TBL_MEMBERSHIP_APP_SCREEN_MAPPING = "membership_app_screen_mapping";
    public static final String TBL_MEMBERSHIP_APP_SCREEN_MAPPING_ID = "id";
    public static final String TBL_MEMBERSHIP_APP_SCREEN_MAPPING_MEMBERSHIP_APP_ID = "membership_app_id";
    public static final String TBL_MEMBERSHIP_APP_SCREEN_MAPPING_MEMBERSHIP_SCREEN_ID = "membership_screen_id";

    public static final String[] TBL_MEMBERSHIP_APP_SCREEN_MAPPING_COLUMN = new String[]{TBL_MEMBERSHIP_APP_SCREEN_MAPPING_ID, TBL_MEMBERSHIP_APP_SCREEN_MAPPING_MEMBERSHIP_APP_ID, TBL_MEMBERSHIP_APP_SCREEN_MAPPING_MEMBERSHIP_SCREEN_ID};


    public static final String TBL_MEMBERSHIP_APPS = "membership_app";
    public static final String TBL_MEMBERSHIP_APPS_ID = "id";
    public static final String TBL_MEMBERSHIP_APPS_APP_NAME = "app_name";

    /**
     * Two entries, "id" then "app_name".
     */
    public static final String[] TBL_MEMBERSHIP_APPS_COLUMN = new String[]{TBL_MEMBERSHIP_APPS_ID, TBL_MEMBERSHIP_APPS_APP_NAME};


    /**
     * The table-name value is "membership_fields"; the constant names carry an extra
     * APP_MEMBERSHIP prefix that the value does not.
     */
    public static final String TBL_MEMBERSHIP_APP_MEMBERSHIP_FIELDS = "membership_fields";
    public static final String TBL_MEMBERSHIP_APP_MEMBERSHIP_FIELDS_ID = "id";
    public static final String TBL_MEMBERSHIP_APP_MEMBERSHIP_FIELDS_FIELD_NAME = "field_name";
    public static final String TBL_MEMBERSHIP_APP_MEMBERSHIP_FIELDS_FIELD_LABEL = "field_label";
    public static final String TBL_MEMBERSHIP_APP_MEMBERSHIP_FIELDS_FIELD_TYPE = "field_type";
    public static final String TBL_MEMBERSHIP_APP_MEMBERSHIP_FIELDS_FIELD_FORMAT = "field_format";

    public static final String[] TBL_MEMBERSHIP_APP_MEMBERSHIP_FIELDS_COLUMN = new String[]{TBL_MEMBERSHIP_APP_MEMBERSHIP_FIELDS_ID, TBL_MEMBERSHIP_APP_MEMBERSHIP_FIELDS_FIELD_NAME, TBL_MEMBERSHIP_APP_MEMBERSHIP_FIELDS_FIELD_TYPE, TBL_MEMBERSHIP_APP_MEMBERSHIP_FIELDS_FIELD_FORMAT};


    /**
     * Column names for a table keyed by organisation, screen and field ids, plus an "is_mandatory"
     * column.
     */
    public static final String TBL_MEMBERSHIP_SCREEN_FIELD_MAPPING = "membership_screen_field_mapping";
    public static final String TBL_MEMBERSHIP_SCREEN_FIELD_MAPPING_ID = "id";
    public static final String TBL_MEMBERSHIP_SCREEN_FIELD_MAPPING_MEMBERSHIP_ORG_ID = "membership_org_id";
    public static final String TBL_MEMBERSHIP_SCREEN_FIELD_MAPPING_MEMBERSHIP_SCREEN_ID = "membership_screen_id";
    public static final String TBL_MEMBERSHIP_SCREEN_FIELD_MAPPING_MEMBERSHIP_FIELD_ID = "membership_field_id";
    public static final String TBL_MEMBERSHIP_SCREEN_FIELD_MAPPING_IS_MANDATORY = "is_mandatory";

    /**
     * Five entries in declaration order, from "id" at index 0 to "is_mandatory" at index 4.
     */
    public static final String[] TBL_MEMBERSHIP_SCREEN_FIELD_MAPPING_COLUMN = new String[]{TBL_MEMBERSHIP_SCREEN_FIELD_MAPPING_ID, TBL_MEMBERSHIP_SCREEN_FIELD_MAPPING_MEMBERSHIP_ORG_ID, TBL_MEMBERSHIP_SCREEN_FIELD_MAPPING_MEMBERSHIP_SCREEN_ID, TBL_MEMBERSHIP_SCREEN_FIELD_MAPPING_MEMBERSHIP_FIELD_ID, TBL_MEMBERSHIP_SCREEN_FIELD_MAPPING_IS_MANDATORY};


    //TBL_PARLIMENT
    public static final String TBL_PARLIMENT = "TBL_PARLIAMENT_IYC";
    /**
     * "MASTER_STATE_CODE" is the same string in the parliament, college, assembly and district
     * groups and in TBL_STATE_CODE, so all of these constants produce one identical column name.
     */
    public static final String TBL_PARLIMENT_MASTER_STATE_CODE = "MASTER_STATE_CODE";
    public static final String TBL_PARLIMENT_PARLIAMENT_CODE = "PARLIAMENT_CODE";
    public static final String TBL_PARLIMENT_PARLIAMENT_NAME = "PARLIAMENT_NAME";
    /**
     * Three entries: the state code, then the parliament code, then the parliament name.
     */
    public static final String[] TBL_PARLIMENT_COLUMN = new String[]{TBL_PARLIMENT_MASTER_STATE_CODE, TBL_PARLIMENT_PARLIAMENT_CODE, TBL_PARLIMENT_PARLIAMENT_NAME};


    /**
     * Table Name : TBL_COLLEGE_NSUI
     */
    public static final String TBL_COLLEGE = "TBL_COLLEGE_NSUI";
    public static final String TBL_COLLEGE_MASTER_STATE_CODE = "MASTER_STATE_CODE";
    public static final String TBL_COLLEGE_DISTRICT_CODE = "DISTRICT_CODE";
    public static final String TBL_COLLEGE_COLLEGE_CODE = "COLLEGE_CODE";
    public static final String TBL_COLLEGE_COLLEGE_NAME = "COLLEGE_NAME";
    /**
     * Four entries, ordered from state code to district code, college code and college name.
     */
    public static final String[] TBL_COLLEGE_COLUMN = new String[]{TBL_COLLEGE_MASTER_STATE_CODE, TBL_COLLEGE_DISTRICT_CODE, TBL_COLLEGE_COLLEGE_CODE, TBL_COLLEGE_COLLEGE_NAME};


    /**
     * Table Name : States
     */
    public static final String TBL_STATES = "States";
    /**
     * This group and TBL_STATE below name different tables. This one is "States", with lowercase
     * "state_name" and "state_code"; TBL_STATE is "TBL_MASTER_STATE_NSUI", with
     * "MASTER_STATE_CODE" and "STATE_NAME".
     */
    public static final String TBL_STATES_STATE_NAME = "state_name";
    public static final String TBL_STATES_STATE_CODE = "state_code";
    public static final String[] TBL_STATES_COLUMN = new String[]{TBL_STATES_STATE_NAME, TBL_STATES_STATE_CODE};

    /**
     * Table Name : TBL_IYC_ASSEMBLY
     */

    public static final String TBL_ASSEMBLY = "TBL_IYC_ASSEMBLY";
    public static final String TBL_ASSEMBLY_MASTER_STATE_CODE = "MASTER_STATE_CODE";
    public static final String TBL_ASSEMBLY_ASSEMBLY_CODE = "ASSEMBLY_CODE";
    public static final String TBL_ASSEMBLY_ASSEMBLY_NAME = "ASSEMBLY_NAME";
    public static final String TBL_ASSEMBLY_DISTRICT_CODE = "DISTRICT_CODE";
    /**
     * The second entry is taken from the parliament group. Its string "PARLIAMENT_CODE" is the
     * column name used in this table too, so the array holds state code, parliament code, assembly
     * code and assembly name.
     */
    public static final String[] TBL_ASSEMBLY_COLUMN = new String[]{TBL_ASSEMBLY_MASTER_STATE_CODE, TBL_PARLIMENT_PARLIAMENT_CODE, TBL_ASSEMBLY_ASSEMBLY_CODE, TBL_ASSEMBLY_ASSEMBLY_NAME};


    /**
     * Table Name : TBL_MEMBER_CONTACT
     */


    public static String TBL_MEMBER_CONTACT = "TBL_MEMBER_CONTACT";
    /**
     * Unlike most groups, these name fields are public static but not final, so they can be
     * reassigned. TBL_MEMBER_CONTACT_COLUMN copies their values once at class initialization, so a
     * later reassignment does not change the array.
     */
    public static String TBL_MEMBER_CONTACT_MEMBER_CONTACT_ID = "MEMBER_CONTACT_ID";
    public static String TBL_MEMBER_CONTACT_BARCODE = "BARCODE";
    public static String TBL_MEMBER_CONTACT_FIRST_NAME = "FIRST_NAME";
    public static String TBL_MEMBER_CONTACT_LAST_NAME = "LAST_NAME";
    public static String TBL_MEMBER_CONTACT_MOBILE1 = "MOBILE1";
    public static String TBL_MEMBER_CONTACT_EMAIL = "EMAIL";
    public static String TBL_MEMBER_CONTACT_ADDRESS = "ADDRESS";
    public static String TBL_MEMBER_CONTACT_STATE_CODE = "STATE_CODE";
    public static String TBL_MEMBER_CONTACT_PHOTO_LINK = "PHOTO_LINK";
    public static String TBL_MEMBER_CONTACT_CREATED_ON = "CREATED_ON";
    public static String TBL_MEMBER_CONTACT_MODIFIED_ON = "MODIFIED_ON";
    public static String TBL_MEMBER_CONTACT_MODIFIED_BY = "MODIFIED_BY";
    public static String TBL_MEMBER_CONTACT_PINCODE = "PINCODE";
    public static String TBL_MEMBER_CONTACT_SEX_CODE = "SEX_CODE";
    public static String TBL_MEMBER_CONTACT_DOB = "DOB";
    public static String TBL_MEMBER_CONTACT_ASSEMBLY_CODE = "ASSEMBLY_CODE";
    public static String TBL_MEMBER_CONTACT_BOOTH_CODE = "BOOTH_CODE";
    public static String TBL_MEMBER_CONTACT_WARD_CODE = "WARD_CODE";
    public static String TBL_MEMBER_CONTACT_MANDALAM_CODE = "MANDALAM_CODE";
    public static String TBL_MEMBER_CONTACT_CATEGORY_CODE = "CATEGORY_CODE";
    public static String TBL_MEMBER_CONTACT_RELATION_CODE = "RELATION_CODE";
    public static String TBL_MEMBER_CONTACT_RELATIVE_NAME = "RELATIVE_NAME";
    public static String TBL_MEMBER_CONTACT_MEMBER_STATUS = "MEMBER_STATUS";
    public static String TBL_MEMBER_CONTACT_PARLIAMENT_CODE = "PARLIAMENT_CODE";
    public static String TBL_MEMBER_CONTACT_DISTRICT_CODE = "DISTRICT_CODE";
    public static String TBL_MEMBER_CONTACT_COLLEGE_CODE = "COLLEGE_CODE";
    public static String TBL_MEMBER_CONTACT_ORGANIZATION_CODE = "ORGANIZATION_CODE";
    public static String TBL_MEMBER_CONTACT_CITY = "CITY";
    public static String TBL_MEMBER_CONTACT_MOBILE2 = "MOBILE2";
    public static String TBL_MEMBER_CONTACT_MIDDLE_NAME = "MIDDLE_NAME";
    public static String TBL_MEMBER_CONTACT_LANDLINE1 = "LANDLINE1";
    /**
     * TBL_MEMBER_CONTACT_OTP holds the column name "LANDLINE2". The array below separately ends
     * with a literal "OTP", so the two entries name different columns.
     */
    public static String TBL_MEMBER_CONTACT_OTP = "LANDLINE2";
    public static String TBL_MEMBER_CONTACT_PANCHAYAT_CODE = "PANCHAYAT_CODE";
    public static String TBL_MEMBER_CONTACT_BPL_STATUS = "BPL_STATUS";
    public static String TBL_MEMBER_CONTACT_CASTE = "CASTE";

    /**
     * The value is "VOTER_ID"; the EPIC part of the constant's name does not appear in the column
     * string.
     */
    public static String TBL_MEMBER_CONTACT_EPIC_VOTER_ID = "VOTER_ID";
    public static String TBL_MEMBER_CONTACT_WARD_PANCHAYT_NAME = "PANCHAYT_NAME";
    public static String TBL_MEMBER_CONTACT_BLOCK = "BLOCK_CODE";
    public static String TBL_MEMBER_CONTACT_FATHER_NAME = "FATHER_NAME";
    public static String TBL_MEMBER_CONTACT_VOTER_PHOTO_ID_LINK = "VOTER_PHOTO_ID_LINK";
    public static String TBL_MEMBER_CONTACT_STATUS = "STATUS";
    public static String TBL_MEMBER_CONTACT_REASON = "REASON";
    public static String TBL_MEMBER_CONTACT_UNIVERSITY = "UNIVERSITY";
    public static String TBL_MEMBER_CONTACT_UNIVERSITY_COURSE = "UNIVERSITY_COURSE";
    public static String TBL_MEMBER_CONTACT_COURSE_DURATION = "COURSE_DURATION";
    public static String TBL_MEMBER_CONTACT_ACTIVE_STATUS = "ACTIVE_STATUS";
    public static String TBL_MEMBER_CONTACT_ID_CARD = "ID_CARD";
    public static String TBL_MEMBER_CONTACT_ERROR_TEXT_PRIMARY = "ERROR_TEXT_PRIMARY";


    /**
     * Holds 54 entries, in an order that differs from the declarations. Four literal names with no
     * constants (DEVICE_TYPE, REF_NAME, REF_ID, REF_MOBILE) sit at indexes 14 to 17. CREATED_ON
     * sits at index 37, not beside MODIFIED_ON at 10, and "OTP" is last at 53. Code that reads by
     * position must follow this order, and inserting an entry shifts every later index.
     */
    public static String[] TBL_MEMBER_CONTACT_COLUMN = new String[]{"ID",
            TBL_MEMBER_CONTACT_MEMBER_CONTACT_ID,
            TBL_MEMBER_CONTACT_BARCODE,
            TBL_MEMBER_CONTACT_FIRST_NAME,
            TBL_MEMBER_CONTACT_LAST_NAME,
            TBL_MEMBER_CONTACT_MOBILE1,
            TBL_MEMBER_CONTACT_EMAIL,
            TBL_MEMBER_CONTACT_ADDRESS,
            TBL_MEMBER_CONTACT_STATE_CODE,
            TBL_MEMBER_CONTACT_PHOTO_LINK,
            TBL_MEMBER_CONTACT_MODIFIED_ON,
            TBL_MEMBER_CONTACT_MODIFIED_BY,
            TBL_MEMBER_CONTACT_PINCODE,
            TBL_MEMBER_CONTACT_SEX_CODE,
            "DEVICE_TYPE",
            "REF_NAME",
            "REF_ID",
            "REF_MOBILE",
            TBL_MEMBER_CONTACT_DOB,
            TBL_MEMBER_CONTACT_ASSEMBLY_CODE,
            TBL_MEMBER_CONTACT_BOOTH_CODE,
            TBL_MEMBER_CONTACT_WARD_CODE,
            TBL_MEMBER_CONTACT_MANDALAM_CODE,
            TBL_MEMBER_CONTACT_CATEGORY_CODE,
            TBL_MEMBER_CONTACT_RELATION_CODE,
            TBL_MEMBER_CONTACT_RELATIVE_NAME,
            TBL_MEMBER_CONTACT_MEMBER_STATUS,
            TBL_MEMBER_CONTACT_PARLIAMENT_CODE,
            TBL_MEMBER_CONTACT_DISTRICT_CODE,
            TBL_MEMBER_CONTACT_COLLEGE_CODE,
            TBL_MEMBER_CONTACT_ORGANIZATION_CODE,
            TBL_MEMBER_CONTACT_CITY,
            TBL_MEMBER_CONTACT_MOBILE2,
            TBL_MEMBER_CONTACT_MIDDLE_NAME,
            TBL_MEMBER_CONTACT_LANDLINE1,
            TBL_MEMBER_CONTACT_OTP,
            TBL_MEMBER_CONTACT_PANCHAYAT_CODE,
            TBL_MEMBER_CONTACT_CREATED_ON,
            TBL_MEMBER_CONTACT_BPL_STATUS,
            TBL_MEMBER_CONTACT_CASTE,
            TBL_MEMBER_CONTACT_EPIC_VOTER_ID,
            TBL_MEMBER_CONTACT_WARD_PANCHAYT_NAME,
            TBL_MEMBER_CONTACT_BLOCK,
            TBL_MEMBER_CONTACT_FATHER_NAME,
            TBL_MEMBER_CONTACT_VOTER_PHOTO_ID_LINK,
            TBL_MEMBER_CONTACT_STATUS,
            TBL_MEMBER_CONTACT_REASON,
            TBL_MEMBER_CONTACT_ID_CARD,
            TBL_MEMBER_CONTACT_ACTIVE_STATUS,
            TBL_MEMBER_CONTACT_ERROR_TEXT_PRIMARY,
            TBL_MEMBER_CONTACT_UNIVERSITY,
            TBL_MEMBER_CONTACT_UNIVERSITY_COURSE,
            TBL_MEMBER_CONTACT_COURSE_DURATION,
            "OTP"
    };

    /**
     * Category columns
     */

    public static final String TBL_CATEGORY_CODE = "CATEGORY_CODE";
    /**
     * This group has no table-name constant of its own. TBL_CATEGORY_CODE is the same string as
     * TBL_MEMBER_CONTACT_CATEGORY_CODE, "CATEGORY_CODE".
     */
    public static final String TBL_CATEGORY_NAME = "CATEGORY_NAME";
    public static final String TBL_CATEGORY_ID = "ID";
    /**
     * Three entries, ordered code, name, then "ID".
     */
    public static final String[] TBL_CATEGORY_CODE_COLUMN = new String[]{TBL_CATEGORY_CODE, TBL_CATEGORY_NAME, TBL_CATEGORY_ID};


    /**
     * The block table's column group does not declare its own state-code constant; it borrows the
     * district group's.
     */
    public static final String TBL_BLOCK_INC = "TBL_BLOCK_INC";
    public static final String TBL_BLOCK_INC_DISTRICT_CODE = "DISTRICT_CODE";
    public static final String TBL_BLOCK_INC_BLOCK_CODE = "BLOCK_CODE";
    public static final String TBL_BLOCK_INC_BLOCK_NAME = "BLOCK_NAME";
    /**
     * The first entry is read from the district group declared just below. As with the streams
     * array, the class-qualified name allows this forward reference. Since the target is a final
     * String literal, the array gets "MASTER_STATE_CODE", not null.
     */
    public static final String[] TBL_BLOCK_INC_COLUMN = new String[]{DatabaseTableModel.TBL_DISTRICT_INC_STATE_CODE, TBL_BLOCK_INC_DISTRICT_CODE, TBL_BLOCK_INC_BLOCK_CODE, TBL_BLOCK_INC_BLOCK_NAME};


    /**
     * The value is "TBL_DISTRICT_NSUI", while the constant names end in INC.
     */
    public static final String TBL_DISTRICT_INC = "TBL_DISTRICT_NSUI";
    public static final String TBL_DISTRICT_INC_DISTRICT_CODE = "DISTRICT_CODE";
    public static final String TBL_DISTRICT_INC_STATE_CODE = "MASTER_STATE_CODE";
    public static final String TBL_DISTRICT_INC_DISTRICT_NAME = "DISTRICT_NAME";
    /**
     * Three entries: the state code first, then the district code and the district name.
     */
    public static final String[] TBL_DISTRICT_INC_COLUMN = new String[]{TBL_DISTRICT_INC_STATE_CODE, TBL_DISTRICT_INC_DISTRICT_CODE, TBL_DISTRICT_INC_DISTRICT_NAME};

    /**
     * Only a table name is declared here; the category column constants above are the nearest
     * group.
     */
    public static final String TBL_MASTER_CATEGORY = "TBL_MASTER_CATEGORY";


    /**
     * Table Name : TBL_MASTER_STATE_NSUI
     */
    public static String TBL_STATE = "TBL_MASTER_STATE_NSUI";
    /**
     * Like the member-contact group, these fields are not final. TBL_STATE_COLUMN takes their
     * values once at class initialization. It also puts a literal "ID" at index 2, between
     * STATE_NAME at 1 and IS_ENABLED last at 3.
     */
    public static String TBL_STATE_CODE = "MASTER_STATE_CODE";
    public static String TBL_STATE_NAME = "STATE_NAME";
    public static String TBL_STATE_ENABLED = "IS_ENABLED";
    public static String[] TBL_STATE_COLUMN = new String[]{TBL_STATE_CODE, TBL_STATE_NAME, "ID", TBL_STATE_ENABLED};


    /**
     * The panchayat table name carries an IYC suffix; its columns include both an assembly and a
     * parliament code.
     */
    public static final String TBL_PANCHAYAT = "TBL_PANCHAYAT_IYC";
    public static final String TBL_PANCHAYAT_PANCHAYAT_CODE = "PANCHAYAT_CODE";
    public static final String TBL_PANCHAYAT_STATE_CODE = "STATE_CODE";
    public static final String TBL_PANCHAYAT_ASSEMBLY_CODE = "ASSEMBLY_CODE";
    public static final String TBL_PANCHAYAT_PARLIAMENT_CODE = "PARLIAMENT_CODE";
    public static final String TBL_PANCHAYAT_PANCHAYAT_NAME = "PANCHAYAT_NAME";
    /**
     * Six entries in an order that differs from the declarations: assembly code at index 1 and
     * parliament code at 2 come before state code at 3, and a literal "ID" ends the array at index
     * 5.
     */
    public static final String[] TBL_PANCHAYAT_USER_DATA_COLUMN = new String[]{TBL_PANCHAYAT_PANCHAYAT_CODE, TBL_PANCHAYAT_ASSEMBLY_CODE, TBL_PANCHAYAT_PARLIAMENT_CODE, TBL_PANCHAYAT_STATE_CODE, TBL_PANCHAYAT_PANCHAYAT_NAME, "ID"
            };


    /**
     * Table Name : TBL_SOURCE_TYPE
     */
    public static final String TBL_SOURCE_TYPE = "TBL_SOURCE_TYPE";
    public static final String TBL_SOURCE_TYPE_SL_NO = "SL_NO";
    public static final String TBL_SOURCE_TYPE_SOURCE_TYPE = "SOURCE_TYPE";
    /**
     * The value is "SOURCE_NAM"; it is used exactly as written wherever this constant appears.
     */
    public static final String TBL_SOURCE_TYPE_SOURCE_NAME = "SOURCE_NAM";
    public static final String TBL_SOURCE_TYPE_IS_REGISTERED = "IS_REGISTERED";

    /**
     * This reference is not final, so the array can be reassigned. Its first entry, "SL_NO", is
     * the same constant that TBL_STREAMS_COLUMN uses for its first entry.
     */
    public static String[] TBL_SOURCE_TYPE_COLUMN = new String[]{TBL_SOURCE_TYPE_SL_NO, TBL_SOURCE_TYPE_SOURCE_TYPE, TBL_SOURCE_TYPE_SOURCE_NAME, TBL_SOURCE_TYPE_IS_REGISTERED};


}
