/*
 * Three public status strings, STATUS, REASON and ACTIVE_STATUS, with no logic.
 */
package com.gardelio.withnsui.model;

public class StausObject {
	public String STATUS;
	public String REASON;
	public String ACTIVE_STATUS;
}
