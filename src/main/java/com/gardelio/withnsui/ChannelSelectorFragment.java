/*
 * Shows a grid of channel tiles, each with a checkbox, backed by the SourceType_Object rows that
 * the membership database returns, and lets the user switch each channel on or off. A tap on a
 * tile at position 2 or above flips that row's IS_REGISTERED flag, writes the row back through
 * UpdateDatabase and rebuilds the grid. The first tap on Google (2), Twitter (3) or Facebook (4),
 * detected through a "null" preference value, starts that network's sign-in instead: Google
 * through GoogleApiClient, Twitter through a browser OAuth redirect finished in onResume, Facebook
 * through a Session finished in onActivityResult. A successful sign-in stores "DONE" under the
 * network's key, marks its row registered and posts the profile to the server through
 * SYNCSocialHandles. mSouerceType and mArray are shared by the click handler, the callbacks and
 * the adapter, and must stay index-aligned.
 */
package com.gardelio.withnsui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gardelio.withnsui.model.MyVolley;
import com.gardelio.withnsui.model.SourceType_Object;
import com.gardelio.withnsui.utils.Constants;
import com.gardelio.withnsui.utils.CustomProgressDialogClass;
import com.gardelio.withnsui.utils.ReusableComponents;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class ChannelSelectorFragment extends Fragment
		implements
		com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
		com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {

	View view = null;
	TextView mActionBArTitiel;
	private GridViewAdapterClass mAdapter;
	/**
	 * Static, so it holds the grid from whichever instance most recently ran onCreateView.
	 */
	private static GridView mGridView;
	ImageView mSlider;
	/**
	 * One row per tile, in grid order; its IS_REGISTERED value (0 or 1) is the in-memory source of
	 * truth until onResume reloads it from the database.
	 */
	private ArrayList<SourceType_Object> mSouerceType;
	/**
	 * Display state built from mSouerceType at the same indexes; the adapter reads this field
	 * directly on every call.
	 */
	private ArrayList<LoginItem> mArray;

	/**
	 * Passed to the publish-permission request made once the Facebook session reaches OPENED.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("email",
			"user_groups");

	static final int RC_SIGN_IN = 0;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * True while a Google resolution activity is pending, so onConnectionFailed does not replace
	 * the stored result or start a second resolution.
	 */
	private boolean mIntentInProgress;
	/**
	 * Set only by a tap on the Google tile; onConnected reads it to decide whether the connection
	 * registers the channel.
	 */
	private boolean mSignInClicked;

	private ProgressDialog mprogressDialog;

	/**
	 * Static so that the request token fetched before leaving for the browser is still there for
	 * TwitterTokenAsyncCaller, whichever instance handles the redirect in onResume.
	 */
	private static RequestToken requestToken;
	/**
	 * onResume matches the returning intent's data against this prefix to recognise the Twitter
	 * redirect.
	 */
	private static final String TWITTER_CALLBACK_URL = "oauth://WithNSUI";
	private static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";

	private AccessToken twitter_accessToken;
	/**
	 * Stays 0 until TwitterTokenAsyncCaller exchanges the verifier for an access token.
	 */
	private long twitter_userID = 0;
	private String twitter_firstname;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.login_activity, null);

		// Built here but connected only in onStart and disconnected in onStop, so it follows the
		// visible lifetime of the fragment.
		mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN).build();

		mprogressDialog = new CustomProgressDialogClass(getActivity());

		mGridView = (GridView) view
				.findViewById(R.id.login_activity_main_gridView);

		// The grid gets its adapter in onResume, after mArray exists; getCount would fail on a
		// null list before that.
		mAdapter = new GridViewAdapterClass(getActivity().getLayoutInflater());

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Tiles 0 and 1 ignore taps.
				if (position > 1) {
					mAdapter.notifyDataSetChanged();
					// An unregistered tile may need a sign-in first; a registered tile drops
					// straight to the else branch and is switched off.
					if (mSouerceType.get(position).IS_REGISTERED == 0) {

						if (mprogressDialog != null) {
							mprogressDialog.show();
						}

						// Twitter defaults to "null", so its first tap signs in, while Facebook
						// and Google default to "DONE" and sign in only if the stored value is the
						// string "null".
						SharedPreferences shared_preference = PreferenceManager
								.getDefaultSharedPreferences(getActivity());
						String mTwitterFirstTime = shared_preference.getString(
								"TWITTER_LOGIN", "null");
						String mFaceFirstTime = shared_preference.getString(
								"FACEBOOK_LOGIN", "DONE");

						String mGoogleFirstTime = shared_preference.getString(
								"GOOGLE_LOGIN", "DONE");

						// Each sign-in is tied to a fixed tile: 3 for Twitter, 4 for Facebook and
						// 2 for Google.
						if (mTwitterFirstTime.equals("null")
								&& position == 3) {
							StartLogginSocial(position);
						} else if (mFaceFirstTime.equals("null")
								&& position == 4) {
							StartLogginSocial(position);
						} else if (mGoogleFirstTime.equals("null")
								&& position == 2) {
							signInWithGplus();
						} else {

							if (mSouerceType.get(position).IS_REGISTERED == 0) {

								mSouerceType.get(position).IS_REGISTERED = 1;
								mArray.get(position).toggelState();

								UpdateDatabase update = new UpdateDatabase(
										position);
								update.execute();

								// RestartAdapter rebuilds mArray from IS_REGISTERED, so the grid
								// reflects the flag just set whatever state the LoginItem ended
								// with.
								RestartAdapter();

							} else {

								mSouerceType.get(position).IS_REGISTERED = 0;
								mArray.get(position).toggelState();

								UpdateDatabase update = new UpdateDatabase(
										position);
								update.execute();

								RestartAdapter();

							}
						}

					} else {

						// Switching a channel off needs no sign-in and shows no progress dialog.
						mSouerceType.get(position).IS_REGISTERED = 0;
						mArray.get(position).toggelState();

						UpdateDatabase update = new UpdateDatabase(position);
						update.execute();

						RestartAdapter();
					}
				}

			}

		});

		StartGoogleAnalyticsAppTracker();

		return view;
	}

	/**
	 * Reports one app view for the screen name "Manage News"; the host application must be an
	 * AnalyticsHelper or the cast throws.
	 */
	public void StartGoogleAnalyticsAppTracker() {
		AnalyticsHelper application = (AnalyticsHelper) getActivity()
				.getApplication();
		Tracker t = application.getTracker(AnalyticsHelper.TrackerName.APP_TRACKER);
		t.setScreenName("Manage News");
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	/**
	 * 
	 * Send Twitter contents to the webserver
	 * 
	 */

	public void CallForPostingTwitterContents() {

		// The dialog stays up until the response or the error listener dismisses it.
		if (mprogressDialog != null) {
			mprogressDialog.show();
		}

		RequestQueue queue = MyVolley.getRequestQueue();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("CHANNEL", "TWITTER");
		params.put("ORGANISATION", "INC");
		// HANDLER carries the numeric Twitter user id, which is 0 if no token exchange has
		// finished.
		params.put("HANDLER", String.valueOf(twitter_userID));
		params.put("FIRST_NAME", twitter_firstname);
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				com.android.volley.Request.Method.POST, Constants.SOCIAL_CONNECT_URL, new JSONObject(params),
				new com.android.volley.Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						if (mprogressDialog != null) {
							mprogressDialog.dismiss();
						}

						// The server reply is only read, so the request's effect is the dismissal
						// of the progress dialog.
						if (response.has("SUCCESS_CODE")) {

							try {
								response.getString("SUCCESS_TEXT");
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							try {
								response.getString("ERROR_TEXT");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, new com.android.volley.Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						UploadCompleted();
					}
				});

		// Under Volley's DefaultRetryPolicy the single retry grows the timeout by timeout ×
		// multiplier, so 120000 + 120000 × 1.0 gives the retry 240 s.
		int socketTimeout = 120000;// 120 seconds
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
				1,
				1.0F);
		jsObjRequest.setRetryPolicy(policy);
		queue.add(jsObjRequest);

	}

	/**
	 * Error path of the Twitter post, so a failed request does not leave the progress dialog
	 * showing.
	 */
	private void UploadCompleted() {
		if (mprogressDialog != null) {
			mprogressDialog.dismiss();
		}
	}

	public int TWITTER_POSITION = 1;
	public int FACEBOOK_POSITION = 0;

	/**
	 * Read-session callback used by the Facebook login: once the session is open it fetches the
	 * user and posts the id, name and email as a FACEBOOK handle with status "A".
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {

		@Override
		public void call(Session session, SessionState state, Exception exception) {

			Log.e("SKFBDemo", "Session.StatusCallback state=" + state.toString()); 
			if (state.isOpened()) {

				Request.executeMeRequestAsync(session,
						new Request.GraphUserCallback() {
							@Override
							public void onCompleted(GraphUser user,
									Response response) {
								// Any failure while reading the user, such as a null user, lands
								// in the catch below and is only logged.
								if (response != null) {
									try {

										String get_id = user.getId();
										String get_name = user.getName();
										String get_email = (String) user
												.getProperty("email");
										SYNCSocialHandles(
												"FACEBOOK",
												get_email,
												"",
												get_id,
												ReusableComponents
														.getInstance().ORG_NAME,
												"A", get_name, "");
										Log.d("LOGIN",
												user.getId()
														+ "; "
														+ user.getName()
														+ "; "
														+ user
																.getProperty("gender")
														+ "; "
														+ user
																.getProperty("email")
														+ "; "
														+ user.getBirthday()
														+ "; "
														+ user
																.getProperty("locale")
														+ "; "
														+ user.getLocation());
									} catch (Exception e) {
										e.printStackTrace();
										Log.d("LOGIN", "Exception e");
									}
								}
							}
						});

			}

		}
	};

	/**
	 * Position 4 starts Facebook login and any other position starts the Twitter OAuth flow; the
	 * tile handler calls this only with 3 or 4.
	 */
	public void StartLogginSocial(int position) {

		if (position == 4) {
			Session session = null;
			boolean mInit = false;
			if (session == null) {
				if (!mInit) {
					// A new Session is built and made active on every call, so each Facebook tap
					// starts from a fresh session.
					session = new Session.Builder(getActivity())
							.setApplicationId("YOUR_FACEBOOK_APP_ID").build();
					Session.setActiveSession(session);
					// On OPENED this asks for publish permissions with PERMISSIONS; a failed login
					// clears the token and a closed session is closed.
					session.addCallback(new Session.StatusCallback() {

						@Override
						public void call(Session session, SessionState state,
								Exception exception) {

							if (state == SessionState.OPENED) {

								Session.OpenRequest openRequest = new Session.OpenRequest(
										getActivity());

								openRequest
										.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
								Session
										.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
												getActivity(), PERMISSIONS);

								session.requestNewPublishPermissions(newPermissionsRequest);
							} else if (state == SessionState.OPENED_TOKEN_UPDATED) {

							} else if (state == SessionState.CLOSED_LOGIN_FAILED) {
								session.closeAndClearTokenInformation();
							}

							else if (state == SessionState.CLOSED) {
								session.close();
							}
						}
					});

				}
			}

			if (mprogressDialog != null) {
				mprogressDialog.dismiss();
			}

			// Opens for read with SSO falling back to a web dialog; the result comes back through
			// onActivityResult with the default authorize code.
			if (!session.isOpened()) {

				Session.OpenRequest openRequest = new Session.OpenRequest(
						getActivity());
				openRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK)
						.setCallback(callback);
				session.openForRead(openRequest);

			}
		} else {

			// Fetching the request token is network I/O, so it runs on a plain thread; only the
			// failure toast goes back to the UI thread.
			new Thread() {
				@Override
				public void run() {
					super.run();

					ConfigurationBuilder builder = new ConfigurationBuilder();

					builder.setOAuthConsumerKey(Constants.TWITTER_CONSUMER_KEY);
					builder.setOAuthConsumerSecret(Constants.TWITTER_CONSUMER_SECRET);
					Configuration configuration = builder.build();
					TwitterFactory factory = new TwitterFactory(configuration);
					// The Twitter instance lives in the shared singleton because
					// TwitterTokenAsyncCaller needs the same object to finish the exchange.
					ReusableComponents.getInstance().twitter = factory
							.getInstance();

					try {
						requestToken = ReusableComponents.getInstance().twitter
								.getOAuthRequestToken(TWITTER_CALLBACK_URL);

						if (mprogressDialog != null) {
							mprogressDialog.dismiss();
						}

						// NO_HISTORY keeps the browser page off the back stack; the callback URL
						// brings the user back, and onResume picks up the verifier.
						getActivity().startActivity(
								new Intent(Intent.ACTION_VIEW, Uri
										.parse(requestToken
												.getAuthenticationURL()))
										.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));

					} catch (final TwitterException e) {

						e.printStackTrace();
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (mprogressDialog != null) {
									mprogressDialog.dismiss();
								}
								// isCausedByNetworkIssue picks the message: a local connectivity
								// problem versus a server that could not be reached.
								Toast.makeText(getActivity(), e.isCausedByNetworkIssue() ? "Enable internet connection."
										: "Server unreachable.", Toast.LENGTH_LONG).show();
							}
						});
					}

				};
			}.start();

		}

	}

	@Override
	public void onStart() {
		super.onStart();
		if (mGoogleApiClient != null) {
			mGoogleApiClient.connect();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The Twitter redirect arrives as the host activity's intent data, so this check runs on
		// each resume.
		Uri uri = getActivity().getIntent().getData();

		if (uri != null
				&& uri.toString().startsWith(TWITTER_CALLBACK_URL)) {
			String verifier = uri.getQueryParameter(URL_TWITTER_OAUTH_VERIFIER);
			// The redirect is handled once; later resumes find no callback URI.
			getActivity().getIntent().setData(null);

			try {
				SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor editor = preferences.edit();
				// Written before the token exchange finishes, so a later tap on the Twitter tile
				// toggles it rather than starting sign-in again.
				editor.putString("TWITTER_LOGIN", "DONE");
				editor.commit();

				TwitterTokenAsyncCaller mTassk = new TwitterTokenAsyncCaller(
						verifier);
				mTassk.execute();

			} catch (Exception e) {
				Toast.makeText(getActivity(), e.getMessage(), 1000).show();
				Log.e("Twitter Login Error", "> " + e.getMessage());
				e.printStackTrace();
			}
		}

		// Reloads the rows from the database on each resume, discarding in-memory changes that
		// were never written.
		mSouerceType = new ArrayList<SourceType_Object>();
		mSouerceType.addAll(ReusableComponents.getInstance().m_MembershipDatabasseAccessClass
				.getSourceType());
		TypedArray IconResource = getResources().obtainTypedArray(
				R.array.login_icon);
		mArray = new ArrayList<LoginItem>();
		int size = mSouerceType.size();
		for (int i = 0; i < size; i++) {
			if (mSouerceType.get(i).IS_REGISTERED == 0) {
				// Icons are matched by index; getResourceId yields -1 where the array has no entry
				// at i. For flags 0,0,1,0,1 the states are false,false,true,false,true.
				mArray.add(new LoginItem(IconResource.getResourceId(i, -1),
						false));
			} else {
				mArray.add(new LoginItem(IconResource.getResourceId(i, -1),
						true));
			}
		}
		// A TypedArray must be recycled after use; the ids were already copied into the
		// LoginItems.
		IconResource.recycle();
		mGridView.setAdapter(mAdapter);

	}

	@Override
	public void onStop() {
		super.onStop();
		// Pairs with the connect in onStart.
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	/**
	 * Needs the host to be LoginActivity and to hold a ConnectionResult with a resolution;
	 * otherwise nothing happens and the sign-in waits for the next onConnectionFailed.
	 */
	private void resolveSignInError() {

		if (((LoginActivity) getActivity()).mConnectionResult != null) {
			if (((LoginActivity) getActivity()).mConnectionResult
					.hasResolution()) {
				try {
					// The flag is set before the resolution starts so a connection failure
					// reported meanwhile is not acted on twice.
					mIntentInProgress = true;
					((LoginActivity) getActivity()).callForGoogleConnect();
				} catch (IntentSender.SendIntentException e) {
					mIntentInProgress = false;
					mGoogleApiClient.connect();
				}
			}
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		try {
			if (result != null) {
				// Without a resolution, only Google Play services' own error dialog can help,
				// shown with request code 0.
				if (!result.hasResolution()) {
					GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(),
							getActivity(), 0).show();
					return;
				}
				// The result is kept on the activity so a later tap can resolve it; it is resolved
				// at once only after the user has tapped.
				if (!mIntentInProgress) {

					((LoginActivity) getActivity()).mConnectionResult = result;

					if (mSignInClicked) {
						resolveSignInError();
					}
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		// Every returning activity dismisses the dialog, whichever flow showed it.
		if (mprogressDialog != null) {
			mprogressDialog.dismiss();
		}

		// Request code 0 is shared by the Google resolution and the Play services error dialog, so
		// both land here.
		if (requestCode == RC_SIGN_IN) {
			// A cancelled sign-in clears the tap flag, so the next connection failure is stored
			// but not resolved.
			if (responseCode != Activity.RESULT_OK) {
				mSignInClicked = false;
			}

			mIntentInProgress = false;

			// Reconnecting after the resolution lets onConnected run with the new account.
			if (!mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.connect();
			}

			RestartAdapter();
		}

		Log.e("SKFBDemo", "onActivityResult resultCode=" + responseCode);
		// The Facebook result is forwarded only when the activity returned OK with the SDK's
		// default authorize code.
		if ((responseCode == Activity.RESULT_OK)
				&& (requestCode == Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE)) {
			Session.getActiveSession().onActivityResult(getActivity(),
					requestCode, responseCode, intent);
			Session session = Session.getActiveSession();
			// An open session marks the Facebook tile, index 4, registered and stores "DONE", so
			// later taps toggle it without signing in.
			if (session != null && !session.isClosed()) {  
				SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("FACEBOOK_LOGIN", "DONE");
				editor.commit();

				mSouerceType.get(4).IS_REGISTERED = 1;
				mArray.get(4).toggelState();

				UpdateDatabase databse = new UpdateDatabase(4);
				databse.execute();

				Log.e("SKFBDemo", "Login successful");

			} else {
				Log.e("SKFBDemo", "Facebook session not opened");
			}

			RestartAdapter();
		}

	}

	/**
	 * Called when the client is connected.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {

		try {
			// Only a sign-in the user started from the Google tile registers it; the reconnect in
			// onStart leaves the stored choice as it is.
			boolean signedIn = mSignInClicked;
			mSignInClicked = false;

			if (signedIn) {
				SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("GOOGLE_LOGIN", "DONE");
				editor.commit();

				mSouerceType.get(2).IS_REGISTERED = 1;
				mArray.get(2).toggelState();

				UpdateDatabase databse = new UpdateDatabase(2);
				databse.execute();

				RestartAdapter();
			}

			// This part runs on every connection, including the reconnect from onStart, so the
			// Google profile is posted each time the client connects.
			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
				Person currentPerson = Plus.PeopleApi
						.getCurrentPerson(mGoogleApiClient);
				String personName = currentPerson.getDisplayName();
				currentPerson.getImage().getUrl();
				String personGooglePlusProfile = currentPerson.getUrl();
				// The account name is the signed-in Google account's email, and the profile URL
				// becomes the HANDLER field.
				String email = Plus.AccountApi.getAccountName(mGoogleApiClient);

				SYNCSocialHandles("GOOGLE", email, "",
						personGooglePlusProfile,
						ReusableComponents.getInstance().ORG_NAME, "A",
						personName, "");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sign-in into google
	 */
	private void signInWithGplus() {
		// A tap while a connection is in progress is ignored.
		if (!mGoogleApiClient.isConnecting()) {
			mSignInClicked = true;
			resolveSignInError();
		}
	}

	/**
	 * Called when the client is temporarily disconnected; reconnects it.
	 */
	@Override
	public void onConnectionSuspended(int cause) {
		mGoogleApiClient.connect();
	}

	/**
	 * Restart the Adapter
	 */
	private void RestartAdapter() {
		// Rebuilds from the in-memory flags and installs a new adapter so the grid rebinds every
		// cell; it does not reload from the database.
		TypedArray IconResource = getResources().obtainTypedArray(
				R.array.login_icon);
		mArray = new ArrayList<LoginItem>();
		int size = mSouerceType.size();
		for (int i = 0; i < size; i++) {
			if (mSouerceType.get(i).IS_REGISTERED == 0) {
				mArray.add(new LoginItem(IconResource.getResourceId(i, -1),
						false));
			} else {
				mArray.add(new LoginItem(IconResource.getResourceId(i, -1),
						true));
			}
		}
		IconResource.recycle();
		mAdapter = new GridViewAdapterClass(getActivity().getLayoutInflater());
		mGridView.setAdapter(mAdapter);
	}

	/**
	 * Binds mArray to the grid; each cell's checkbox shows the item's state and its image shows
	 * the item's icon.
	 */
	private class GridViewAdapterClass extends BaseAdapter {
		private LayoutInflater mlayoutInflter;

		public GridViewAdapterClass(LayoutInflater inflater) {

			mlayoutInflter = inflater;

		}

		@Override
		public int getCount() {
			// The outer field is read on every call, so a replaced list reaches the grid only
			// after a new setAdapter or a data change notice.
			return mArray.size();
		}

		@Override
		public Object getItem(int position) {

			return mArray.get(position);

		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			// Recycled cells keep their ViewHolder in the tag, so findViewById runs once per
			// created cell.
			if (convertView ==null){

				viewHolder = new ViewHolder();
				convertView = mlayoutInflter.inflate(R.layout.login_list_item_layout,
						null);

				viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.login_list_item_layout_checkbox);
				viewHolder.mImageView = (ImageView)convertView.findViewById(R.id.login_list_item_layout_image_view);
				viewHolder.mTextview = (TextView)convertView.findViewById(R.id.login_list_item_layout_textview);
				convertView.setTag(viewHolder);
			}

			else{
				viewHolder =(ViewHolder)convertView.getTag();
			}

			if (mArray.get(position).getState() == true) {
				viewHolder.mCheckBox.setChecked(true);

			} else {
				viewHolder.mCheckBox.setChecked(false);
			}

			viewHolder.mImageView.setImageResource(
					mArray.get(position).getIcon());
			return convertView;
		}
		class ViewHolder{
			CheckBox mCheckBox;
			ImageView mImageView;
			TextView mTextview;
			
		}
	}

	/**
	 * 
	 * Send the social handle details to the server
	 * 
	 */
	private void SYNCSocialHandles(String mChannel, String mEmail,
			String mMobile, String mHandle, String Organization, String mStatus,
			String fName, String mLastName) {

		// Posts one social handle to the server with eight string fields; the response and errors
		// are ignored and Volley's default retry policy applies.
		RequestQueue queue = MyVolley.getRequestQueue();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("CHANNEL", mChannel);
		params.put("EMAIL", mEmail);
		params.put("MOBILE", mMobile);
		params.put("HANDLER", mHandle);
		params.put("ORGANISATION", Organization);
		params.put("STATUS", mStatus);
		params.put("FIRST_NAME", fName);
		params.put("LAST_NAME", mLastName);
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				com.android.volley.Request.Method.POST, Constants.SOCIAL_MEDIA_URL, new JSONObject(params),
				new com.android.volley.Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

					}
				}, new com.android.volley.Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});

		// TwitterTokenAsyncCaller calls this from its background thread; queuing only hands the
		// request to Volley, which sends it off the calling thread.
		queue.add(jsObjRequest);
	}

	/**
	 * 
	 * Retrieve the twitter access token and send the user's handle to the server
	 * 
	 */
	private class TwitterTokenAsyncCaller extends
			AsyncTask<Void, Void, Boolean> {

		/**
		 * The verifier comes from the redirect URI and may be null if the query parameter is
		 * missing.
		 */
		String mVerifier = "";

		public TwitterTokenAsyncCaller(String verifier) {
			mVerifier = verifier;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {

				// Uses the Twitter instance and requestToken from StartLogginSocial; any failure
				// here returns false and leaves the tile unchanged.
				twitter_accessToken = ReusableComponents.getInstance().twitter
						.getOAuthAccessToken(requestToken, mVerifier);

				twitter_userID = twitter_accessToken.getUserId();

				User user = ReusableComponents.getInstance().twitter
						.showUser(twitter_userID);
				twitter_firstname = user.getName();
				String mScreenName = user.getScreenName();

				// The screen name, not the numeric id, is sent as the handle.
				SYNCSocialHandles("TWITTER", "", "", mScreenName,
						ReusableComponents.getInstance().ORG_NAME, "A", twitter_firstname, "");

				return true;

			} catch (Exception e) {
				Log.e("Twitter Login Error", "> " + e.getMessage());
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// The token and secret are saved only after a full exchange and profile lookup; then
			// the Twitter tile, index 3, is marked registered.
			if (result) {

				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor editor = pref.edit();

				editor.putString(Constants.TWITTER_ACCESS_TOKEN,
						twitter_accessToken.getToken());

				editor.putString(Constants.TWITTER_ACCESS_TOKEN_SECRET,
						twitter_accessToken.getTokenSecret());

				editor.commit();

				mSouerceType.get(3).IS_REGISTERED = 1;
				mArray.get(3).toggelState();

				UpdateDatabase databse = new UpdateDatabase(3);
				databse.execute();

				RestartAdapter();

			}
		}
	}

	/**
	 * Update the changes to the database
	 * 
	 */
	public class UpdateDatabase extends AsyncTask<Void, Void, Void> {

		/**
		 * Index of the row to write; the row is read when doInBackground runs, so a later change
		 * to the same row before then is what gets written.
		 */
		int mposition;

		public UpdateDatabase(int position) {
			mposition = position;

		}

		@Override
		protected Void doInBackground(Void... params) {
			ReusableComponents.getInstance().m_MembershipDatabasseAccessClass
					.updateSourceType(mSouerceType.get(mposition));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mArray.get(mposition).getState();
			// Ends the progress shown by a tile tap, after the database write has finished.
			if (mprogressDialog != null) {
				mprogressDialog.dismiss();
			}
		}

	}

}
