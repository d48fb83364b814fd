/*
 * Fetches the tweets of the "NSUI" user timeline with the access token saved in default shared
 * preferences and turns each one into an Inc_Feed_Object. The result then replaces every stored
 * Twitter feed row, after which the listener is told the download is done. Control runs from
 * callforTheTwitterDataDownload to DownloadTwitterData, which fetches in the background and
 * converts on the UI thread. From there StoreInDatabase starts AsyncStoreValuesInDataBaseTask,
 * which deletes and inserts in the background and then notifies the listener. Both tasks read the
 * listener field of the outer instance, which callforTheTwitterDataDownload sets before either
 * task starts.
 */
package com.gardelio.withnsui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.gardelio.withnsui.model.Inc_Feed_Object;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import twitter4j.MediaEntity;
import twitter4j.Paging;
import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

public class TwitterFeeds_Downloader
{
	/**
	 * Set on each download call and read by both inner tasks when they finish.
	 */
	public OnTwitterFeedsListner mOnTwitterFeedsListner;
        Twitter twitter;
	public void callforTheTwitterDataDownload(OnTwitterFeedsListner mParentListener,Context mContext)
	{
		mOnTwitterFeedsListner =mParentListener;
		
		SharedPreferences shared_preference = PreferenceManager.getDefaultSharedPreferences(mContext);
		// A missing preference reads back as the literal text "null", which the check below treats
		// as absent.
		String mAccessToken = shared_preference.getString(Constants.TWITTER_ACCESS_TOKEN, "null");;
		String mAccessToken_secret =  shared_preference.getString(Constants.TWITTER_ACCESS_TOKEN_SECRET, "null");;
		
		// When either value is absent, no task starts and the listener is not called.
		if(!(mAccessToken.equalsIgnoreCase("null"))&& !(mAccessToken_secret.equalsIgnoreCase("null")))
		{
		    	DownloadTwitterData mTask =new DownloadTwitterData(mAccessToken,mAccessToken_secret);
		    	mTask.execute();
		}
		
	}
	
	
	
	public class DownloadTwitterData extends AsyncTask<Void,Void,ResponseList<twitter4j.Status>>
	{
		String token,secret;
		public DownloadTwitterData(String mtoken,String msecret)
		{
			token=mtoken;
			secret=msecret;
			
		}
		@Override
		protected ResponseList<twitter4j.Status> doInBackground(Void... params)
		{
			ResponseList<twitter4j.Status> mStatus =null;
			// A new client is built on each run and stored on the shared singleton, replacing any
			// earlier one.
			ReusableComponents.getInstance().twitter = new TwitterFactory().getInstance();
			// OAuth consumer and access credentials are set only when neither value is the literal
			// "null".
			if (!(token.equals("null")) && !(secret.equals("null")))
    		{
	    		AccessToken twitter_accessToken = new AccessToken(token, secret);
	    		ReusableComponents.getInstance().twitter.setOAuthConsumer(Constants.TWITTER_CONSUMER_KEY, Constants.TWITTER_CONSUMER_SECRET);
	    		ReusableComponents.getInstance().twitter.setOAuthAccessToken(twitter_accessToken);
	            
    		}
	        if (ReusableComponents.getInstance().twitter != null)
	        {
	            
			    		Paging paging = new Paging();
				    		int pageno = 1;
				    		paging.setPage(pageno);
							try 
							{
								// On a TwitterException the trace is printed and mStatus stays
								// null, so onPostExecute reports completion without touching the
								// database.
								mStatus = ReusableComponents.getInstance().twitter.getUserTimeline("NSUI");
							} catch (TwitterException e1) {
								e1.printStackTrace();
							}
	        }
	         return mStatus;
		}
		/**
		 * Runs on the UI thread; a non-null but empty list still goes to StoreInDatabase, which
		 * then clears all stored Twitter rows and inserts nothing.
		 */
		protected void onPostExecute(ResponseList<twitter4j.Status> mStatus)
		{
			if (mStatus != null)
			{
				int size = mStatus.size();
				ArrayList<Inc_Feed_Object> mLatestFeeds = new ArrayList<Inc_Feed_Object>();
				Inc_Feed_Object m_Inc_Feed_Object;
				for (int index =0;index<size;index++)
				{
					twitter4j.Status mSingleObject = mStatus.get(index);
					m_Inc_Feed_Object =new Inc_Feed_Object();
					// The tweet text fills both title and description.
					m_Inc_Feed_Object.mTitle = mSingleObject.getText();
					m_Inc_Feed_Object.mDescription = mSingleObject.getText();
					MediaEntity[] mAllMedia = mSingleObject.getMediaEntities();
					// Only the first media entity's URL is kept; tweets without media leave
					// mPhotoUrl unassigned.
					if(mAllMedia.length>0)
					{
						m_Inc_Feed_Object.mPhotoUrl = mAllMedia[0].getMediaURL();
						
					}
					m_Inc_Feed_Object.mSource_id = String.valueOf(mSingleObject.getId());
					String format="yyyy-MM-dd";
					Date mDate = mSingleObject.getCreatedAt();
					SimpleDateFormat df;
					df = new SimpleDateFormat(format);
					// creation time in seconds since the epoch
					long unixtime = mDate.getTime()/1000;
					// For example, a tweet created at 2015-01-01T00:00:00Z gives 1420070400000 ms,
					// stored as "1420070400".
					m_Inc_Feed_Object.mTimeStamp= String.valueOf(unixtime);
					m_Inc_Feed_Object.mSource = Constants.SOURCE_TWITTER;
					mLatestFeeds.add(m_Inc_Feed_Object);
				
				}
				
				StoreInDatabase(mLatestFeeds);
			}
			else
				mOnTwitterFeedsListner.DownLoadCompleteTwitterFeeds();
		}
		
		
	}
	
	public void StoreInDatabase(ArrayList<Inc_Feed_Object> mINC_Feed_List)
	{	
			AsyncStoreValuesInDataBaseTask mStoreInDBTask =new AsyncStoreValuesInDataBaseTask(mINC_Feed_List);
			mStoreInDBTask.execute();
	}
	
	public class AsyncStoreValuesInDataBaseTask extends AsyncTask<Void,Void,Void>
	{	

		private ArrayList<Inc_Feed_Object> mINC_Feed_List =new ArrayList<Inc_Feed_Object>();
		public AsyncStoreValuesInDataBaseTask(ArrayList<Inc_Feed_Object> mINC_Feed_List)
		{
		 this.mINC_Feed_List =mINC_Feed_List;
		}
			
			public Void doInBackground(Void... records)
			{
				
				// Deleting first means only the latest batch of Twitter rows remains after the
				// insert.
				ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.DeleteAllFeedsFromSource(Constants.SOURCE_TWITTER);
				ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.insertToTimeStapTable(mINC_Feed_List);
			
				return null;
			}

			protected void onPostExecute(Void result)
			{
				// Runs on the UI thread once the delete and insert have returned.
				mOnTwitterFeedsListner.DownLoadCompleteTwitterFeeds();
			    
			}
	}

}
