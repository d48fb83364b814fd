/*
 * Groups per-field change records for one table row and operation. The list starts empty.
 */
package com.gardelio.withnsui.model;

import java.util.ArrayList;

public class MetaDataCompleteObject {
	public String table_name;
	public String row_id;
	public String operation;
	public ArrayList<MetaDataSingleObject> mObjectsArray=new ArrayList<MetaDataSingleObject>();
}
