/*
 * Called when a Facebook feed download and storage attempt ends.
 */
package com.gardelio.withnsui.utils;

public interface OnFaceBookListener {
	public void DownLoadCompleteFacebook();
}
