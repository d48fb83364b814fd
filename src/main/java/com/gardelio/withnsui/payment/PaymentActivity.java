/*
 * Screen that totals the fees owed for locally stored members and submits them to the server as
 * one payment. On creation a background task loads the payment member list and keeps only entries
 * with a barcode. A second task then fills in each entry's amount and shows the total and the
 * member count. Submitting, once a network is up and a token is typed, builds a JSON payload,
 * Base64-encodes it and posts it with Volley. A successful reply starts a third task that writes
 * the returned transaction id and time to each member's record. mAllDataToSync is the list all of
 * these steps share.
 */
package com.gardelio.withnsui.payment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gardelio.withnsui.ActionBarClass;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.model.MemberUser_DataObject;
import com.gardelio.withnsui.model.Member_Object;
import com.gardelio.withnsui.model.MyVolley;
import com.gardelio.withnsui.utils.Constants;
import com.gardelio.withnsui.utils.CustomProgressDialogClass;
import com.gardelio.withnsui.utils.ReusableComponents;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends ActionBarClass{

	/**
	 * Shown during loading, during amount calculation and during the POST. Each stage's completion
	 * callback dismisses it.
	 */
	private ProgressDialog mprogressDialog;
	
	
	/**
	 * Members to pay for, filtered to non-null barcodes. GetTotalAmount overwrites each amount in
	 * place on its worker thread; the payload builder and the sync update then iterate over the
	 * same list.
	 */
	public ArrayList<MemberUser_DataObject> mAllDataToSync=new ArrayList<MemberUser_DataObject>();
	 
	/**
	 * Index 0 is a prompt and index 1 is the only real mode. Choosing index 1 shows the token
	 * field.
	 */
	private Spinner mPaymentMode;
	TextView 	mTotalAmount;
	TextView 	mTotalUsers;
	 Button      mSubmit;
	 EditText    mtokenInput;
	 private LinearLayout mTokenLayout;
	
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setActionBar(1,-1,"Pay");
		 setContentView(R.layout.payment_layout);
		 mTotalAmount=(TextView) findViewById(R.id.payment_layout_spinner_payment_mode_total);
		 mTotalUsers=(TextView) findViewById(R.id.payment_layout_spinner_payment_mode_total_records);
		 mSubmit=(Button)findViewById(R.id.basic_profile_upload_image);
		 mtokenInput=(EditText) findViewById(R.id.payment_layout_spinner_payment_mode_token_input);
		 mPaymentMode=(Spinner) findViewById(R.id.payment_layout_spinner_payment_mode);
		 mTokenLayout=(LinearLayout) findViewById(R.id.payment_layout_token_layout);
		 mprogressDialog = new CustomProgressDialogClass(this);
		 
			// Two entries: the prompt at 0 and the single mode at 1. The loop below runs only for
			// i = 1.
			String[] mPaymentModes=new String[2]; 
			
			mPaymentModes[0]="Choose ";
			
			for(int i=1; i<2 ; i++)
			{
				mPaymentModes[i]="Pay Returning officer";
			}
			
			ArrayAdapter<String> adapter_mode = new ArrayAdapter<String>
					(this,R.layout.textview_layout,mPaymentModes);
			
			adapter_mode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mPaymentMode.setAdapter(adapter_mode);
			
			mPaymentMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int position, long id) {
					
					 // Position 1 reveals the token input. Any other position, including the
					 // initial prompt, hides it.
					 if(position==1)
					 {
						 mTokenLayout.setVisibility(View.VISIBLE);
						 // Recolours the selected item's view. Any failure, such as a missing
						 // child, is swallowed.
						 try{
							 ((TextView)mPaymentMode.getChildAt(0)).setTextColor(Color.BLACK);
						 }catch(Exception e)
						 {
							 
						 }
						 
					 }
					 else
					 {
						 mTokenLayout.setVisibility(View.GONE);
					 }
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
			});
			
			
			mSubmit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					// With no Wi-Fi or mobile connection, only the no-network dialog appears and
					// nothing is sent.
					if(  haveNetworkConnection() == true)
					{
						StartVaidation();
					}else
					{
						EnableNetworkConnections();
					}
					
				}
			});
			
			// Starts the load, which chains into GetAmountFromTables when at least one member has
			// a barcode.
			GetAllDataForPaymentSync();
	 }
	 

	 

		/**
		 * Reads the member list off the UI thread, then filters it on the UI thread. If nothing is
		 * left, a non-cancelable message closes the screen when OK is pressed.
		 */
		public class AsyncGetAllPaymentData extends AsyncTask<Void,Void,ArrayList<MemberUser_DataObject>>
			{
				@Override
				public ArrayList<MemberUser_DataObject> doInBackground(
						Void... params) {
					
					return ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.getPaymentMemberList();
				}
				
			   @Override
			    protected void onPostExecute(ArrayList<MemberUser_DataObject> result) {
				   
				   if(mprogressDialog != null)
					   mprogressDialog.dismiss();
				   
				   if(result.size()>0)
				   {
					   // The list is cleared first so that a repeated load doesn't append
					   // duplicates.
					   mAllDataToSync.clear();
					   for(int i=0; i<result.size(); i++)
		    			{
					   		if(result.get(i).member_bacode!=null)
					   		{
					   			mAllDataToSync.add(result.get(i));	
					   		}
		    			 }
					   
					   if(mAllDataToSync.size()>0)
					   {
					   
						   GetAmountFromTables();
					   }
					   else
					   {
						   PopUpmessageSuccess("No users found for Payments");
					   }
					   
				   }
				   else
				   {
					   PopUpmessageSuccess("No users found for Payments");
				   }
			    } 
			}
		/**
		 * Shows the dialog before starting the task; AsyncGetAllPaymentData.onPostExecute
		 * dismisses it.
		 */
		public void GetAllDataForPaymentSync()
		{
				
				if(mprogressDialog !=null)
						mprogressDialog.show();
				
				AsyncGetAllPaymentData mAsyncGetAllPaymentData =new AsyncGetAllPaymentData();
				mAsyncGetAllPaymentData.execute();
				
		}
		
		/**
		 * isEmpty returns true for non-blank text, so the payment is built only when a token has
		 * been typed. For example, "  " trims to length 0 and shows the prompt instead.
		 */
		public void StartVaidation()
		{
			if( isEmpty(mtokenInput ) )
			{
				CreateJsonforPayment();
				
			}else
			{
				PopUpmessage("Enter token number to proceed");
			}
		   
		}

		
