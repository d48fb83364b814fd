/*
 * Shows a screen that lists states from the local metadata database under a leading Select All
 * row, lets the user tick rows, and starts a MetadataSync for the chosen states. Ticked state
 * lives only in mStateRows, whose index matches the list position: row 0 is Select All and the
 * states follow. The activity is its own sync callback. On success it stores the completion time
 * as the starting point for the next sync, and it closes after the user confirms the result
 * dialog.
 */
package com.gardelio.withnsui.refresh;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardelio.withnsui.ActionBarClass;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.model.KeyValuePairClass;
import com.gardelio.withnsui.utils.CustomProgressDialogClass;
import com.gardelio.withnsui.utils.MetaDataSyncCallBack;
import com.gardelio.withnsui.utils.ReusableComponents;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class RefreshView extends ActionBarClass implements MetaDataSyncCallBack {

	private ListView mListView;
	/**
	 * A static row count shared by every adapter instance and written only by the CustomAdapter
	 * constructor.
	 */
	private static int count=0;
	CustomAdapter adapter;
	private ProgressDialog mprogressDialog;
	String mSyncTime;
	/**
	 * One list row: the state key and value shown, and whether the row is ticked.
	 */
	private class CheckBoxClass{
		KeyValuePairClass mKeyValue;
		Boolean isChecked;
	}

	ArrayList<CheckBoxClass> mStateRows= new ArrayList<CheckBoxClass>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBar(1, -1, "Update Districts/Colleges");
		setContentView(R.layout.refresh_view);

		mListView=(ListView) findViewById(R.id.refresh_list_view);
		mprogressDialog=new CustomProgressDialogClass(this);
		// Loads the states off the main thread; mStateRows and the adapter are filled in
		// onPostExecute, so clicks can only arrive after that.
		AsyncRetrieveValuesInDataBaseTask mTask=new AsyncRetrieveValuesInDataBaseTask();
		mTask.execute();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Toggles the tapped row. Tapping Select All while it is ticked sets it false
				// here, and the loop below then clears every row; tapping it while unticked ticks
				// every row.
				if(mStateRows.get(arg2).isChecked){
					mStateRows.get(arg2).isChecked=false;

					// unchecking any entry also clears "Select All"
					if(mStateRows.get(0).isChecked)
					{
						mStateRows.get(0).isChecked=false;
					}
				}else {
					mStateRows.get(arg2).isChecked=true;
				}

				// For row 0 the new state spreads to all rows; for example, with rows [All, A, B]
				// all ticked, tapping row 0 leaves all three unticked.
				if(arg2==0){
					boolean isSelectAll=mStateRows.get(0).isChecked;
					for (CheckBoxClass row : mStateRows) {
						row.isChecked=isSelectAll;
					}
				}



				adapter.notifyDataSetChanged();

			}
		});

	}
	@Override
	public void OnLeftIclconClick(View view) {
		onBackPressed();
	}

	@Override
	public void OnRightIconClick(View view) {
		onBackPressed();
	}

	/**
	 * Counts the ticked rows, including Select All, and keeps the key of the last ticked state
	 * row.
	 */
	public void StartRefreshContents(View v){
		boolean isStateSelecdted=false;
		String mOnlySateSelected="";
		int mtotalSelected=0;
		for (int i=0;i<mStateRows.size();i++) {
			if(mStateRows.get(i).isChecked){
				mtotalSelected++;
				if(i!=0){
					mOnlySateSelected=mStateRows.get(i).mKeyValue.key;
				}
				isStateSelecdted=true;
			}
		}

		if(isStateSelecdted){

			if (mprogressDialog!=null) {

				mprogressDialog.show();
				// Made non-cancelable so it stays up until MetaDatUpdatesuccessful dismisses it.
				mprogressDialog.setCancelable(false);
			}
			
			SharedPreferences shared_preference = PreferenceManager.getDefaultSharedPreferences(this);
			// The string "null" is the stored default; when no sync time has been saved, a fixed
			// starting timestamp is used instead.
			mSyncTime=shared_preference.getString("META_DATA_SYNC_TIME", "null");
			
			if(mSyncTime.equals("null")){
				mSyncTime="1482736083000";
			}
			
			MetadataSync mMetadataSync=new MetadataSync();
			String mStates;
			// Only a single ticked row sends that state's key; any larger count sends ALL. For
			// example, ticking states A and B alone still sends ALL, as does Select All with its
			// rows.
			if(mtotalSelected==1){
				mStates=mOnlySateSelected;
			}else {
				mStates="ALL";
			}
			
			mMetadataSync.StartMetADataSync(this,this,mSyncTime,mStates);

		}else {
			Toast.makeText(getApplicationContext(), "Select State to proceed", Toast.LENGTH_SHORT).show();

		}


	}
	
	@Override
	public void MetaDatUpdatesuccessful(boolean mStatus) {
		
		if (mprogressDialog!=null) 
			mprogressDialog.dismiss();


		if(mStatus){
			
			SharedPreferences shared_preference = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = shared_preference.edit();
			
			// Epoch milliseconds taken at completion rather than at request time; the time zone
			// does not change what getTimeInMillis returns.
			mSyncTime=String.valueOf(Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis());
			editor.putString("META_DATA_SYNC_TIME", mSyncTime);
			// commit writes synchronously, so the new time is stored before the dialog appears.
			editor.commit();
		
		}

		// After a failure the dialog says so, and pressing OK leaves this screen open.
		DialogForSYNCComplete(mStatus);

	}

	
	private void  DialogForSYNCComplete(final boolean mStatus)
	{
		Dialog dialog = new Dialog(this, R.style.Theme_Dialog);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);

		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.generic_pop_ok);

		
		Button buttonok=(Button)dialog.findViewById(R.id.pop_up_ok);
		buttonok.setText(getApplicationContext().getResources().getString(R.string.ok));

		TextView mtextView=(TextView)dialog.findViewById(R.id.popup_text);
		mtextView.setText(mStatus ? "District/College list updated successfully" : "District/College list could not be updated");

		buttonok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				// Only a successful sync closes the activity.
				if (mStatus)
					finish();
			}
		});

		dialog.show();
	}

	
	public class AsyncRetrieveValuesInDataBaseTask extends AsyncTask<Void, Void, ArrayList<KeyValuePairClass>>
	{   @Override
	public ArrayList<KeyValuePairClass> doInBackground(Void... records)
	{
		return  ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.getState();
	}


	@Override
	protected void onPostExecute(ArrayList<KeyValuePairClass> result)
	{
		// With no states, no adapter is set and the list stays empty, so no row can be ticked and
		// StartRefreshContents only shows the toast.
		if(result.size()>0)
		{   
			CheckBoxClass vCheckbox=new CheckBoxClass();
			KeyValuePairClass key_value=new KeyValuePairClass();
			key_value.key="ALL";
			key_value.value="Select All";
			
			vCheckbox.mKeyValue=key_value;
			vCheckbox.isChecked=false;

			// Select All is added first so that it sits at position 0, which the click listener
			// and StartRefreshContents rely on.
			mStateRows.add(vCheckbox);

			for (KeyValuePairClass state : result) {

				CheckBoxClass stateRow=new CheckBoxClass();
				stateRow.mKeyValue=state;
				stateRow.isChecked=false;

				mStateRows.add(stateRow);
			}
				adapter=new CustomAdapter(RefreshView.this);
				mListView.setAdapter(adapter);
		}
	}
	}

	public class CustomAdapter extends BaseAdapter{

		LayoutInflater infalter;
		Activity sActivity;

		public CustomAdapter(Activity mActivity) {
			sActivity=mActivity;
			// Count is stored once in a static field when the adapter is built, so later changes
			// to mStateRows are not reflected in the row count.
			count=mStateRows.size();
			infalter=getLayoutInflater();
		}

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row; the activity reads mStateRows directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent) {

			ViewHolder vViewHolder;
			// Views are recycled through the ViewHolder tag, so both the text and the checkbox are
			// reset on every call.
			if(convertView==null){
				convertView=infalter.inflate(R.layout.refresh_list_content, null);
				vViewHolder=new ViewHolder();
				vViewHolder.text=(TextView) convertView.findViewById(R.id.refresh_list_content_textView);
				vViewHolder.checkBox=(CheckBox) convertView.findViewById(R.id.refresh_list_content_checkBox);

				convertView.setTag(vViewHolder);
			}else {
				vViewHolder=(ViewHolder) convertView.getTag();
			}

			vViewHolder.text.setText(mStateRows.get(position).mKeyValue.value);

			vViewHolder.checkBox.setChecked(mStateRows.get(position).isChecked);
			// The checkbox is not clickable, so touches reach the list row's click listener, which
			// keeps mStateRows as the only store of checked state.
			vViewHolder.checkBox.setClickable(false);

			return convertView;
		}

		class ViewHolder{
			TextView text;
			CheckBox checkBox;
		}

	}

}
