package com.gardelio.withnsui.utils;

/**
 * Server addresses, keys and the status and source values shared by the screens. Every address is
 * built from BASE_URL, which the system property "withnsui.server" can change.
 */
public final class Constants {

	private Constants() {
	}

	/**
	 * The one base address of the membership server and of the feeds.
	 */
	public static final String BASE_URL = System.getProperty("withnsui.server", "http://localhost:8765");

	/**
	 * Membership server endpoints, all POST with a JSON body.
	 */
	public static final String BARCODE_SEARCH_URL = BASE_URL + "/membership/barcode_search";
	public static final String SEND_OTP_MEMBER = BASE_URL + "/membership/send_otp_member";
	public static final String OTP_URL = BASE_URL + "/membership/otp";
	public static final String OTP_URL_ALREADY = BASE_URL + "/membership/otp_already";
	public static final String RESEND = BASE_URL + "/membership/resend";
	public static final String OTP_EXIXTING_MEMBER = BASE_URL + "/membership/otp_existing_member";
	public static final String USER_VERIFICATION = BASE_URL + "/membership/user_verification";
	public static final String ADD_MEMBERS = BASE_URL + "/membership/add_members";
	public static final String DOCS_ACKNOWLEDGE = BASE_URL + "/membership/docs_acknowledge";
	public static final String MEMBER_STATUS = BASE_URL + "/membership/member_status";
	public static final String SMS_PRIMARY_ACTIVE = BASE_URL + "/membership/sms_primary_active";
	public static final String INSERT_DATA_EXISTING_MEMBER = BASE_URL + "/membership/insert_data_existing_member";
	public static final String PAYMENT = BASE_URL + "/membership/payment";
	public static final String STATE_LOCK = BASE_URL + "/membership/state_lock";
	public static final String MASTER_LOG = BASE_URL + "/membership/master_log";
	public static final String SOCIAL_MEDIA_URL = BASE_URL + "/membership/social_media";
	public static final String SOCIAL_CONNECT_URL = BASE_URL + "/membership/social_connect";

	/**
	 * Feed addresses, all GET. The Facebook address is BASE_URL_FACEBOOK + unix seconds +
	 * END_URL_ENDURL.
	 */
	public static final String BASE_URL_INC = BASE_URL + "/feeds/main";
	public static final String BASE_URL_KHIDKEE = BASE_URL + "/feeds/blog";
	public static final String BASE_URL_YOUTUBE = BASE_URL + "/feeds/youtube/search";
	/**
	 * "until" takes unix seconds. For example, BASE_URL_FACEBOOK + 1500000000 + END_URL_ENDURL
	 * gives ".../feeds/facebook/posts?until=1500000000&access_token=...".
	 */
	public static final String BASE_URL_FACEBOOK = BASE_URL + "/feeds/facebook/posts?until=";
	/**
	 * Starts with "&" because it always follows the query that "?until=" opens.
	 */
	public static final String END_URL_ENDURL = "&access_token=YOUR_FACEBOOK_ACCESS_TOKEN";
	public static final String LEADERS_API = BASE_URL + "/feeds/leaders";

	/**
	 * Twitter application credentials (placeholders).
	 */
	public static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	/**
	 * Preference key names under which the user's Twitter access token and secret are stored.
	 */
	public static final String TWITTER_ACCESS_TOKEN = "TWITTER_ACCESS_TOKEN";
	public static final String TWITTER_ACCESS_TOKEN_SECRET = "TWITTER_ACCESS_TOKEN_SECRET";

	/**
	 * Status values of Member_Object and of the member table; "0" = not done, "1" = done.
	 */
	public static final String EDIT_STATUS_NILL = "0";
	public static final String EDIT_STATUS_COMPLETE = "1";
	public static final String SYNC_STATUS_NILL = "0";
	public static final String SYNC_STATUS_COMPLETE = "1";
	public static final String VERIFICATION_STATUS_NILL = "0";

	/**
	 * Feed source ids, stored in TBL_STREAMS.SOURCE.
	 */
	public static final String SOURCE_INC = "MAIN";
	public static final String SOURCE_KHIDKEE = "BLOG";
	public static final String SOURCE_YOUTUBE = "YOUTUBE";
	public static final String SOURCE_TWITTER = "TWITTER";
	public static final String SOURCE_FACEBOOK = "FACEBOOK";

	/**
	 * Handle shown under each post of a source.
	 */
	public static final String HANDLE_SOURCE_INC = "@mainfeed";
	public static final String HANDLE_SOURCE_KHIDKEE = "@blog";
	public static final String HANDLE_SOURCE_YOUTUBE = "@video";
	public static final String HANDLE_SOURCE_TWITTER = "@timeline";
	public static final String HANDLE_SOURCE_FACEBOOK = "@page";

	/**
	 * Display name of each source.
	 */
	public static final String HEADER_SOURCE_INC = "Main feed";
	public static final String HEADER_SOURCE_KHIDKEE = "Blog";
	public static final String HEADER_SOURCE_YOUTUBE = "YouTube";
	public static final String HEADER_SOURCE_TWITTER = "Twitter";
	public static final String HEADER_SOURCE_FACEBOOK = "Facebook";
}
