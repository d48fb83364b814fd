package com.gardelio.withnsui.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Indeterminate "Please wait..." spinner; cancelable unless the caller says otherwise.
 */
public class CustomProgressDialogClass extends ProgressDialog {

	public CustomProgressDialogClass(Context context) {
		super(context);
		setIndeterminate(true);
		setProgressStyle(ProgressDialog.STYLE_SPINNER);
		setMessage("Please wait...");
		// Back dismisses it unless the caller calls setCancelable(false) afterwards.
		setCancelable(true);
	}
}
