/*
 * One field's old and new value, tagged with its row id.
 */
package com.gardelio.withnsui.model;

public class MetaDataSingleObject {
	public String field_name;
	public String old_value;
	public String new_value;
	public String row_id;
}
