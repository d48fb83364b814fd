/*
 * Receives an upload result, "1" or "0", with the caller's image context.
 */
package com.gardelio.withnsui.amazon;

public interface AmazonUploadComplete {
	
	
	 public void OnImageUploadComplete(String Value, String ImageContext);

}
