/*
 * Single no-argument callback for signalling that Twitter feeds completed.
 */
package com.gardelio.withnsui.utils;

public interface OnTwitterFeedsListner {
	public void DownLoadCompleteTwitterFeeds();
}
