package com.gardelio.withnsui.utils;

import com.gardelio.withnsui.database.MembershipDatabasseAccessClass;
import com.gardelio.withnsui.database.metadata.MetaDataDatabasseAccessClass;
import com.gardelio.withnsui.model.Inc_Feed_Object;

import java.util.ArrayList;

import twitter4j.Twitter;

/**
 * Process-wide singleton holding the database access objects and shared app state.
 */
public class ReusableComponents {
	
	/**
	 * object of the MembershipDatabasseAccessClass Class
	 */
	public MembershipDatabasseAccessClass 	m_MembershipDatabasseAccessClass;
	/**
	 * object of the MetaDataDatabasseAccessClass Class
	 */
	public MetaDataDatabasseAccessClass 	m_MetaDataDatabasseAccessClass;
	/**
	 * ArrayList of  ArrayList<Inc_Feed_Object> class
	 */

	public ArrayList<Inc_Feed_Object> mCompleteINC_Feed_List=new ArrayList<Inc_Feed_Object>();
	/**
	 * flag to determine if rich media is allowed
	 */
	public boolean gIsRichMediaAllowed;
	
	public  String APP_NAME = "NSUI";
	public  String ORG_NAME = "NSUI";
	public  String APP_VERSION = "3.0";
	public  int	 APP_ID		 = 3;
	/**
	 * Stays null until something assigns it.
	 */
	public  int[] ORG_ID		 =null;
	
	public Twitter twitter = null;
	
	/**
	 * Local Instance of the Current Object
	 */
	private static ReusableComponents instance;
	/**
	 * int to determine which fragment is currently visible
	 */
	public int FragmentPositionInHomeFragmnet;
	
	static{
		/**
		 * Create new Object
		 */
		instance = new ReusableComponents();
	}
	
	/**
	 * Initialise the Values
	 */
	private ReusableComponents(){
		// The database accessors start out null; the feed storage tasks use
		// m_MembershipDatabasseAccessClass and fail until it is set.
		m_MembershipDatabasseAccessClass	=	null;
		m_MetaDataDatabasseAccessClass		=	null;
		mCompleteINC_Feed_List				=   new ArrayList<Inc_Feed_Object>();
		gIsRichMediaAllowed					=	true;
		FragmentPositionInHomeFragmnet		=	0;
	}
	
	/**
	 * Returns the complete instance of this class 
	 */
	public static ReusableComponents getInstance(){
		return instance;
	}
	

}