/**
 * Builds the payload from mAllDataToSync, encodes it and posts it. Each member becomes {member_id:
 * barcode, tmp_id: membership_user_id, amount}. An entry whose put throws is dropped by the empty
 * catch, and org.json leaves out any key whose value is null.
 */
public void  CreateJsonforPayment()
{
	Member_Object mMember_Object=new Member_Object();
	// The object returned by the database replaces the freshly built one, and only its BARCODE is
	// used.
	mMember_Object=ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetFirstMemberDetails();
	
	JSONArray  jsonArray_payment = new JSONArray();
	  for (int i=0; i<mAllDataToSync.size(); i++) {
		    try {
		                  JSONObject obj = new JSONObject();
		    		        obj.put("member_id", mAllDataToSync.get(i).member_bacode);
		    		        obj.put("tmp_id", mAllDataToSync.get(i).membership_user_id);
		    		        obj.put("amount", mAllDataToSync.get(i).amount);
		    		        jsonArray_payment .put(obj);
		    			}catch(Exception e) {}
		    	}
	  String mRefferereBarCode=mMember_Object.BARCODE;
	  // Client-side transaction id: the current time in milliseconds, sent as a decimal string.
	  long mTransction_id=System.currentTimeMillis();
	  
	  // Top-level fields are the referrer, the typed token, the fixed "credit" mode and "mobile"
	  // medium, the transaction id, the org_name string resource and the member array. A
	  // JSONException part-way leaves the later keys unset.
	  JSONObject mainObject = new JSONObject();
	  try
	  {
	  mainObject.put("referrer_id", mRefferereBarCode);  //Barcode as referrer_id
	  mainObject.put("token", mtokenInput.getText().toString());
	  mainObject.put("payment_mode", "credit");
	  mainObject.put("payment_medium", "mobile");
	  mainObject.put("transaction_id", String.valueOf(mTransction_id));
	  mainObject.put("organization_code",getApplicationContext().getResources().getString(R.string.org_name));
	  mainObject.put("member_data", jsonArray_payment);
		}catch(Exception e)
	  {
		  
	  }
	  
	  String mCompleteArry=mainObject.toString();
	  
	  String Encodedtext = null ;
	 	try {
	 		
				// URL_SAFE uses '-' and '_' in place of '+' and '/'. If UTF-8 were unsupported,
				// Encodedtext would stay null.
				Encodedtext = Base64.encodeToString(mCompleteArry.getBytes("UTF-8") , Base64.URL_SAFE);
			} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			}
	 	
	 	if(mprogressDialog!=null)
   		 	mprogressDialog.show();
	 	
	 	// Not cancelable, so the user can't dismiss the dialog while the request is in flight. The
	 	// response or error listener dismisses it.
	 	mprogressDialog.setCancelable(false);
	 	RequestQueue queue = MyVolley.getRequestQueue();
		// The server receives a single JSON body of the form {"JSON": "<Base64 payload>"}.
		HashMap<String,String> params = new HashMap<String,String>();
	  	 	params.put("JSON", Encodedtext);
	    
	 	 JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST ,
  			 		Constants.PAYMENT ,
  		             new JSONObject(params), 
  		             new Response.Listener<JSONObject>() {
  		             @Override
  		             public void onResponse(JSONObject response) {
  		             
  		             	if(mprogressDialog!=null)
  		             		mprogressDialog.dismiss();
  		             	
  		             	// Needs sucess_text, transaction_id and time. If any of them is missing,
  		             	// the JSONException skips both the record update and the closing success
  		             	// dialog.
  		             	try {
	  		       			// Throws JSONException when sucess_text is absent, ending this block
	  		       			// before anything is stored.
	  		       			response.getString("sucess_text");
	  		                	String mResponseContent = response.getString("sucess_text");
	  		                	String mTransctionID = response.getString("transaction_id");
	  		                	String mTime = response.getString("time");
	  		                	
	  		                	StoreInDatabase(mTransctionID,mTime);
	  		                	PopUpmessageSuccess("Payment succesful.\n Transaction ID: " + mTransctionID );
	  		    			} catch (JSONException e1) {
	  		    			
	  		    			e1.printStackTrace();
	  		    			}
  		             	// Checked independently of the block above. A reply with error_text shows
  		             	// it in a dismissable dialog, and a reply holding both keys shows both
  		             	// messages.
  		             	try {
            				
            				response.getString("error_text");
            				
            				String mResponseContent = response.getString("error_text");
            				PopUpmessage(mResponseContent);
            				
            			} catch (JSONException e1) {
            			
            				e1.printStackTrace();
            			}
  		            }
  		
  		             	
  		          }, new Response.ErrorListener() {
  		              @Override
  		              public void onErrorResponse(VolleyError error) {
  		            	if(mprogressDialog!=null)
  		             		mprogressDialog.dismiss();
  		            	
  		            	// Order matters: Volley's NoConnectionError is a subclass of NetworkError,
  		            	// so testing it first gives it the timeout wording instead of "Server
  		            	// unreachable."
  		            	String mError="Payment unsuccessful. ";
  		            	 if (error instanceof TimeoutError || error instanceof NoConnectionError) {
  		                     
  		            		PopUpMessageFiled(mError+"Server timeout. Please try again.");
  		             	 	
  		             	 }else if (error instanceof AuthFailureError) {
  		                     
  		             		PopUpMessageFiled(mError+"Server unreachable.");
  		             	 
  		             	 } else if (error instanceof ServerError) {
  		                     
  		             		PopUpMessageFiled(mError+"Server unreachable.");
  		             	 
  		             	 } else if (error instanceof NetworkError) {
  		                    
  		             		PopUpMessageFiled(mError+"Server unreachable.");
  		             	 
  		             	 } else if (error instanceof ParseError) {
  		                   
  		             		PopUpMessageFiled(mError+"Server unreachable.");
  		             	 
  		             	  }else
  		             	 {
  		             		// Any other VolleyError gets the message without the "Payment
  		             		// unsuccessful." prefix.
  		             		PopUpMessageFiled("Server unreachable.");
  		             	 }
  		          		}
  		          });
  		          
  			 
  		          // Under Volley's DefaultRetryPolicy the first attempt waits 120 s. The single
  		          // retry's timeout grows by the 1.0 backoff multiplier to 240 s, so the error
  		          // listener can fire after about six minutes.
  		          int socketTimeout = 120000;//120 seconds
  		          RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
  		          jsObjRequest.setRetryPolicy(policy);
  		          queue.add(jsObjRequest);
	  
}

