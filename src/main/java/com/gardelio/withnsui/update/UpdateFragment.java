/*
 * Downloads news items from several sources one after another and shows the stored feeds in a
 * pull-to-refresh list. On start, a background check of the feeds table decides between
 * downloading at once and listing the stored rows. A pull gesture restarts the download when a
 * WiFi or mobile connection exists. Each downloader reports back through a listener method, which
 * reloads the shared feed list from the database, refreshes the adapter and starts the next
 * source: INC, Khidkee, YouTube, Facebook, then Twitter. Each of the last three is skipped when
 * its source-type row is not registered. The source-type list loaded by StratDownloadingINCFeeds
 * is read by every later step, so a run must begin there.
 */
package com.gardelio.withnsui.update;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelio.withnsui.AnalyticsHelper;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.model.Inc_Feed_Object;
import com.gardelio.withnsui.model.SourceType_Object;
import com.gardelio.withnsui.utils.Constants;
import com.gardelio.withnsui.utils.CustomProgressDialogClass;
import com.gardelio.withnsui.utils.Facebook_FeedDownloader;
import com.gardelio.withnsui.utils.INC_FeedsDownloader;
import com.gardelio.withnsui.utils.Khidkee_FeedsDownloader;
import com.gardelio.withnsui.utils.OnFaceBookListener;
import com.gardelio.withnsui.utils.OnIncFeedsListner;
import com.gardelio.withnsui.utils.OnKhidkeeFeedsListner;
import com.gardelio.withnsui.utils.OnTwitterFeedsListner;
import com.gardelio.withnsui.utils.OnYoutubeListner;
import com.gardelio.withnsui.utils.ReusableComponents;
import com.gardelio.withnsui.utils.TwitterFeeds_Downloader;
import com.gardelio.withnsui.utils.Youtube_FeedDownloader;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Passed as `this` to each downloader, so every download finishes by calling one of the listener
 * methods below on this fragment.
 */
public class UpdateFragment extends Fragment implements OnFaceBookListener,OnIncFeedsListner,OnYoutubeListner, OnTwitterFeedsListner,OnKhidkeeFeedsListner{
	
