package com.gardelio.withnsui.utils;

/**
 * Receives the local path of a downloaded image, or "404" when the download could not start, plus
 * the caller's image type. May be called on a worker thread.
 */
public interface AmazonImageDownload {
	/**
	 * Compare mUrlPath with "404" before treating it as a path.
	 */
	public void OnImageDownLaodComplete(String mUrlPath, String mImageType);
}
