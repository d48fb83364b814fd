/*
 * Fetches an image into "<external storage>/<app_name>/Profile Images/<name>" unless that file
 * already exists. Each call builds Cognito credentials and a TransferManager whose clients
 * atServer points at Constants.BASE_URL, then starts an asynchronous download. The return value is
 * a path or the text "null". When a started transfer ends, the AmazonImageDownload listener gets
 * the local path or "404", along with the image type. Listeners read the instance fields when they
 * fire, so they see the values of the latest call on that instance.
 */
package com.gardelio.withnsui.amazon;

import android.content.Context;
import android.os.Environment;

import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.mobileconnectors.s3.transfermanager.Download;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.securitytoken.AWSSecurityTokenServiceClient;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.utils.AmazonImageDownload;

import java.io.File;

public class AmazonDownload_Class {


	private static AmazonS3Client sS3Client;



	Context mAppContext;
	String mImageName = "";
	/**
	 * Caller's tag, handed back unchanged with every callback.
	 */
	String mImageType = "";

	CognitoCachingCredentialsProvider cognitoProvider;
	/**
	 * Target of the latest call; its path is what a completion callback reports.
	 */
	File file;
    AmazonImageDownload mCallbackListner;

	/**
	 * mZKID must be non-null with at least two characters, because its first two characters are
	 * taken outside any try. For example, ID "AB12" gives the first download argument
	 * "with.nsui/AB/OM/AB12" and the key mImage.
	 */
	public String DownLoadFromS3(Context parent, String mZKID,
			String mTempID, final String mImage, AmazonImageDownload mObjectLsitner, String mImageContext) {

		mCallbackListner = mObjectLsitner;
		mImageType = mImageContext;
		// The text "null", not a null reference, means no path is known yet.
		String miSCompletedfile = "null";

		cognitoProvider = new CognitoCachingCredentialsProvider(parent,
				"YOUR_AWS_ACCOUNT_ID", "YOUR_COGNITO_IDENTITY_POOL_ID",
				"YOUR_COGNITO_UNAUTH_ROLE_ARN",
				"YOUR_COGNITO_AUTH_ROLE_ARN",
				AmazonSync_Class.atServer(new AmazonCognitoIdentityClient(new AnonymousAWSCredentials())),
				AmazonSync_Class.atServer(new AWSSecurityTokenServiceClient(new AnonymousAWSCredentials())));


		// The S3 client is redirected the same way as the Cognito and STS clients.
		TransferManager transferManager = new TransferManager(AmazonSync_Class.atServer(new AmazonS3Client(cognitoProvider)));

		mImageName = mImage;

		// A null name returns "null" without starting a transfer or calling the listener.
		if (mImageName == null) {
			return miSCompletedfile;
		}

		file = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/" + parent.getResources().getString(R.string.app_name)
				+ "/Profile Images/" + mImageName);

		// An ID containing "W" takes the first branch; that branch reports a path even before the
		// transfer finishes and sends no "404" when the download cannot be started.
		boolean mISBardcodeFromWeb = mZKID.contains("W");

		// If it is from WEB and already downloaded no need to download again
		if (mISBardcodeFromWeb) {
			// An existing file is returned at once, and the listener is never called.
			if (file.exists()) {
				miSCompletedfile = file.toString();
				return miSCompletedfile;
			} else {
				boolean isSuccessful = false;
				file = new File(
						Environment.getExternalStorageDirectory().getPath()
								+ "/"
								+ parent.getResources().getString(
										R.string.app_name)
								+ "/Profile Images/", mImageName);

				String mStateName = mZKID.substring(0, 2);
				try {  
					// Set before the calls so that an exception from download or
					// addProgressListener clears it in the catch.
					isSuccessful = true;
					Download myDownload = transferManager.download(
							"with.nsui" + "/" + mStateName + "/OM/" + mZKID, mImageName,
							file);

					myDownload.addProgressListener(new ProgressListener() {
						public void progressChanged(ProgressEvent arg0) {
							// A completed transfer reports the file's path; a failed transfer
							// reports "404" instead.
							if (arg0.getEventCode() == ProgressEvent.COMPLETED_EVENT_CODE) {
								System.out.println("DownloadComplete complete");

								mCallbackListner.OnImageDownLaodComplete(file.toString(), mImageType);
								
							} else if (arg0.getEventCode() == ProgressEvent.FAILED_EVENT_CODE) {
								mCallbackListner.OnImageDownLaodComplete("404", mImageType);
							}
						}
					});
				} catch (Exception e) {
					isSuccessful = false;
				}

				if (isSuccessful) {
					// The path is returned as soon as the transfer has started, before the file is
					// written.
					miSCompletedfile = file.toString();
				}
				return miSCompletedfile;
			}
		}

		// If it is from mobile and already downloaded no need to download
		// again
		if (file.exists()) {
			miSCompletedfile = file.toString();
			return miSCompletedfile;
		} else {

			file = new File(
					Environment.getExternalStorageDirectory().getPath()
							+ "/"
							+ parent.getResources().getString(
									R.string.app_name) + "/Profile Images/",
					mImageName);

			String mStateName = mZKID.substring(0, 2);
			try {

				Download myDownload = transferManager.download(
						"with.nsui" + "/" + mStateName + "/OM/" + mZKID, mImageName,
						file);

				myDownload.addProgressListener(new ProgressListener() {
					public void progressChanged(ProgressEvent arg0) {
						if (arg0.getEventCode() == ProgressEvent.COMPLETED_EVENT_CODE) {
							System.out.println("DownloadComplete complete!!!");

							mCallbackListner.OnImageDownLaodComplete(file.toString(), mImageType);	
							
						} else if (arg0.getEventCode() == ProgressEvent.FAILED_EVENT_CODE) {
							mCallbackListner.OnImageDownLaodComplete("404", mImageType);
						}
					}
				});



			} catch (Exception e) {

				// A transfer that cannot start is reported as "404" at once, and "null" is
				// returned.
				mCallbackListner.OnImageDownLaodComplete("404", mImageType);
				return miSCompletedfile;

			}

		}

		// The path is delivered through the callback once the download completes
		return miSCompletedfile;
	}
}
