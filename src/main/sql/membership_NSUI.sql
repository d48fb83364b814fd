-- Bundled member database (asset membership_NSUI.sqlite), built with
--   sqlite3 membership_NSUI.sqlite < membership_NSUI.sql
-- DatabaseAcessClass copies the asset into the files directory on first use and opens the copy
-- with openOrCreateDatabase, so no schema version (PRAGMA user_version) is checked.
-- Table and column names follow model/DatabaseTableModel.java and the SQL in
-- database/MembershipDatabasseAccessClass.java, misspellings included.

-- Locale row the framework expects; with en_US present it is not rewritten on first open.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

-- News feed channels, read by list position: 0 main feed, 1 blog (both always on),
-- 2 YouTube (Google tile), 3 Twitter, 4 Facebook. Rows come back in SL_NO order, and
-- updateSourceType replaces a row by its SL_NO.
CREATE TABLE TBL_SOURCE_TYPE (
	SL_NO INTEGER PRIMARY KEY,
	SOURCE_TYPE TEXT,
	SOURCE_NAM TEXT,
	IS_REGISTERED INTEGER NOT NULL DEFAULT 0
);
INSERT INTO TBL_SOURCE_TYPE (SL_NO, SOURCE_TYPE, SOURCE_NAM, IS_REGISTERED) VALUES (1, 'MAIN', 'Main feed', 1);
INSERT INTO TBL_SOURCE_TYPE (SL_NO, SOURCE_TYPE, SOURCE_NAM, IS_REGISTERED) VALUES (2, 'BLOG', 'Blog', 1);
INSERT INTO TBL_SOURCE_TYPE (SL_NO, SOURCE_TYPE, SOURCE_NAM, IS_REGISTERED) VALUES (3, 'YOUTUBE', 'YouTube', 0);
INSERT INTO TBL_SOURCE_TYPE (SL_NO, SOURCE_TYPE, SOURCE_NAM, IS_REGISTERED) VALUES (4, 'TWITTER', 'Twitter', 0);
INSERT INTO TBL_SOURCE_TYPE (SL_NO, SOURCE_TYPE, SOURCE_NAM, IS_REGISTERED) VALUES (5, 'FACEBOOK', 'Facebook', 0);

-- Downloaded feed items; SOURCE holds one of the SOURCE_TYPE values above.
-- TIME_STAMP is unix time, sorted newest first.
CREATE TABLE TBL_STREAMS (
	SL_NO INTEGER PRIMARY KEY,
	SOURCE_ID TEXT,
	TIME_STAMP INTEGER,
	SOURCE TEXT,
	TITLE TEXT,
	DESCRIPTION TEXT,
	IMAGE_URL TEXT,
	COMMENTS_COUNT TEXT,
	COMMENTS TEXT,
	PHOTO_URL TEXT
);

-- The member records kept on the device. OTP is stored in LANDLINE2
-- (DatabaseTableModel.TBL_MEMBER_CONTACT_OTP); the separate OTP column is listed too.
CREATE TABLE TBL_MEMBER_CONTACT (
	ID INTEGER PRIMARY KEY,
	MEMBER_CONTACT_ID TEXT,
	BARCODE TEXT,
	FIRST_NAME TEXT,
	LAST_NAME TEXT,
	MOBILE1 TEXT,
	EMAIL TEXT,
	ADDRESS TEXT,
	STATE_CODE TEXT,
	PHOTO_LINK TEXT,
	MODIFIED_ON TEXT,
	MODIFIED_BY TEXT,
	PINCODE TEXT,
	SEX_CODE TEXT,
	DEVICE_TYPE TEXT,
	REF_NAME TEXT,
	REF_ID TEXT,
	REF_MOBILE TEXT,
	DOB TEXT,
	ASSEMBLY_CODE TEXT,
	BOOTH_CODE TEXT,
	WARD_CODE TEXT,
	MANDALAM_CODE TEXT,
	CATEGORY_CODE TEXT,
	RELATION_CODE TEXT,
	RELATIVE_NAME TEXT,
	MEMBER_STATUS TEXT,
	PARLIAMENT_CODE TEXT,
	DISTRICT_CODE TEXT,
	COLLEGE_CODE TEXT,
	ORGANIZATION_CODE TEXT,
	CITY TEXT,
	MOBILE2 TEXT,
	MIDDLE_NAME TEXT,
	LANDLINE1 TEXT,
	LANDLINE2 TEXT,
	PANCHAYAT_CODE TEXT,
	CREATED_ON TEXT,
	BPL_STATUS TEXT,
	CASTE TEXT,
	VOTER_ID TEXT,
	PANCHAYT_NAME TEXT,
	BLOCK_CODE TEXT,
	FATHER_NAME TEXT,
	VOTER_PHOTO_ID_LINK TEXT,
	STATUS TEXT,
	REASON TEXT,
	ID_CARD TEXT,
	ACTIVE_STATUS TEXT,
	ERROR_TEXT_PRIMARY TEXT,
	UNIVERSITY TEXT,
	UNIVERSITY_COURSE TEXT,
	COURSE_DURATION TEXT,
	OTP TEXT
);

