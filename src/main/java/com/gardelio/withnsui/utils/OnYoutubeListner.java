/*
 * Single no-argument callback for signalling that YouTube feeds completed.
 */
package com.gardelio.withnsui.utils;

public interface OnYoutubeListner {
	public void DownLoadCompleteYoutubeFeeds();
}
