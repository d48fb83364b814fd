/*
 * Hosts the app's home screen. onCreate installs a custom action bar and fills a navigation
 * drawer. It opens the shared membership and metadata databases in ReusableComponents when they
 * are not already open. It then places a HomeFragment in the content frame and starts Volley and
 * analytics. Sync and menu taps in the action bar go to that fragment, and OnActionBarChanged
 * switches those icons and a first-run help overlay. The activity also runs a one-per-second OTP
 * countdown for an OTP_VerifiyView registered through InitilizeTimerClass, and a one-time
 * state-lock check that posts the first member's state code and shows the server's message in a
 * dialog.
 */
package com.gardelio.withnsui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gardelio.withnsui.about.thisapp.AboutThisApp;
import com.gardelio.withnsui.connect.OTP_VerifiyView;
import com.gardelio.withnsui.connect.ProfileView;
import com.gardelio.withnsui.database.MembershipDatabasseAccessClass;
import com.gardelio.withnsui.database.metadata.MetaDataDatabasseAccessClass;
import com.gardelio.withnsui.howtouse.HowToUseActivity;
import com.gardelio.withnsui.model.DatabaseTableModel;
import com.gardelio.withnsui.model.Member_Object;
import com.gardelio.withnsui.model.MyVolley;
import com.gardelio.withnsui.settings.SettingsView;
import com.gardelio.withnsui.update.HomeFragment;
import com.gardelio.withnsui.utils.ActionBarListnerClass;
import com.gardelio.withnsui.utils.Constants;
import com.gardelio.withnsui.utils.ReusableComponents;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ActionBarListnerClass, whose OnActionBarChanged shows or hides the action-bar icons
 * and the help overlay.
 */
public class MainActivity extends ActionBarActivity implements ActionBarListnerClass {
	
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	/**
	 * selectItem maps each row index to a screen, so reordering or inserting a label changes which
	 * screen a row opens unless selectItem changes with it.
	 */
	String[] mDrawerLabels = {"Profile", "Settings", "App Help", "Membership FAQs", "About v3.0"};
	private DrawerLayout mDrawerLayout;
	/**
	 * StartContents and onBackPressed replace this with a new instance, and the sync and menu
	 * listeners read the current one through this field each time they fire.
	 */
	HomeFragment mHomefragment;
	private ListView mDrawerList;
	TextView mActionBArTitiel;
	private LinearLayout mCustomDrawerLaoyut;

	//Action bar Icons
	ImageView mSlider;
	/**
	 * Both live in the custom action bar built by setActionBarMembers, not in the activity layout,
	 * and OnActionBarChanged toggles their visibility.
	 */
	ImageView mSyncImage, mMenuImage;
	/**
	 * The two pages of the first-run help overlay, stepped through by next and next2 in
	 * OnActionBarChanged.
	 */
	public RelativeLayout helpview,helpview2;
	public Button next,next2;
	public TextView syncTextView,syncTextView2,addMemberTextView;
	private ActionBarDrawerToggle mDrawerToggle;

    //Getting instance of Analytics
	GoogleAnalytics analytics;

	/**
	 * Assigned in OnActionBarChanged and read again when next2 is tapped, to record that the help
	 * was seen.
	 */
	private SharedPreferences shared_preference;
	/**
	 * The timer task calls this on every tick, so InitilizeTimerClass must set it before
	 * startCountDown runs.
	 */
	OTP_VerifiyView mOTP_VerifiyView_Timer;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView and builds the bar variant with sync and menu icons;
		// setActionBar builds the variant without them.
		setActionBarMembers();
		setContentView(R.layout.activity_main);
		// Rich media stays allowed unless the RICHMEDIA preference holds exactly "false"; a
		// missing key reads as "true", so a fresh install allows it.
		ReusableComponents.getInstance().gIsRichMediaAllowed = !"false".equals(PreferenceManager.getDefaultSharedPreferences(this).getString("RICHMEDIA", "true"));
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mCustomDrawerLaoyut = (LinearLayout) findViewById(R.id.drawer);
		// Set the adapter for the list view
		MenuListAdapter adapter = new MenuListAdapter(MainActivity.this,mDrawerLabels);
		mDrawerList.setAdapter(adapter);
		
		//Getting Reference to the Help views
		helpview = (RelativeLayout) findViewById(R.id.helpview);
		helpview2= (RelativeLayout) findViewById(R.id.helpView2);
		next = (Button) findViewById(R.id.next1);
		next2= (Button) findViewById(R.id.next12);

