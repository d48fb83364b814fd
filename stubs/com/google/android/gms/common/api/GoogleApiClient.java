// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient, with only the
// members the app calls. This build has no Play services app, so it never connects: connect()
// reports, on the main thread, a ConnectionResult.SIGN_IN_REQUIRED failure to the registered
// OnConnectionFailedListener, and isConnected() stays false.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final ArrayList<OnConnectionFailedListener> mFailedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
		}

		/**
		 * The client never connects, so the callbacks are never called.
		 */
		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			mFailedListeners.add(listener);
			return this;
		}

		public Builder addApi(Api api) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(mFailedListeners);
		}
	}

	private final ArrayList<OnConnectionFailedListener> mFailedListeners;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mConnecting = false;

	private final Runnable mReportFailure = new Runnable() {
		@Override
		public void run() {
			mConnecting = false;
			ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED);
			for (OnConnectionFailedListener listener : mFailedListeners) {
				listener.onConnectionFailed(result);
			}
		}
	};

	private GoogleApiClient(ArrayList<OnConnectionFailedListener> failedListeners) {
		mFailedListeners = new ArrayList<OnConnectionFailedListener>(failedListeners);
	}

	/**
	 * Starts an attempt that ends in a SIGN_IN_REQUIRED failure; a call while one is pending does
	 * nothing.
	 */
	public void connect() {
		if (mConnecting) {
			return;
		}
		mConnecting = true;
		mHandler.post(mReportFailure);
	}

	public void disconnect() {
		mHandler.removeCallbacks(mReportFailure);
		mConnecting = false;
	}

	public boolean isConnected() {
		return false;
	}

	public boolean isConnecting() {
		return mConnecting;
	}
}
