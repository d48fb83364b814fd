/*
 * Public fields for one field description: type, format, label, name and an int id.
 */
package com.gardelio.withnsui.model;

public class MemberFiledObject {
	public String  fieldType;
	public String  fieldFormat;
	public String  fieldLabel;
	public String  fieldName;
	public int  id;
}
