/*
 * Called when an INC feed download and storage attempt ends.
 */
package com.gardelio.withnsui.utils;

public interface OnIncFeedsListner {
	public void DownLoadCompleteIncFeeds();
}
