// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult, with only the
// members the app calls. This build has no Play services app, so the one result ever reported is
// SIGN_IN_REQUIRED, whose resolution starts nothing.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SIGN_IN_REQUIRED = 4;

	private final int mErrorCode;

	public ConnectionResult(int errorCode) {
		mErrorCode = errorCode;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public boolean hasResolution() {
		return mErrorCode == SIGN_IN_REQUIRED;
	}

	/**
	 * There is no sign-in screen to start, so this does nothing and no result comes back.
	 */
	public void startResolutionForResult(Activity activity, int requestCode)
			throws IntentSender.SendIntentException {
	}
}
