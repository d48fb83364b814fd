/*
 * Called when a Khidkee feed download or storage step ends.
 */
package com.gardelio.withnsui.utils;

public interface OnKhidkeeFeedsListner 
{
	 public void DownLoadCompleteKhidkeeFeeds();
}
