package com.gardelio.withnsui.model;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue of the process. init must run before getRequestQueue;
 * calling it again keeps the existing queue.
 */
public class MyVolley {

	private static RequestQueue mRequestQueue;

	private MyVolley() {
	}

	public static synchronized void init(Context context) {
		if (mRequestQueue == null) {
			// The application context is kept, so the queue never holds on to the activity that
			// first called init.
			mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
	}

	public static synchronized RequestQueue getRequestQueue() {
		if (mRequestQueue != null) {
			return mRequestQueue;
		} else {
			throw new IllegalStateException("RequestQueue not initialized");
		}
	}
}