	/**
	 * Shown only when the feeds table is empty at start; dismissed once the list is built or the
	 * Twitter step finishes.
	 */
	private ProgressDialog mprogressDialog;
	private PullToRefreshListView mIncFeedlistview;
	private INC_Feed_List_Adapter mFeedsadapter;
	/**
	 * Set true when a run begins and false when the list is built or the final refresh completes.
	 */
	private boolean isDownloadingInProgress = true;
	/**
	 * Records the sources started in the current run, in chain order; it is cleared each run and
	 * INC is always added first.
	 */
	public ArrayList<String> mSelectedFeeds=new ArrayList<String>();
	private int mCurrrentScrollState = 0;
	/**
	 * Read by position in later steps: row 2 decides YouTube, row 3 Twitter and row 4 Facebook,
	 * each by an IS_REGISTERED value of 1.
	 */
	ArrayList<SourceType_Object> mSouerceType;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.home_tab_layout,null);
		
		mprogressDialog = new CustomProgressDialogClass(getActivity());
		mIncFeedlistview= (PullToRefreshListView) view.findViewById(R.id.list);
		mIncFeedlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The click position counts the pull-to-refresh header row, so one is subtracted:
				// tapping position 3 opens feed index 2.
				callForDetailedView(arg2 - 1);
			}
		});
			
		mIncFeedlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
	        @Override
	        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
	          	StartRefreshingContents();
	         }
	     });
				
		// Sends one "News" screen view each time the view is created.
		StartGoogleAnalyticsAppTracker();
		return view;
	}
	
	public void StartRefreshingContents(){
		// Without a connection the dialog's OK button ends the refresh indicator, so a pull never
		// stays spinning.
		if (haveNetworkConnection()) {
			StratDownloadingINCFeeds();
	 	 } else {
	 		EnableNetworkConnections();
 		 }
	} 
		
	public void StartGoogleAnalyticsAppTracker(){
		Tracker t = ((AnalyticsHelper) getActivity().getApplication())
				.getTracker(AnalyticsHelper.TrackerName.APP_TRACKER);
		t.setScreenName("News");
		t.send(new HitBuilders.AppViewBuilder().build());
	}
	
	@Override
	public void onStart(){
		super.onStart();
		// Runs on every onStart, so returning to the fragment re-checks the table and may start a
		// new download.
		AsyncIsDataExistTask mTAsk = new AsyncIsDataExistTask();
		mTAsk.execute();
	}
	
	public class AsyncIsDataExistTask extends AsyncTask<Void, Void, Boolean> {
		@Override 
		public Boolean doInBackground(Void... records) {
		// Runs off the main thread; the answer reaches onPostExecute on the main thread.
		return	ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.isDataExistInFeedsTable();
		}
		@Override 
		protected void onPostExecute(Boolean result) {
			// Empty table means a spinner and a full download. Stored rows with no adapter yet
			// mean the list is built from them. Stored rows with an existing adapter mean nothing
			// is done.
			if(!result){
			if(mprogressDialog != null){
				 mprogressDialog.show();
			 }
			StratDownloadingINCFeeds();
			 }else{
				 if (mFeedsadapter == null) {
						startFeedList();
					 }
			 }
		 }
		}
	
	/**
	 * call for detailed view of the feed
	 * 
	 */public void callForDetailedView(int position){
		Intent mStart = new Intent(getActivity(), DetailsScreenView.class);
		// The "index" extra is the position in the shared feed list that UpdateArray fills.
		mStart.putExtra("index", position);
		startActivity(mStart);
	}
	
	/**
	 * Create custom array adapter to show the details in list
	 * 
	 */
	
   public void startFeedList(){
    	// Clearing the flag and dismissing the dialog happen before the list is loaded, so the
    	// spinner disappears before the stored feeds are read.
    	isDownloadingInProgress = false;
    	if(mprogressDialog != null){
       	 	mprogressDialog.dismiss();
       	 }
    	
    	// The database reload and the adapter creation happen later, in
    	// AsyncUpdateArray.onPostExecute.
    	AsyncUpdateArray mTask = new AsyncUpdateArray();
		mTask.execute();	
	}
   
   /**
    * doInBackground does nothing. onPostExecute runs on the main thread, refills the shared list
    * and then attaches a new adapter, replacing any earlier one.
    */
   public class AsyncUpdateArray extends AsyncTask<Void, Void, Void> {
		@Override 
		public Void doInBackground(Void... records) {
		return null;
		}
		@Override 
		protected void onPostExecute(Void result) {
			UpdateArray();
			mFeedsadapter = new INC_Feed_List_Adapter(getActivity());
			mIncFeedlistview.setAdapter(mFeedsadapter);
		}
	}
   
	public void UpdateArray(){
		// Starts empty so that a failed or empty read leaves the shared list untouched below.
		ArrayList<Inc_Feed_Object>  mStoredFeeds=new ArrayList<Inc_Feed_Object>();
		try {
			mStoredFeeds=ReusableComponents
					.getInstance().m_MembershipDatabasseAccessClass.getAllfeeds();
		} catch (NullPointerException e1) {
		} catch (Exception e1) {
		}
		try {
			// The shared list is replaced only when at least one row was read. A null result from
			// getAllfeeds throws here and is caught, also leaving the list as it was.
			if(mStoredFeeds.size()>0){
				ReusableComponents.getInstance().mCompleteINC_Feed_List.clear();
				ReusableComponents.getInstance().mCompleteINC_Feed_List
						.addAll(mStoredFeeds);
			}
			
		} catch (NullPointerException e) {
		} catch (Exception e) {
		}
	}
   
	/**
	 * Tells whether a WiFi or mobile network connection is available.
	 * @return true if connected over WiFi or mobile
	 */
	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
	    boolean haveConnectedMobile = false;
	    ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	    // Every network entry is checked; one connected WIFI or MOBILE entry is enough to return
	    // true.
	    for (NetworkInfo ni : netInfo) {
	        if (ni.getTypeName().equalsIgnoreCase("WIFI"))
	            if (ni.isConnected())
	                haveConnectedWifi = true;
	        if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
	            if (ni.isConnected())
	                haveConnectedMobile = true;
	    }
	    return haveConnectedWifi || haveConnectedMobile;	
	}
	
	/**
	 * Pop up telling that no network connection is available.
	 */
	public void EnableNetworkConnections(){
		// The dialog fills the whole window and shows the no-network text with a single OK button.
		final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.generic_pop_ok);
		Button buttonok = (Button) dialog.findViewById(R.id.pop_up_ok);
		buttonok.setText(getActivity().getApplicationContext().getResources().getString(R.string.ok));
		TextView popup_text=(TextView)dialog.findViewById(R.id.popup_text);
		popup_text.setText(getActivity().getApplicationContext().getResources().getString(R.string.no_network));
		buttonok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIncFeedlistview.onRefreshComplete();
				dialog.dismiss();
			}
		});
		dialog.show();	
	}
	
	/**
	 * Start downloading the INC feeds
	 */
	
	public void StratDownloadingINCFeeds(){
		// Source types are reloaded on every run, so registration changes take effect at the next
		// refresh.
		mSouerceType=new ArrayList<SourceType_Object>();
		mSouerceType.addAll(ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.getSourceType());
		mSelectedFeeds.clear();
		mSelectedFeeds.add(Constants.SOURCE_INC);
		isDownloadingInProgress=true;
		INC_FeedsDownloader mINC_FeedsDownloader=new INC_FeedsDownloader();
		// Completion arrives in DownLoadCompleteIncFeeds, which starts the Khidkee step.
		mINC_FeedsDownloader.callforTheINCDataDownload(this);
	}
	public void StartDownloadingKhidkeefeeds(){
	Khidkee_FeedsDownloader mKhidkee_FeedsDownloader =new Khidkee_FeedsDownloader();
	mKhidkee_FeedsDownloader.callforTheKhidkeeDataDownload(this);
	}
	
	public void StartDownloadingFaceBookfeeds() {
		// When Facebook is not registered the chain goes straight to the Twitter step, which may
		// also end the run.
		if(mSouerceType.get(4).IS_REGISTERED == 1){
			mSelectedFeeds.add(Constants.SOURCE_FACEBOOK);
			Facebook_FeedDownloader mFacebook_FeedDownloader = new Facebook_FeedDownloader();
			mFacebook_FeedDownloader.callforTheFaceBookDataDownload(this);
		}else{
			StartDownloadingTwitterfeeds();
		}
	}
	
	public void StartDownloadingYoutubefeeds(){
		// When YouTube is not registered the chain moves to Facebook; any exception from that step
		// is caught and ends the run.
		if(mSouerceType.get(2).IS_REGISTERED == 1){
			mSelectedFeeds.add(Constants.SOURCE_YOUTUBE);
			Youtube_FeedDownloader mYoutube_FeedDownloader = new Youtube_FeedDownloader();
			mYoutube_FeedDownloader.callforTheYoutubeDataDownload(this);
		}else{
			try {
				StartDownloadingFaceBookfeeds();
			} catch (Exception e) {
				
			}
		}
	}	

	@Override
	public void DownLoadCompleteIncFeeds() {
		// The adapter is created asynchronously by startFeedList, so it may still be null when the
		// Khidkee callback calls notifyDataSetChanged; that callback's catch block then swallows
		// the exception and the chain stops there. The list shown meanwhile is told of the refill.
		startFeedList();
		UpdateArray();
		if(mFeedsadapter != null){
			mFeedsadapter.notifyDataSetChanged();
		}
		mIncFeedlistview.onRefreshComplete();
		// Khidkee follows INC unconditionally; there is no registration check for it.
		StartDownloadingKhidkeefeeds();
	}
		@Override
		public void DownLoadCompleteKhidkeeFeeds() {
			try {
				UpdateArray();
				mFeedsadapter.notifyDataSetChanged();
				mIncFeedlistview.onRefreshComplete();
				StartDownloadingYoutubefeeds();
			} catch (Exception e) {
			}
		}
	
		@Override
		public void DownLoadCompleteYoutubeFeeds() {		
			try {
				UpdateArray();
				// An exception anywhere in this block, including one from the adapter call, skips
				// the Facebook step and ends the chain quietly.
				mFeedsadapter.notifyDataSetChanged();
				mIncFeedlistview.onRefreshComplete();
				StartDownloadingFaceBookfeeds();	
			} catch (Exception e) {
			}
		}
		@Override
		public void DownLoadCompleteFacebook() {
			try {
				UpdateArray();
				// The refresh indicator is ended after each source, so the list can be pulled
				// again while later sources are still downloading.
				mFeedsadapter.notifyDataSetChanged();
				mIncFeedlistview.onRefreshComplete();
				StartDownloadingTwitterfeeds();	
			} catch (Exception e) {
			}
		}
		
		@Override
		public void DownLoadCompleteTwitterFeeds() {
			// Twitter is the end of the chain. If no adapter exists yet, the list is built from
			// scratch; otherwise the stored feeds are reloaded and the existing adapter is
			// refreshed. The shared list is refilled on the main thread, where the list reads it.
			if (mFeedsadapter == null) {
				startFeedList();
			} else {
				 // The spinner is dismissed before the asynchronous refresh, matching what
				 // startFeedList does on the other branch.
				 if(mprogressDialog != null){
					 mprogressDialog.dismiss();
				 }
				 AsyncUpdateArrayCompleted mTask = new AsyncUpdateArrayCompleted();
					mTask.execute();
				
			}
		}
		
		public class AsyncUpdateArrayCompleted extends AsyncTask<Void, Void, Void> {
			@Override 
			public Void doInBackground(Void... records) {
			return null;
			}
			@Override 
			protected void onPostExecute(Void result) {
				 UpdateArray();
				 // Relies on an adapter already existing; both callers start this task only when
				 // mFeedsadapter is non-null.
				 mFeedsadapter.notifyDataSetChanged();
				 mIncFeedlistview.onRefreshComplete();
				 isDownloadingInProgress = false;
			 }
			}
		
		public void StartDownloadingTwitterfeeds(){
			try {
				// When Twitter is not registered the run ends here, the same way
				// DownLoadCompleteTwitterFeeds ends it. Any exception in this step is caught and
				// ends the run without the final refresh.
				if (mSouerceType.get(3).IS_REGISTERED == 1) {
					mSelectedFeeds.add(Constants.SOURCE_TWITTER);
					TwitterFeeds_Downloader mTwitterFeeds_Downloader = new TwitterFeeds_Downloader();
					mTwitterFeeds_Downloader.callforTheTwitterDataDownload(this, getActivity()
							.getApplicationContext());
				} else {
					if (mFeedsadapter == null) {
						startFeedList();
					} else {
						 if(mprogressDialog != null){
			       		 mprogressDialog.dismiss();
			       	 }
						 AsyncUpdateArrayCompleted mTask = new AsyncUpdateArrayCompleted();
							mTask.execute();
					}
				}
			} catch (Exception e) {

			}
		}
	}
