package com.gardelio.withnsui.utils;

/**
 * Tells the host activity which action bar icons to show: "2" shows the member list icons, any
 * other value hides them.
 */
public interface ActionBarListnerClass {
	/**
	 * Aggregator_MemberListView sends "2" each time its tab becomes visible.
	 */
	public void OnActionBarChanged(String mType);
}