/**
 * Cancelable error dialog. OK cancels it and leaves the screen open so the user can submit again.
 */
public void PopUpMessageFiled(String Message)
{
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setMessage(Message);
	builder.setCancelable(true);
	builder.setPositiveButton(
			getApplicationContext().getResources().getString(R.string.ok),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
	builder.show();
}

/**
 * Cancelable notice. OK closes only the dialog, since AlertDialog buttons dismiss it by default.
 */
public void PopUpmessage(String Msg)
{
	

	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setMessage(Msg);
	builder.setCancelable(true);
	builder.setPositiveButton(
			getApplicationContext().getResources().getString(R.string.ok),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
	builder.show();
}
/**
 * Not cancelable, so the only way out is OK, which finishes the activity. It is used after a
 * successful payment and when no members qualify.
 */
public void PopUpmessageSuccess(String Msg)
{
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setMessage(Msg);
	builder.setCancelable(false);
	builder.setPositiveButton(
			getApplicationContext().getResources().getString(R.string.ok),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					PaymentActivity.this.finish();
				}
			});
	builder.show();
}

/**
 * Runs on a worker thread after a successful reply. For every member in mAllDataToSync it calls
 * UpdatePaymentDocSyncstatus with the member's barcode, the fixed "TOKEN" value and the server's
 * time and transaction id.
 */
