/*
 * Uploads a local file to the storage service, using the first argument "with.nsui/<first two
 * barcode characters>/OM/<barcode>" and the file's name as key. It also provides atServer, which
 * redirects SDK clients to Constants.BASE_URL for this class and AmazonDownload_Class. Both
 * PushContentsToS3 overloads build fresh Cognito credentials and a TransferManager, start the
 * upload, then spin on isDone on the calling thread until the transfer ends. The overload that
 * takes an AmazonUploadComplete also reports "1" on completion and "0" on failure or cancel
 * through that listener, with the caller's image context.
 */
package com.gardelio.withnsui.amazon;

import android.content.Context;
import android.net.Uri;

import com.amazonaws.AmazonWebServiceClient;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.mobileconnectors.s3.transfermanager.Transfer;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.securitytoken.AWSSecurityTokenServiceClient;
import com.gardelio.withnsui.utils.Constants;

import java.io.File;

public class AmazonSync_Class {

    
 
   
    /**
     * Points a client of the storage SDK (Cognito, STS or S3) at the server setting,
     * Constants.BASE_URL, in place of the address fixed inside the SDK.
     */
    static <T extends AmazonWebServiceClient> T atServer(T client) {
    	client.setEndpoint(Constants.BASE_URL);
    	return client;
    }

    // Cognito Identity Object
    CognitoCachingCredentialsProvider cognitoProvider;
    /**
     * Listener of the latest call; the progress listener reads this field when it fires.
     */
    AmazonUploadComplete mCallbackListnerUpdate;
    
    /**
     * Image context echoed back with each upload callback.
     */
    String mImageType = "";
    
    
    /**
     * Returns "1" whenever the wait loop runs at least once. If the upload is already done before
     * the loop, it returns "1" for a Completed state and "0" for any other.
     */
    public String  PushContentsToS3(String mFileName, AmazonUploadComplete mObjectLsitner, Context appContext, String mUserBarcode
    		, String mImageContext) {

    	
    	cognitoProvider =		    	 
		    	 new CognitoCachingCredentialsProvider
		    	    (appContext , "YOUR_AWS_ACCOUNT_ID" ,
		    	    		"YOUR_COGNITO_IDENTITY_POOL_ID" , 
		    	    		"YOUR_COGNITO_UNAUTH_ROLE_ARN" , 
		    	    		"YOUR_COGNITO_AUTH_ROLE_ARN" ,
		    	    		atServer(new AmazonCognitoIdentityClient(new AnonymousAWSCredentials())),
		    	    		atServer(new AWSSecurityTokenServiceClient(new AnonymousAWSCredentials()))); 
    	 mCallbackListnerUpdate = mObjectLsitner;
    	 mImageType  = mImageContext;
		
 		
    	File f = new File(mFileName);
    	
    	// Upload the file to S3 bucket
        String mMainFileNameee = null;
        
        String mStatus = "0"; // 0 Fail 
    	try{
    		  // getName gives the last path segment, so "/sdcard/x/photo.jpg" becomes the key
    		  // "photo.jpg".
    		  mMainFileNameee = f.getName();
    	}catch (Exception e) {
		}
        
        Uri.fromFile(f);
        
     	TransferManager  transferManager = new TransferManager(atServer(new AmazonS3Client(cognitoProvider)));
     	// Throws if mUserBarcode is null or shorter than two characters, before any upload starts.
     	String mStateName = mUserBarcode.substring(0, 2);
        // The upload runs in the background; this call returns as soon as the transfer is queued.
        final  Upload upload = transferManager.upload("with.nsui"+"/"+mStateName+"/OM/"+mUserBarcode, mMainFileNameee, f);
      
     
      
                	// Completion sends "1"; failure and cancellation abort the upload and send
                	// "0"; other progress events are ignored.
                	upload.addProgressListener(new ProgressListener() {
                        public void progressChanged(ProgressEvent progressEvent) {
                                if (progressEvent.getEventCode() == ProgressEvent.COMPLETED_EVENT_CODE) {
                                        System.out.println("Upload complete!!!");
                                        mCallbackListnerUpdate.OnImageUploadComplete("1", mImageType);
                                }
                                if (progressEvent.getEventCode() == ProgressEvent.FAILED_EVENT_CODE) {
                                        System.out.println("Upload complete!!!");
                                        upload.abort();
                                        mCallbackListnerUpdate.OnImageUploadComplete("0", mImageType);
                                       
                                }
                                if (progressEvent.getEventCode() == ProgressEvent.CANCELED_EVENT_CODE) {
                                        System.out.println("Upload complete!!!");
                                        upload.abort();
                                        mCallbackListnerUpdate.OnImageUploadComplete("0", mImageType);
                                       
                                }
                        }
                 });
     
                	
                			upload.getDescription();
                		  	Transfer.TransferState mState =	upload.getState();
                			mState.name();
                			upload.getProgress();
                			
                			// A state of Completed or InProgress sets "1", and any other state
                			// sets "0". The wait loop below replaces this with "1" if the upload
                			// is still running.
                			if(upload.getState()==Transfer.TransferState.Completed || upload.getState()==Transfer.TransferState.InProgress)
                			{
                				mStatus = "1";
                				System.out.println(mState.name());
                			}
                			else
                			{
                				mStatus = "0";
                				 System.out.println(mState.name());
                			}

         // Wait until the upload has finished
         while(!upload.isDone())
         {
        	 // Each pass sets "1" and nothing else; the loop ends when isDone reports the transfer
        	 // finished.
        	 try {
        		 mStatus = "1"; 
        	 } catch (Exception e) {
        		 e.printStackTrace();
        		 mStatus = "2";
        	 }
         }
                  
                 return  mStatus;
    }
    
    
   
    /**
     * Same upload without a listener. It returns "1" if the wait loop runs at least once, and "0"
     * if the upload is already done before it.
     */
    public String  PushContentsToS3(String mFileName,  Context appContext, String mUserBarcode) {

    	
    	cognitoProvider =		    	 
		    	 new CognitoCachingCredentialsProvider
		    	    (appContext , "YOUR_AWS_ACCOUNT_ID" ,
		    	    		"YOUR_COGNITO_IDENTITY_POOL_ID" , 
		    	    		"YOUR_COGNITO_UNAUTH_ROLE_ARN" , 
		    	    		"YOUR_COGNITO_AUTH_ROLE_ARN" ,
		    	    		atServer(new AmazonCognitoIdentityClient(new AnonymousAWSCredentials())),
		    	    		atServer(new AWSSecurityTokenServiceClient(new AnonymousAWSCredentials()))); 
    	  
 		
    	File f = new File(mFileName);
    	
    	// Upload the file to S3 bucket
        String mMainFileNameee = null;
        
        String mStatus = "0"; // 0 Fail 
    	try{
    		  mMainFileNameee = f.getName();
    	}catch (Exception e) {
		}
        
        Uri.fromFile(f);
        
     	TransferManager  transferManager = new TransferManager(atServer(new AmazonS3Client(cognitoProvider)));
     	String mStateName = mUserBarcode.substring(0, 2);
        final  Upload upload = transferManager.upload("with.nsui"+"/"+mStateName+"/OM/"+mUserBarcode, mMainFileNameee, f);
        
         // Wait until the upload has finished
         while(!upload.isDone())
         {
        	 try {
        		 mStatus = "1"; 
        	 } catch (Exception e) {
        		 e.printStackTrace();
        		 mStatus = "2";
        	 }
         }
                  
                 return  mStatus;
    }
}
