package com.gardelio.withnsui;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application class; hands out one analytics tracker per TrackerName, created on first use.
 */
public class AnalyticsHelper extends Application {

	/**
	 * Placeholder analytics property id.
	 */
	private static final String PROPERTY_ID = "UA-00000000-0";

	public enum TrackerName {
		APP_TRACKER
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Synchronized so that two threads asking for the same name at once still share one tracker.
	 * Each name gets its tracker once, and later calls return that one.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t = analytics.newTracker(PROPERTY_ID);
			mTrackers.put(trackerId, t);
		}
		return mTrackers.get(trackerId);
	}
}