public class UpdateSyncstatus extends  AsyncTask<Void,Void,Void>
{
	String mTransctionID;
	String mTimeStamp;
	 public UpdateSyncstatus(String mTransctionID,String mTime) {
		 this.mTransctionID=mTransctionID;
		 this.mTimeStamp=mTime;
	}
	 
	@Override
	public Void doInBackground(Void... params) {
		for(int i=0; i< mAllDataToSync.size(); i++)
		{
		ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.UpdatePaymentDocSyncstatus(
		mAllDataToSync.get(i).member_bacode,
  		"TOKEN", 
  		this.mTimeStamp,
  		mTransctionID);
		
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
	}
}
/**
 * Called from onResponse with the server's transaction_id and time, not the client id sent in the
 * payload.
 */
public void StoreInDatabase(String mTransctionID,String mTime)
{
	UpdateSyncstatus mUpdateSyncstatus=new UpdateSyncstatus(mTransctionID,mTime);
	mUpdateSyncstatus.execute();
}
/**
 * The left icon behaves as Back.
 */
@Override
public void OnLeftIclconClick(View v) {
	   onBackPressed();	
}
/**
 * The right action-bar icon has no action on this screen.
 */
@Override
public void OnRightIconClick(View v) {
	
}


// Returns true when the field has non-blank text
private boolean isEmpty(EditText etText) {
    if (etText.getText().toString().trim().length() > 0)
        return true;
    else 
        return false;
}


