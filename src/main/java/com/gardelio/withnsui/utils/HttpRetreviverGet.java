package com.gardelio.withnsui.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Synchronous HTTP GET; call it off the UI thread.
 */
public class HttpRetreviverGet {

	/**
	 * Returns the response body as UTF-8 text, or null when the request fails or the server
	 * answers with an error status.
	 */
	public String retrieve(String url) {
		HttpURLConnection urlConnection = null;
		try {
			urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setRequestMethod("GET");
			// 30 s to connect, then 30 s for each read. A slow body can therefore take longer in
			// total.
			urlConnection.setConnectTimeout(30000);
			urlConnection.setReadTimeout(30000);
			// Any status but 200, including 204, gives null, the same as a failure.
			if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream inputStream = urlConnection.getInputStream();
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int bufferLength;
			while ((bufferLength = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bufferLength);
			}
			inputStream.close();
			// Decoded as UTF-8 whatever charset the server declares.
			return outputStream.toString("UTF-8");
		} catch (Exception e) {
			// Bad URLs, timeouts and I/O errors all end here and cannot be told apart from an
			// error status.
			return null;
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}
}
