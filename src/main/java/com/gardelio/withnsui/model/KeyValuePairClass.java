/*
 * A mutable pair of two public strings, with no behaviour of its own.
 */
package com.gardelio.withnsui.model;

public class KeyValuePairClass {
	public  String key;
	public  String value;
}