-- Membership state of each member record (membership_user_id = MEMBER_CONTACT_ID).
-- Status columns hold the strings "0" / "1".
CREATE TABLE membership_user_data (
	id INTEGER PRIMARY KEY,
	membership_user_id TEXT,
	membership_org_id TEXT,
	created_on TEXT,
	modified_on TEXT,
	member_bacode TEXT,
	verification_status TEXT,
	syc_status TEXT,
	payment_status TEXT,
	payment_mode TEXT,
	payment_timestamp TEXT,
	payment_transation_id TEXT,
	amount TEXT,
	edit_status TEXT
);

-- Documents a member has attached; doc_sync_status is '0' until uploaded.
CREATE TABLE membership_users_docs (
	id INTEGER PRIMARY KEY,
	membership_users_id TEXT,
	membership_doc_id TEXT,
	doc_link TEXT,
	doc_sync_status TEXT,
	membership_org_id TEXT
);

-- Document kinds referred to by id in the code: 23 photo, 24 identity card, 25 BPL certificate
-- (holders of 25 pay the flat reduced amount).
CREATE TABLE membership_docs (
	id INTEGER PRIMARY KEY,
	document_name TEXT
);
INSERT INTO membership_docs (id, document_name) VALUES (23, 'Photo');
INSERT INTO membership_docs (id, document_name) VALUES (24, 'Identity card');
INSERT INTO membership_docs (id, document_name) VALUES (25, 'BPL certificate');

-- The organisation the app enrols members in (id 3, the app's APP_ID / org id).
CREATE TABLE membership_organisations (
	id INTEGER PRIMARY KEY,
	organisation_name TEXT,
	decleration TEXT,
	mandatory_doc TEXT,
	optional_docs TEXT,
	max_count TEXT,
	last_sync_time TEXT,
	member_decleration TEXT
);
INSERT INTO membership_organisations (id, organisation_name, decleration, mandatory_doc, optional_docs, max_count, last_sync_time, member_decleration)
	VALUES (3, 'Student membership', 'I declare that the details given are true.', NULL, NULL, NULL, NULL, 'I declare that the details given are true.');

-- Membership fee by organisation, category (TBL_MASTER_CATEGORY.CATEGORY_CODE of the metadata
-- database) and gender code (F, M, O). The code matches each value with LIKE '%value%',
-- so codes are kept single characters.
CREATE TABLE membership_payment_criteria (
	id INTEGER PRIMARY KEY,
	membership_org_id TEXT,
	category TEXT,
	gender TEXT,
	bpl TEXT,
	amount INTEGER
);
INSERT INTO membership_payment_criteria (id, membership_org_id, category, gender, bpl, amount) VALUES (1, '3', '1', 'M', '0', 10);
INSERT INTO membership_payment_criteria (id, membership_org_id, category, gender, bpl, amount) VALUES (2, '3', '1', 'F', '0', 5);
INSERT INTO membership_payment_criteria (id, membership_org_id, category, gender, bpl, amount) VALUES (3, '3', '1', 'O', '0', 5);
INSERT INTO membership_payment_criteria (id, membership_org_id, category, gender, bpl, amount) VALUES (4, '3', '2', 'M', '0', 10);
INSERT INTO membership_payment_criteria (id, membership_org_id, category, gender, bpl, amount) VALUES (5, '3', '2', 'F', '0', 5);
INSERT INTO membership_payment_criteria (id, membership_org_id, category, gender, bpl, amount) VALUES (6, '3', '2', 'O', '0', 5);
INSERT INTO membership_payment_criteria (id, membership_org_id, category, gender, bpl, amount) VALUES (7, '3', '3', 'M', '0', 5);
INSERT INTO membership_payment_criteria (id, membership_org_id, category, gender, bpl, amount) VALUES (8, '3', '3', 'F', '0', 5);
INSERT INTO membership_payment_criteria (id, membership_org_id, category, gender, bpl, amount) VALUES (9, '3', '3', 'O', '0', 5);
INSERT INTO membership_payment_criteria (id, membership_org_id, category, gender, bpl, amount) VALUES (10, '3', '4', 'M', '0', 5);
INSERT INTO membership_payment_criteria (id, membership_org_id, category, gender, bpl, amount) VALUES (11, '3', '4', 'F', '0', 5);
INSERT INTO membership_payment_criteria (id, membership_org_id, category, gender, bpl, amount) VALUES (12, '3', '4', 'O', '0', 5);

-- Declared in DatabaseTableModel; the present code does not read them, so they stay empty.
-- The column read by GetOrganizationObject is "is_mandatory " with a trailing space.
CREATE TABLE membership_org_doc_mapping (
	id INTEGER PRIMARY KEY,
	membership_org_id TEXT,
	membership_doc_id TEXT,
	"is_mandatory " INTEGER
);

CREATE TABLE membership_app (
	id INTEGER PRIMARY KEY,
	app_name TEXT
);

CREATE TABLE membership_app_org_mapping (
	id INTEGER PRIMARY KEY,
	membership_app_id INTEGER,
	membership_org_id INTEGER
);

CREATE TABLE membership_app_screen_mapping (
	id INTEGER PRIMARY KEY,
	membership_app_id INTEGER,
	membership_screen_id INTEGER
);

CREATE TABLE membership_fields (
	id INTEGER PRIMARY KEY,
	field_name TEXT,
	field_label TEXT,
	field_type TEXT,
	field_format TEXT
);

CREATE TABLE membership_screen_field_mapping (
	id INTEGER PRIMARY KEY,
	membership_org_id INTEGER,
	membership_screen_id INTEGER,
	membership_field_id INTEGER,
	is_mandatory INTEGER
);
