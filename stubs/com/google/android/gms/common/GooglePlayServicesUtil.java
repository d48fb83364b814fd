// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil, with only
// the member the app calls: a plain dialog saying Play services is not available.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services is not available on this device.")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
