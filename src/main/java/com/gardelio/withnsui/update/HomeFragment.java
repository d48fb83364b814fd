/*
 * Hosts a three-tab pager (News, About, Membership) whose pages the inner TabAdapter builds
 * through the child fragment manager, with a TabPageIndicator bound to the same pager. The
 * Membership page is chosen from the "MEMBER_FILE_NAME" shared preferences each time it is built.
 * callForChangeFragment sets a flag so the adapter reports every page as changed, which forces a
 * rebuild. onStart reads a tab position shared through ReusableComponents to jump to that tab and
 * trigger the rebuild, and building the Membership tab resets that position to 0.
 */
package com.gardelio.withnsui.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardelio.withnsui.MainActivity;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.about.IncPartyFragment;
import com.gardelio.withnsui.aggregator.Aggregator_MemberListView;
import com.gardelio.withnsui.connect.JoinAsMemberView;
import com.gardelio.withnsui.connect.MemberShipSuccessful;
import com.gardelio.withnsui.connect.OTP_VerifiyView;
import com.gardelio.withnsui.utils.ReusableComponents;
import com.gardelio.withnsui.utils.TabPageIndicator;

import java.util.List;

public class HomeFragment extends Fragment {
	
	
	private static final String[] CONTENT = new String[] { "News", "About", "Membership" };
	private TabAdapter adapter;
	private ViewPager pager;
	MainActivity mActionBarLisner;
	Aggregator_MemberListView mAggregator_MemberListView;
	/**
	 * The listener is used by getItem for every tab; a fragment the system rebuilt with the
	 * no-argument constructor takes its host activity as the listener in onCreateView.
	 */
	public HomeFragment(MainActivity mParentListner) {
	       mActionBarLisner = mParentListner;
	   }
	
	public HomeFragment() {
		
       }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_fragment, container, false);
		// This replaces any listener passed to the constructor, so both constructors end with the
		// host activity; a host that is not a MainActivity throws ClassCastException here.
		mActionBarLisner = (MainActivity) getActivity();
		
		adapter = new TabAdapter(getChildFragmentManager());
		pager = (ViewPager)view.findViewById(R.id.pager);
		pager.setAdapter(adapter);
		// With saving off, the pager does not restore its own current tab, so a recreated view
		// starts on tab 0 unless onStart moves it.
		pager.setSaveEnabled(false);

		TabPageIndicator indicator = (TabPageIndicator)view.findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		// A new instance is made for each view, and getItem hands back this same instance for the
		// member-list case instead of building one.
		mAggregator_MemberListView = new Aggregator_MemberListView(mActionBarLisner);
		return view;
	}
		
	@Override
	public void onStart() {
		super.onStart();
		// Zero means no pending request; a nonzero value such as 2 selects Membership and rebuilds
		// it so the preferences are read again.
		if (ReusableComponents.getInstance().FragmentPositionInHomeFragmnet != 0){
		pager.setCurrentItem(ReusableComponents.getInstance().FragmentPositionInHomeFragmnet, true);
		callForChangeFragment();
		}
	}
	
	@Override
	public void onDestroy() {
		pager = null;
		adapter = null;
		super.onDestroy();
	}
	
	public class TabAdapter extends FragmentStatePagerAdapter {

		/**
		 * While true, getItemPosition returns POSITION_NONE for every page, so
		 * notifyDataSetChanged destroys and re-creates them all; only the OTP and success branches
		 * below clear it.
		 */
		private boolean needChange = false;
		
		public TabAdapter(FragmentManager fm) {
			super(fm);
		}
		
		public void changeFrag(){
			needChange = true;
		}
		
		@Override
	    public int getItemPosition(Object object)   {
	        return needChange ? POSITION_NONE : POSITION_UNCHANGED;
	    }

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
				
			if (position == 0){
				mActionBarLisner.OnActionBarChanged("1");
				fragment = new UpdateFragment();
			}else if (position == 1){
				mActionBarLisner.OnActionBarChanged("1");
				fragment = new IncPartyFragment();
			}else if (position == 2){
				// Clearing the shared position here keeps a later onStart from jumping back to
				// this tab again.
				ReusableComponents.getInstance().FragmentPositionInHomeFragmnet = 0;
				SharedPreferences prfs = getActivity().getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);
				String mStatus = prfs.getString("VERIFIED", "");
				
				// An empty "VERIFIED" value shows the join view; otherwise "ADDMEMBERS" equal to
				// "true" wins over any status, then "false" shows OTP entry and any other value
				// shows success.
				if (mStatus.equals("")) {
					fragment = new JoinAsMemberView();
				} else if(prfs.getString("ADDMEMBERS", "").equals("true")) {
					fragment = mAggregator_MemberListView;
				} else if (mStatus.equals("false")) {
					needChange = false;
					fragment = new OTP_VerifiyView();
				} else {
					needChange = false;
					fragment = new MemberShipSuccessful();
				}
			}
			return fragment;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return CONTENT[position % CONTENT.length];
		}
		
		@Override
		public int getCount() {
			return CONTENT.length;
		}
	}
	
	public void callForChangeFragment(){
		adapter.changeFrag();
		// The flag must be set before notifying, or getItemPosition answers POSITION_UNCHANGED and
		// nothing is rebuilt; both fields exist only between onCreateView and onDestroy.
		pager.getAdapter().notifyDataSetChanged();
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    { 
		super.onActivityResult(requestCode, resultCode, data);
		
		  // The list can hold null slots for removed pages; only the first member-list fragment
		  // found receives the result.
		  List<Fragment> fragments = getChildFragmentManager().getFragments(); 
		  for (Fragment fragment : fragments) {
		      if(fragment != null) {
		    	  if(fragment instanceof Aggregator_MemberListView) {
		    		  	fragment.onActivityResult(requestCode, resultCode, data);
						break;	    	  
		    	  }
		      }
	      }
    }
	
	public void PassViewToChild(String mTitle, View v) {
		mAggregator_MemberListView.ActionListner(mTitle,v);
	}
}