 /**
  * Running sum shown as "Amount = N". It starts at 0, and GetTotalAmount.onPostExecute adds each
  * parsable amount to it.
  */
 int mTotal=0;
 
 /**
  * On the worker thread it sets each member's amount: "5" when IstheUserBPL returns true,
  * otherwise the value getPayment returns for the app id and the member's category and gender. On
  * the UI thread it sums the amounts, sets both labels and dismisses the dialog.
  */
 public class GetTotalAmount extends  AsyncTask<Void, Void, Void>
 {
	@Override
	public Void doInBackground(Void... params) {

		

		for (int i = 0; i < mAllDataToSync.size(); i++) {

			// Passes the users-docs table, the user id column and value, and membership_doc_id
			// "25" to the database layer.
			boolean IsUserBPL = ReusableComponents
					.getInstance().m_MembershipDatabasseAccessClass
					.IstheUserBPL("membership_users_docs",
							"membership_users_id",
							mAllDataToSync.get(i).membership_user_id,
							"membership_doc_id", "25");

			if (IsUserBPL == true) 
			{
				mAllDataToSync.get(i).amount = "5";

			} else 
			{
				// The Member_Object from GetParticularReferalValue supplies CATEGORY_CODE and
				// SEX_CODE for the fee lookup.
				Member_Object MemberObject = new Member_Object();

				MemberObject = ReusableComponents
						.getInstance().m_MembershipDatabasseAccessClass
						.GetParticularReferalValue(
								mAllDataToSync.get(i).membership_user_id);

				mAllDataToSync.get(i).amount = 
						ReusableComponents.getInstance().m_MembershipDatabasseAccessClass
						.getPayment("membership_payment_criteria", 
						"membership_org_id",
						String.valueOf(ReusableComponents.getInstance().APP_ID), 
						"category",
						MemberObject.CATEGORY_CODE, 
						"gender",
						MemberObject.SEX_CODE);
				
				
			}
		           
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		 // Every entry passes the barcode check, because AsyncGetAllPaymentData kept only those,
		 // so mTotalMember ends up equal to the list size.
		 int mTotalMember=0;
		
		 for(int i=0; i<mAllDataToSync.size(); i++)
    	 {
			 if(mAllDataToSync.get(i).member_bacode!=null)
			 {
			  // Amounts that don't parse as integers, including null, add nothing. For example,
			  // "5", "10" and "" give Amount = 15.
			  try {
				mTotal=mTotal+ Integer.parseInt(mAllDataToSync.get(i).amount);
				}catch(Exception e)
				{}
			  
			  mTotalMember=mAllDataToSync.size();
			 }
		}
		
		
		 String mTotalAmount_="Amount = "+mTotal;
		 
		 String mTotalMembers="Members = "+mTotalMember;
		 
		 mTotalAmount.setText(mTotalAmount_);
		 mTotalUsers.setText(mTotalMembers);
		 
		 
		 
		 if(mprogressDialog !=null)
				mprogressDialog.dismiss();
		 
	}
 }
 
 /**
  * Called only from AsyncGetAllPaymentData, once at least one member has a barcode.
  */
 public void GetAmountFromTables()
 {
	 // The dialog stays up until GetTotalAmount has set the amounts.
	 if(mprogressDialog !=null)
			mprogressDialog.show();
	 
	 GetTotalAmount mtask=new GetTotalAmount();
	 mtask.execute();
	 
 }
 
 /**
  * Informational only: it shows the no_network string and does not open any settings.
  */
 public void EnableNetworkConnections()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getApplicationContext().getResources().getString(
				R.string.no_network));
		builder.setCancelable(true);
		builder.setPositiveButton(
				getApplicationContext().getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
					}
				});
		builder.show();

	}
 /**
  * True when any network reported as WIFI or MOBILE is connected. Other types are ignored, so a
  * connected Ethernet link alone gives false.
  */
 private boolean haveNetworkConnection() {
	    boolean haveConnectedWifi = false;
	    boolean haveConnectedMobile = false;
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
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
}
