/*
 * Holds a Facebook client and async runner in static fields, both initially null.
 */
package com.gardelio.withnsui.utils;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

public class UtilityFacebook 
{
	public static Facebook fb = null;
	public static AsyncFacebookRunner asyncRunner = null;
}
