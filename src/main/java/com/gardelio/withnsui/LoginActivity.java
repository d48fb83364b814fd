/*
 * Runs the first-launch welcome flow. A launcher start by a user whose FIRST_TIME_USER preference
 * is already set goes straight to MainActivity. Otherwise a pager shows three welcome pages and
 * then a channel selector, and the indicator shows the save button only on that last page. With a
 * nonzero Fragment_count extra or the settings extra, the pager can hold just the selector page.
 * moveToMainActivity records that the flow is done. Activity results are passed on to every held
 * fragment so the selector can finish Google or Facebook sign-in.
 */
package com.gardelio.withnsui;

import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.gardelio.withnsui.database.MembershipDatabasseAccessClass;
import com.gardelio.withnsui.model.DatabaseTableModel;
import com.gardelio.withnsui.model.MyVolley;
import com.gardelio.withnsui.utils.CirclePageIndicator;
import com.gardelio.withnsui.utils.ReusableComponents;
import com.google.android.gms.common.ConnectionResult;

import java.util.List;

public class LoginActivity extends ActionBarActivity  {

	private TabAdr adapter;
	private ViewPager pager;
	/**
	 * Static, so it outlives activity recreation within the process. getItem writes it for each
	 * page it builds, so with the pager's lookahead it can hold a neighbour of the visible page.
	 */
	private static int mCurrentPosit = 0;
	private Button mSaveButton;
	/**
	 * Only ever assigned a nonzero extra, so once set to 1 it stays 1 for later launches in the
	 * same process.
	 */
	public static int mFragment_count;
	boolean mISFromSettings = false;
	/**
	 * Must be set before callForGoogleConnect, which dereferences it.
	 */
	public ConnectionResult mConnectionResult = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The string "null" is the default that marks a missing flag. Any stored value sends a
		// launcher start on to MainActivity.
		if (Intent.ACTION_MAIN.equals(getIntent().getAction()) && !PreferenceManager.getDefaultSharedPreferences(this).getString("FIRST_TIME_USER", "null").equalsIgnoreCase("null")) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return;
		}

		try {
			getSupportActionBar().hide();
		} catch (Exception e) {
		}

		setContentView(R.layout.welcome_scre0);
		Bundle activityPar = getIntent().getExtras();
		if (activityPar != null) {
			// getInt gives 0 for a missing key, so 0 cannot be passed on purpose and leaves the
			// count unchanged.
			if (activityPar.getInt("Fragment_count") != 0)
				mFragment_count = activityPar.getInt("Fragment_count");
			try {
				mISFromSettings = activityPar.getBoolean("settings");
			} catch (Exception e) {
			}

		}

		mSaveButton = (Button) findViewById(R.id.sdfsdfghh);

		adapter = new TabAdr(getSupportFragmentManager());

		pager = (ViewPager) findViewById(R.id.pager_1);
		pager.setAdapter(adapter);
		// The pager does not save its own state. The page is restored instead from mCurrentPosit
		// below.
		pager.setSaveEnabled(false);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator_1);

		indicator.setRadius(8.0F);

		indicator
				.setOnlastPageCallBack(new CirclePageIndicator.onChangToLastePage() {

					@Override
					public void onAboutToLandLastPage() {

						mSaveButton.setVisibility(View.VISIBLE);
					}

					@Override
					public void onBackFromLastPage() {
						mSaveButton.setVisibility(View.GONE);

					}
				});

		indicator.setViewPager(pager);

		// The membership database helper is shared through the singleton, so it is created and
		// opened only once per process.
		if (ReusableComponents.getInstance().m_MembershipDatabasseAccessClass == null) {
			ReusableComponents.getInstance().m_MembershipDatabasseAccessClass = new MembershipDatabasseAccessClass(
					this, "membership_NSUI.sqlite",
					DatabaseTableModel.VERSION_NO);
			ReusableComponents.getInstance().m_MembershipDatabasseAccessClass
					.open();
		}

		indicator.setCurrentItem(mCurrentPosit);
		// In single-page mode no page change fires the indicator callback, so the button is shown
		// from the start and labelled Save.
		if (mFragment_count == 1) {
			mSaveButton.setVisibility(View.VISIBLE);
			mSaveButton.setText("Save");
		}
		InitiateVolley();

	}

	public void InitiateVolley() {
		MyVolley.init(this);
	}

	public void moveToMainActivity(View v) {

		SharedPreferences shared_preference = PreferenceManager
				.getDefaultSharedPreferences(this);
		String FIRST_TIME_USER = shared_preference.getString(
				"FIRST_TIME_USER", "null");
		// On first completion the flag is committed synchronously before MainActivity starts. On
		// later visits the activity only finishes and returns to its caller.
		if (FIRST_TIME_USER.equalsIgnoreCase("null")) {
			SharedPreferences.Editor mEditor = shared_preference.edit();
			mEditor.putString("FIRST_TIME_USER", "DONE");
			mEditor.commit();
			Intent intent = new Intent(getApplicationContext(),
					MainActivity.class);
			startActivity(intent);
			finish();
		} else {

			finish();

		}

	}

	/**
	 * Once changeFrag is called, needChange is never reset. Every later notifyDataSetChanged then
	 * rebuilds all pages.
	 */
	public class TabAdr extends FragmentStatePagerAdapter {
		private boolean needChange = false;

		public void changeFrag() {
			needChange = true;
		}

		@Override
		public int getItemPosition(Object object) {
			// refresh all fragments when data set changed
			return needChange ? POSITION_NONE : POSITION_UNCHANGED;
		}

		public TabAdr(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			LoginActivity.mCurrentPosit = position;

			// With four pages, index 3 is the last one. With one page, index 0 is the selector.
			if (position == 3 || mFragment_count == 1) {

				fragment = new ChannelSelectorFragment();
				if (mFragment_count == 1)
					mSaveButton.setVisibility(View.VISIBLE);

			}

			else {
				fragment = new WelcomeFragment();
				((WelcomeFragment) fragment).setPosition(position);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return mISFromSettings ? 1 : 4;
		}

	}

	public static class WelcomeFragment extends Fragment {

		// The position is kept in the arguments too, so a fragment the manager restores after
		// recreation shows the same page.
		public void setPosition(int Position) {
			this.posi = Position;
			Bundle args = new Bundle();
			args.putInt("posi", Position);
			setArguments(args);
		}

		int posi;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = null;
			// The position is read from the arguments because a restored instance never had
			// setPosition called.
			posi = getArguments().getInt("posi");

			switch (posi) {
			case 0:

				view = inflater.inflate(R.layout.welcome_screen1, null);

				break;

			case 1:

				view = inflater.inflate(R.layout.welcome_screen2, null);
				break;

			case 2:

				view = inflater.inflate(R.layout.welcome_screen3, null);
				break;

			// Only indices 0 to 2 reach this fragment, because getItem builds the selector for
			// index 3.
			default:

				break;
			}

			return view;

		}

		@Override
		public void onStart() {
			super.onStart();

			switch (posi) {
			case 0:

				break;

			case 1:

				break;

			case 2:

				break;

			default:

				break;
			}

		}
	}

	/**
	 * The result comes back through onActivityResult with RC_SIGN_IN and is forwarded to the
	 * fragments there.
	 */
	public void callForGoogleConnect() throws IntentSender.SendIntentException {
		
		mConnectionResult.startResolutionForResult(this, ChannelSelectorFragment.RC_SIGN_IN);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// super hands a fragment the result of a request it started itself; the channel selector
		// starts Google and Facebook sign-in through the activity, so every fragment the manager
		// holds (pages paged away leave null entries) is given the result as well.
		super.onActivityResult(requestCode, resultCode, intent);
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments != null) {
			for (Fragment fragment : fragments)
				if (fragment != null)
					fragment.onActivityResult(requestCode, resultCode, intent);
		}
	}

}