		// The font is loaded from the app's assets and applied in bold to the three help-overlay
		// captions.
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "Help_view_font.ttf");
		TextView syncTextView    = (TextView) findViewById(R.id.syncTextView);
		TextView syncTextView2   = (TextView) findViewById(R.id.syncTextView2);
		TextView addMemberTextView=(TextView)findViewById(R.id.addMemberTextView);
		syncTextView.setTypeface(myTypeface, Typeface.BOLD);
		syncTextView2.setTypeface(myTypeface, Typeface.BOLD);
		addMemberTextView.setTypeface(myTypeface, Typeface.BOLD);
		
		// Drawer Listenre
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			
			@Override
			public void onDrawerStateChanged(int arg0) {
			}
			
			@Override
			public void onDrawerSlide(View arg0, float arg1) {
			}
			
			@Override
			public void onDrawerOpened(View arg0) {
			}
			
			@Override
			public void onDrawerClosed(View arg0) {
			}
		});
		
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		
		// The ReusableComponents singleton holds the databases, so each is opened once and reused.
		// onBackPressed closes and nulls them, which makes the next onCreate open them again.
		if(ReusableComponents.getInstance().m_MembershipDatabasseAccessClass== null)
        {
			ReusableComponents.getInstance().m_MembershipDatabasseAccessClass = new MembershipDatabasseAccessClass(this, "membership_NSUI.sqlite", DatabaseTableModel.VERSION_NO);
			ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.open();
        }

		if(ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass == null)
		{
			ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass = new MetaDataDatabasseAccessClass(this, "metadata_NSUI.sqlite", DatabaseTableModel.VERSION_NO_META);
			ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.open();
		}


		// StartContents assigns mHomefragment, which the sync and menu listeners built earlier in
		// setActionBarMembers depend on when tapped.
		StartContents();
		
		InitiateVolley();
		StartGoogleAnalyticsAppTracker();
	}

	/**
	 * getApplication is cast to AnalyticsHelper, so the application object must be one or this
	 * throws ClassCastException. One screen view named Home/Main is sent per onCreate.
	 */
	public void StartGoogleAnalyticsAppTracker()
	{
		// Get tracker.
		Tracker t = ((AnalyticsHelper) getApplication()).getTracker(AnalyticsHelper.TrackerName.APP_TRACKER);
		// Set screen name.
		t.setScreenName("Home/Main");
		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	
	/**
	 * CheckState later takes its request queue from MyVolley, which is handed the activity here.
	 */
	public void InitiateVolley()
	{
        MyVolley.init(this);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments != null)
		{
			// Only the first fragment in the manager's list receives the forwarded result, so a
			// non-null list must hold at least one entry.
			fragments.get(0).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown Timer runs on its own thread. It is cancelled here so ticks stop reaching
		// the OTP view once the activity is destroyed.
		if (timer != null)
			timer.cancel();
	}
	
	public void StartContents() 
	{
		FragmentManager fragmentManager = getSupportFragmentManager();
		// HomeFragment takes the activity in its constructor. replace drops whatever fragment the
		// content frame held, so each call shows a fresh home screen.
		mHomefragment = new HomeFragment(this);
		fragmentManager.beginTransaction().replace(R.id.content_frame, mHomefragment).commit();

	}
	
		/* The click listner for ListView in the navigation drawer */
		 
		private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// The tapped row index equals the label's index in mDrawerLabels, which is what
				// selectItem branches on.
				selectItem(position);
			}
		}
		
		/**
		 * Positions 0 to 4 match the entries of mDrawerLabels; any other position opens nothing and only
		 * closes the drawer.
		 */
		public void selectItem(int position) 
		{
			
			FragmentManager fragmentManager = getSupportFragmentManager();
			if(position == 0)
			{
				Intent mStart = new Intent(this, ProfileView.class);
				startActivity(mStart);
				
			}else if(position == 1){
				
				Intent mStart = new Intent(this, SettingsView.class);
				startActivity(mStart);
				
			}else if(position == 2){
				
				// Positions 2 and 3 open the same HowToUseActivity; the "type" extra, "Help" or
				// "FAQ", tells it which content to show.
				Intent mStart = new Intent(this, HowToUseActivity.class);
				mStart.putExtra("type", "Help");
				startActivity(mStart);
				
			}else if(position==3)
			{   
				
				Intent mStart = new Intent(this, HowToUseActivity.class);
			    mStart.putExtra("type", "FAQ");
				startActivity(mStart);
			}
			else if(position == 4){
				
				Intent mStart = new Intent(this, AboutThisApp.class);
				startActivity(mStart);
				
			}
			// Runs for every position, including ones that start another activity, so the drawer
			// is already closed when the user comes back.
			mDrawerLayout.closeDrawers();
		}


		/**
		 * Builds the plain custom action bar: the styled title plus the two navigation icons that
		 * toggle the drawer, with no sync or menu icons.
		 */
		public void setActionBar()
		{
			// Show the custom action bar view and hide the normal Home icon and title.
			final ActionBar actionBar = getSupportActionBar();
			    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			   
			LayoutInflater inflator = (LayoutInflater) this.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
			View v = inflator.inflate(R.layout.action_bar_layout, null);
			
			
			mActionBArTitiel = (TextView)v.findViewById(R.id.action_bar_layout_textview_title);
			String appName = getApplicationContext().getResources().getString(R.string.app_name);
		    SpannableStringBuilder sb = new SpannableStringBuilder(appName);
	        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(255, 255, 255));
            StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
	        // White covers characters 0 to 6 and bold covers 4 to 7, so app_name needs at least 8
	        // characters or setSpan throws IndexOutOfBoundsException. The inclusive flags stretch
	        // both spans over text inserted at their edges.
	        sb.setSpan(fcs, 0, 7, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			sb.setSpan(bss, 4, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			mActionBArTitiel.setText(sb);

			mActionBArTitiel.setText(sb);
			
			// Navigation Icon
	     	mSlider = (ImageView)v.findViewById(R.id.action_bar_layout_imageview_navgationIcon);
	     	mSlider.setOnClickListener(new View.OnClickListener() 
             {

				@Override
				public void onClick(View v) {
					ClickEvent(v);
				}
			});
	     	
	     	ImageView image = (ImageView) v.findViewById(R.id.action_bar_layout_imageview_navgationIcon_launcher);
			image.setOnClickListener(new View.OnClickListener() 
	              {
				
				@Override
				public void onClick(View v) {
					
					ClickEvent(v);
				}
			});
			// set the custom view on the action bar
			actionBar.setCustomView(v, new ActionBar.LayoutParams(
					ActionBar.LayoutParams.FILL_PARENT,
					ActionBar.LayoutParams.FILL_PARENT));
            // With DISPLAY_SHOW_CUSTOM as the only option, the default home icon and title are
            // hidden and only the inflated view shows.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			
		}
	
		// For Nev Action Bar with Sync and Add
		public void setActionBarMembers()
		{
			// Show the custom action bar view and hide the normal Home icon and title.
			final ActionBar actionBar = getSupportActionBar();
			    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			
			LayoutInflater inflator = (LayoutInflater) this.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
			View v = inflator.inflate(R.layout.action_bar_layout_new, null);
			
			
			mActionBArTitiel = (TextView)v.findViewById(R.id.action_bar_layout_textview_title);
			
				String appName =  getApplicationContext().getResources().getString(R.string.app_name);
			    SpannableStringBuilder sb = new SpannableStringBuilder(appName);
		        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(255, 255, 255));
	            StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
		        // Only the bold span over characters 0 to 3 is applied here, so app_name needs at
		        // least four characters.
		        sb.setSpan(bss, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				mActionBArTitiel.setText(sb);
			mActionBArTitiel.setText(sb);
			
			// Navigation Icon
	     	mSlider = (ImageView)v.findViewById(R.id.action_bar_layout_imageview_navgationIcon);
	     	mSlider.setOnClickListener(new View.OnClickListener() 
	             {

				@Override
				public void onClick(View v) {
					ClickEvent(v);
				}
			});
	     	
	     	ImageView image = (ImageView) v.findViewById(R.id.action_bar_layout_imageview_navgationIcon_launcher);
			image.setOnClickListener(new View.OnClickListener() 
	             {

				@Override
				public void onClick(View v) {
					ClickEvent(v);
				}
			});
			
			
			//Menu Icon
			mMenuImage = (ImageView)v.findViewById(R.id.add_member_menu);
			// Menu and sync taps are not handled in this activity. They go to the current
			// HomeFragment with a "menu" or "sync" tag and the tapped view, so mHomefragment must
			// be assigned before a tap arrives.
			mMenuImage.setOnClickListener(new View.OnClickListener() 
	             {

				@Override
				public void onClick(View v) {
					mHomefragment.PassViewToChild("menu", v);
					
				}
			});
			
			
			//Sync Icon
			mSyncImage = (ImageView)v.findViewById(R.id.add_member_sync);
			mSyncImage.setOnClickListener(new View.OnClickListener() 
	             {

				@Override
				public void onClick(View v) {
					mHomefragment.PassViewToChild("sync", v);
					
				}
			});
			
			
			// set the custom view on the action bar
			actionBar.setCustomView(v, new ActionBar.LayoutParams(
					ActionBar.LayoutParams.FILL_PARENT,
					ActionBar.LayoutParams.FILL_PARENT));
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			
		}
		
		/**
		 * Both the navigation icon and the launcher icon toggle the same drawer: an open drawer
		 * closes and a closed one opens. Any other view id is ignored.
		 */
		public void ClickEvent(View vew)
		{
			if (vew.getId() == R.id.action_bar_layout_imageview_navgationIcon) 
			{
				if (mDrawerLayout.isDrawerOpen(mCustomDrawerLaoyut))
				{
					mDrawerLayout.closeDrawers();
				}else
				{
					mDrawerLayout.openDrawer(mCustomDrawerLaoyut);
				}
			}
			
			if (vew.getId() == R.id.action_bar_layout_imageview_navgationIcon_launcher) 
			{
				if (mDrawerLayout.isDrawerOpen(mCustomDrawerLaoyut))
				{
					mDrawerLayout.closeDrawers();
				}else
				{
					mDrawerLayout.openDrawer(mCustomDrawerLaoyut);
				}
			}
		}

		@Override
		public void onBackPressed() {   
			 FragmentManager fm = getSupportFragmentManager();                             
			    Fragment f = fm.findFragmentById(R.id.content_frame);                             
			    // From the home screen, back closes both shared databases and nulls them so a
			    // later onCreate reopens them. It then finishes this activity and sends the user
			    // to the launcher home screen with a new-task intent.
			    if (f instanceof HomeFragment) 
			    {
			    	ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.close();
			    	ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.close();
					ReusableComponents.getInstance().m_MembershipDatabasseAccessClass = null;
					ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass = null;
					finish();
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			    else 
					{

						// From any other fragment in the content frame, back returns to a fresh
						// HomeFragment instead of leaving.
						FragmentManager fragmentManager = getSupportFragmentManager();
						mHomefragment = new HomeFragment(this);
						fragmentManager.beginTransaction().replace(R.id.content_frame, mHomefragment).commit();
					}
		}

		public void InitilizeTimerClass(OTP_VerifiyView mOTP_VerifiyView)
		{
			mOTP_VerifiyView_Timer = mOTP_VerifiyView;
		}

		Timer timer;
		/**
		 * Seconds left in the OTP countdown; it is set back to 60 only when a run reaches zero.
		 */
		private long time_counter = 60;
		/**
		 * True from startCountDown until the countdown reaches zero; cancelling the timer in
		 * onDestroy leaves it unchanged.
		 */
		public boolean mIsOTP_CountDownStarted = false;
		private boolean doubleBackToExitPressedOnce = false;


		/**
		 * The task runs at once and then every 1000 ms on the Timer's thread, not the UI thread.
		 * Starting from 60, the first tick reports "59" and the 59th reports "1". The 60th tick
		 * reaches 0, resets the counter, cancels the timer, calls TimerCompleted and clears the
		 * started flag. Each call stores a new Timer in the field.
		 */
		public void startCountDown()
		{
			mIsOTP_CountDownStarted = true;
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {

					time_counter = time_counter-1;

					if (time_counter == 0) {
						time_counter = 60;
						timer.cancel();
						mOTP_VerifiyView_Timer.TimerCompleted();
						mIsOTP_CountDownStarted = false;
					} else {
						mOTP_VerifiyView_Timer.TimerChanged(String.valueOf(time_counter));
					}

				}
			}, 0, 1000);
		}

		@Override
		public void OnActionBarChanged(String mType) 
		{
			
			// Type "2" shows the sync and menu icons and, on first use, the help overlay. Any
			// other type hides the overlay and makes both icons INVISIBLE, which unlike GONE keeps
			// their space in the bar.
			if(mType.equals("2"))
			{
				shared_preference = PreferenceManager.getDefaultSharedPreferences(this);
				
				// FIRST_TIME_HELP is absent until next2 stores "DONE", so the default "null" marks
				// a user who has not finished the two-page help.
				if (shared_preference.getString("FIRST_TIME_HELP", "null").equalsIgnoreCase("null"))
				{
					helpview.setVisibility(View.VISIBLE);
					helpview2.setVisibility(View.GONE);				
					// On the first page, next hides it and shows the second page.
					next.setOnClickListener(new View.OnClickListener() 
				     {	
						@Override
						public void onClick(View v) 
						{
							helpview.setVisibility(View.GONE);
							helpview2.setVisibility(View.VISIBLE);
						}	
					});
					// On the second page, next2 hides both pages and commits "DONE", so the
					// overlay is not shown again.
					next2.setOnClickListener(new View.OnClickListener() 
				     {	
						@Override
						public void onClick(View v) 
						{
							helpview.setVisibility(View.GONE);
							helpview2.setVisibility(View.GONE);
							SharedPreferences.Editor editor  = shared_preference.edit();
							editor.putString("FIRST_TIME_HELP","DONE");
							editor.commit();
						}	
					});					
				}
				mSyncImage.setVisibility(View.VISIBLE);
				mMenuImage.setVisibility(View.VISIBLE);
				
			}else
			{
				helpview.setVisibility(View.GONE);
				helpview2.setVisibility(View.GONE);
				mSyncImage.setVisibility(View.INVISIBLE);
				mMenuImage.setVisibility(View.INVISIBLE);
			}
			
		}


	/*
		--------------------------------------------------------------------------------------------------
		State Lock Single LOcation - Start Functionality
		--------------------------------------------------------------------------------------------------

	*/

		public void CheckStateCodeBlockedDate()
		{
			// The check runs only while STATECHECK is empty. The flag is written before the
			// request goes out, and CheckState's error listener removes it so a failed request is
			// tried again on a later call. The membership database must be open, since the first
			// member's state code is read from it.
			SharedPreferences prfs= getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);

			if(prfs.getString("STATECHECK", "").equals(""))
			{
				SharedPreferences.Editor editor = prfs.edit();
				editor.putString("STATECHECK","true");
				editor.commit();
				Member_Object mObject = ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetFirstMemberDetails();
				CheckState(mObject.STATE_CODE);
			}
		}

		public void CheckState (String mStateCode)
		{
			RequestQueue queue = MyVolley.getRequestQueue();
			HashMap<String, String> params = new HashMap<>();
			params.put("ST_CODE",mStateCode);
			// ORG_CODE comes from the shared ReusableComponents instance, and both values go out
			// as string fields of the JSON body.
			params.put("ORG_CODE",ReusableComponents.getInstance().ORG_NAME);
			// POSTs the state code and organisation name as a JSON body. An error clears the
			// STATECHECK flag, and the response goes to ParseJsonContentsForState.
			JsonObjectRequest jsObjRequest = new JsonObjectRequest(
					Request.Method.POST,Constants.STATE_LOCK,
					new JSONObject(params),
					new Response.Listener<JSONObject>()
					{
						@Override
						public void onResponse(JSONObject response)
						{
							// ParseJsonContentsForState handles JSONException itself, so only
							// other exceptions are printed and dropped here. Neither path clears
							// STATECHECK.
							try {
								ParseJsonContentsForState(response);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener()
			{
				@Override
				public void onErrorResponse(VolleyError error)
				{
					// The check did not happen, so the flag is cleared for the next call to try again.
					getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE).edit().remove("STATECHECK").commit();
				}
			});

			// 120000 ms gives the server two minutes per attempt; retries and backoff keep
			// Volley's defaults.
			int socketTimeout = 120000;
			RetryPolicy policy = new DefaultRetryPolicy(
					socketTimeout,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

			jsObjRequest.setRetryPolicy(policy);
			queue.add(jsObjRequest);
		}

		/**
		 * Expects {"ITEM": {"STATUS": ..., "MESSAGE": ...}}, and a missing key is printed and
		 * ignored with no dialog. Any status other than "3" shows MESSAGE: status "1" pops up the
		 * text, while status "3" shows nothing.
		 */
		public void ParseJsonContentsForState(JSONObject response)
		{
			// Parsing JSON to Get the State lock status
			try
			{
				JSONObject mMain = response.getJSONObject("ITEM");
				String mStatus = mMain.getString("STATUS");
				String mMessage = mMain.getString("MESSAGE");
				if(!mStatus.equals("3"))
				PopUpMessageStateFirst(mMessage);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Shows the server message in a full-screen dialog from the state_lock_alert layout. Its
		 * button only dismisses the dialog and records nothing.
		 */
		void PopUpMessageStateFirst(String Message)
		{
			final Dialog dialog = new Dialog(this,R.style.Theme_Dialog);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setLayout( ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			dialog.setContentView(R.layout.state_lock_alert);
			Button button = (Button)dialog.findViewById(R.id.state_lock_button);
			TextView mText = (TextView)dialog.findViewById(R.id.state_lock_text);
			mText.setText(Message);
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					dialog.dismiss();
				}
			});
			
			dialog.show();
		}
		
		/*
		--------------------------------------------------------------------------------------------------
		State Lock Single LOcation - END Functionality
		--------------------------------------------------------------------------------------------------
	*/
}
