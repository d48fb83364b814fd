/*
 * Plain holder for one feed item: title, description, source and time strings, comment data, a
 * photo URL, and an image list that starts empty.
 */
package com.gardelio.withnsui.model;

import java.util.ArrayList;

public class Inc_Feed_Object {
	public	String mTitle;
	public	String mDescription;
	public	String mSource;
	public	String mTimeStamp;
	public	String mSource_id;
	
	public	String mComments;
	public	String mCommentsCount;
	
	public	String mPhotoUrl;
	public  ArrayList<String> mImageList=new ArrayList<String>();
}
