/*
 * A fragment that collects a member's location as a chain of pick lists for state, district,
 * block, parliament, assembly and booth, plus a free-text panchayat field. Codes and the panchayat
 * name are written into the hosting activity's member object, either directly or through its
 * setters. On creation, a background task turns the stored codes back into display names. Each tap
 * clears the tapped field and the fields that depend on it, then starts a background query for the
 * list that matches the current parent selections. When the query ends, a list dialog opens, and
 * the chosen row's text and code are copied back by the numeric id that started the query. If the
 * member already has a barcode, every field is disabled.
 */
package com.gardelio.withnsui.memberprofilecomplete;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gardelio.withnsui.R;
import com.gardelio.withnsui.model.KeyValuePairClass;
import com.gardelio.withnsui.utils.CustomDialogBoxWithListview;
import com.gardelio.withnsui.utils.ReusableComponents;

import java.util.ArrayList;

public class MemberProfileScreenTwo extends Fragment implements View.OnClickListener {
	/**
	 * One dialog shared by every list query: it is shown before a query runs and dismissed when
	 * the query finishes.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * Read-only text views that act as tap targets for the pick lists; each tap is handled in
	 * onClick.
	 */
	private TextView mVidanasaba, mLoksaba, mStateCode, mBlock, mDistrict,
			mBooth;
	/**
	 * The only field typed by hand; its text is copied into the member object as it changes.
	 */
	private EditText mPanchayat;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.membership_profile_layout_2, null);
		mStateCode = (TextView) view
				.findViewById(R.id.membership_profile_layout_2_textView_state);
		mPanchayat = (EditText) view
				.findViewById(R.id.membership_profile_layout_2_textView_panchayat);
		mDistrict = (TextView) view
				.findViewById(R.id.membership_profile_layout_2_textView_district);
		mBlock = (TextView) view
				.findViewById(R.id.membership_profile_layout_2_textView_block);
		mLoksaba = (TextView) view
				.findViewById(R.id.membership_profile_layout_2_textView_parliament);
		mVidanasaba = (TextView) view
				.findViewById(R.id.membership_profile_layout_2_textView_assembly);
		mBooth = (TextView) view
				.findViewById(R.id.membership_profile_layout_2_textView_booth);
		mProgressDialog = new ProgressDialog(getActivity());
		((MemberProfileScreenActivity) getActivity())
				.setHeaderTitle("Location Information");

		// Must run after the views are bound, because it sets the panchayat text and its
		// background task later writes into these views.
		UpdatePreFilledData();

		// Members that already have a barcode cannot change their location
		String mBarcode = ((MemberProfileScreenActivity) getActivity()).mMemberObject.BARCODE;
		// The null test must come first because isEmpty calls trim and would throw on null; a
		// barcode of only spaces counts as empty and leaves the fields editable.
		if (mBarcode != null && !isEmpty(mBarcode)) {

			changeFocusOftextview(mStateCode);
			changeFocusOftextview(mLoksaba);
			changeFocusOftextview(mVidanasaba);
			changeFocusOftextview(mBlock);
			changeFocusOftextview(mDistrict);
			changeFocusOftextview(mBooth);
			changeFocusOfEdittext(mPanchayat);
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Every text change writes the full panchayat text into the member object, so clearing the
		// field also stores an empty string there.
		mPanchayat.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				((MemberProfileScreenActivity) getActivity()).mMemberObject.PANCHAYT_NAME = mPanchayat
						.getText().toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The same fragment handles taps on all six pick fields; onClick tells them apart by view
		// id.
		mStateCode.setOnClickListener(this);
		mLoksaba.setOnClickListener(this);
		mVidanasaba.setOnClickListener(this);
		mBooth.setOnClickListener(this);
		mDistrict.setOnClickListener(this);
		mBlock.setOnClickListener(this);

	}

	/**
	 * The panchayat text is set at once; the other names need database lookups and are filled in
	 * later by the task's onPostExecute.
	 */
	private void UpdatePreFilledData() {

		mPanchayat.setText(((MemberProfileScreenActivity) getActivity()).mMemberObject.PANCHAYT_NAME);
		FetchFromDatabaseToUpdatePreFilledData mFetchFromDatabase = new FetchFromDatabaseToUpdatePreFilledData();
		mFetchFromDatabase.execute();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Changing the state makes every lower level invalid, so all views and all codes are
		// cleared before the state list (id 1) is loaded, with no filter.
		case R.id.membership_profile_layout_2_textView_state:
			mStateCode.setText("");
			mBlock.setText("");
			mDistrict.setText("");
			mLoksaba.setText("");
			mVidanasaba.setText("");
			mBooth.setText("");
			// Clearing the text fires the panchayat watcher, which stores an empty string; the
			// null assignment below runs afterwards, so the stored value ends as null.
			mPanchayat.setText("");
			((MemberProfileScreenActivity) getActivity()).mMemberObject.STATE_CODE = null;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.PARLIAMENT_CODE = null;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.ASSEMBLY_CODE = null;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.BOOTH_CODE = null;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.BLOCK_CODE = null;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.DISTRICT_CODE = null;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.PANCHAYT_NAME = null;
			FetchFromDatabse mFetchFromDatabse = new FetchFromDatabse(1, null,
					null, null, null);
			mFetchFromDatabse.execute(new ArrayList[] {});
			break;

		// Clears district and everything below it, but keeps the state; the district list (id 10)
		// is filtered by state.
		case R.id.membership_profile_layout_2_textView_district:

			mBlock.setText("");
			mDistrict.setText("");
			mLoksaba.setText("");
			mVidanasaba.setText("");
			mBooth.setText("");
			mPanchayat.setText("");

			((MemberProfileScreenActivity) getActivity()).mMemberObject.PARLIAMENT_CODE = null;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.ASSEMBLY_CODE = null;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.BOOTH_CODE = null;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.PANCHAYT_NAME = null;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.BLOCK_CODE = null;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.DISTRICT_CODE = null;

			String statecode = ((MemberProfileScreenActivity) getActivity())
					.getStateId();
			// A state id that is null or "-1" means no state has been picked, so no list opens and
			// the tap only clears fields.
			if (statecode != null && !statecode.equalsIgnoreCase("-1")) {
				FetchFromDatabse mFetchFromDatabse10 = new FetchFromDatabse(10,
						statecode, null, null, null);
				mFetchFromDatabse10.execute(new ArrayList[] {});
			}
			break;
		// Clears block and the parliament, assembly and booth levels, but keeps state and
		// district; the block list (id 11) needs both.
		case R.id.membership_profile_layout_2_textView_block:
			mBlock.setText("");
			mLoksaba.setText("");
			mVidanasaba.setText("");
			mBooth.setText("");
			mPanchayat.setText("");

			((MemberProfileScreenActivity) getActivity()).mMemberObject.PARLIAMENT_CODE = null;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.ASSEMBLY_CODE = null;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.BOOTH_CODE = null;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.PANCHAYT_NAME = null;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.BLOCK_CODE = null;

			String statecode1 = ((MemberProfileScreenActivity) getActivity())
					.getStateId();
			// Both the state and the district must be set and not "-1"; otherwise nothing is
			// loaded.
			if (statecode1 != null
					&& !statecode1.equalsIgnoreCase("-1")
					&& ((MemberProfileScreenActivity) getActivity())
							.getDistrictId() != null
					&& !((MemberProfileScreenActivity) getActivity())
							.getDistrictId().equalsIgnoreCase("-1")) {
				FetchFromDatabse mFetchFromDatabse11 = new FetchFromDatabse(11,
						statecode1,
						null,
						null,
						((MemberProfileScreenActivity) getActivity())
								.getDistrictId());
				mFetchFromDatabse11.execute(new ArrayList[] {});
			}
			break;

		// Re-picking a parliament keeps the state but clears the assembly and booth under it; the
		// parliament list is filtered by state.
		case R.id.membership_profile_layout_2_textView_parliament:
			mLoksaba.setText("");
			mVidanasaba.setText("");
			mBooth.setText("");

			((MemberProfileScreenActivity) getActivity()).mMemberObject.PARLIAMENT_CODE = null;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.ASSEMBLY_CODE = null;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.BOOTH_CODE = null;

			String statecode2 = ((MemberProfileScreenActivity) getActivity())
					.getStateId();
			if (statecode2 != null && !statecode2.equalsIgnoreCase("-1")) {
				FetchFromDatabse mFetchFromDatabse18 = new FetchFromDatabse(18,
						statecode2, null, null, null);
				mFetchFromDatabse18.execute(new ArrayList[] {});
			}
			break;

		// Re-picking an assembly keeps the parliament but clears the booth; the assembly list is
		// filtered by state and parliament.
		case R.id.membership_profile_layout_2_textView_assembly:
			mVidanasaba.setText("");
			mBooth.setText("");

			((MemberProfileScreenActivity) getActivity()).mMemberObject.ASSEMBLY_CODE = null;
			((MemberProfileScreenActivity) getActivity()).mMemberObject.BOOTH_CODE = null;

			String statecode3 = ((MemberProfileScreenActivity) getActivity())
					.getStateId();
			String parlimentcode = ((MemberProfileScreenActivity) getActivity())
					.getParlimentId();
			// Only the parliament id is checked for null here; it gets no "-1" test.
			if (statecode3 != null && !statecode3.equalsIgnoreCase("-1")
					&& parlimentcode != null) {
				FetchFromDatabse mFetchFromDatabse12 = new FetchFromDatabse(12,
						statecode3, parlimentcode, null, null);
				mFetchFromDatabse12.execute(new ArrayList[] {});
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Opens the list dialog over the query result; the id decides which view and which activity
	 * setter receive the picked name and code.
	 */
	private void CallForCustomDialogClass(
			ArrayList<KeyValuePairClass> mSelectedTable, final int id) {

		CustomDialogBoxWithListview customDialogBoxWithListview = new CustomDialogBoxWithListview(
				getActivity().getLayoutInflater(), getActivity()
						.getApplicationContext(), getActivity(),
				mSelectedTable);
		customDialogBoxWithListview.show();
		customDialogBoxWithListview
				.setDialogResult(new CustomDialogBoxWithListview.DialogResult() {
					@Override
					public void finish(String result, String resultCode) {
						switch (id) {
						case 1:
							mStateCode.setText(result);
							((MemberProfileScreenActivity) getActivity())
									.setStateId(resultCode);

							break;
						// Parliament rows get special handling: the run that starts at the first
						// five-space gap is taken out of the shown name.
						case 18:
							/* Strip the space-padded part from the shown name; on failure show the raw value */
							boolean iSStringError = false;
							try {
								int Stringlen = result.length();
								// indexOf returns -1 when there is no five-space gap, and
								// substring then throws; it also throws when index is past half
								// the length, because the end would come before the start. Either
								// way, the catch below shows the raw text.
								int index = result.indexOf("     ");
								// The slice runs from index to length minus index; for "Ab     Cd"
								// (length 9, index 2) it is the five spaces at positions 2 to 6,
								// so the view shows "AbCd".
								String mStringwithSpaces = result.substring(
										index, (Stringlen - index));
								String mCompleteString = result.replace(
										mStringwithSpaces, "");
								mLoksaba.setText(mCompleteString);
								((MemberProfileScreenActivity) getActivity())
										.setParlimentId(resultCode);
							} catch (Exception e) {
								iSStringError = true;
							}

							// The parliament id is saved on both paths, so a formatting failure
							// changes only the shown text and never the stored code.
							if (iSStringError) {
								mLoksaba.setText(result);
								((MemberProfileScreenActivity) getActivity())
										.setParlimentId(resultCode);
							}

							break;
						case 12:
							mVidanasaba.setText(result);
							((MemberProfileScreenActivity) getActivity())
									.setAssembly(resultCode);

							break;
						case 13:
							mBooth.setText(result);
							((MemberProfileScreenActivity) getActivity())
									.setBooth(resultCode);

							break;
						case 10:
							mDistrict.setText(result);
							((MemberProfileScreenActivity) getActivity())
									.setDistrictId(resultCode);
							break;
						case 11:
							mBlock.setText(result);
							((MemberProfileScreenActivity) getActivity())
									.setBlock(resultCode);

							break;

						default:
							break;
						}

					}
				});
	}

	/**
	 * Makes the field fully inert (no focus, no clicks, disabled) so its value cannot be edited.
	 */
	private void changeFocusOfEdittext(EditText edittext) {

		edittext.setFocusable(false);
		edittext.setFocusableInTouchMode(false);
		edittext.setClickable(false);
		edittext.setEnabled(false);
	}

	private void changeFocusOftextview(TextView edittext) {

		edittext.setFocusable(false);
		edittext.setFocusableInTouchMode(false);
		edittext.setClickable(false);
		edittext.setEnabled(false);
	}

	/**
	 * Returns true for any string that is empty after trimming; it throws on null, so callers must
	 * check for null first.
	 */
	private boolean isEmpty(String etText) {
		if (etText.trim().length() > 0) {
			return false;
		} else {
			return true;
		}
	}

	// Loads the selection list for the given id (1 state, 10 district, 11 block, 12 assembly, 18 parliament)
	private class FetchFromDatabse extends
			AsyncTask<ArrayList<KeyValuePairClass>, Void, ArrayList<KeyValuePairClass>> {
		/**
		 * The list id: it picks the query in doInBackground and is handed back to the dialog so
		 * the pick goes to the right field.
		 */
		private int mId;
		private String mStateCode, mParlimentCode, mAssemblyCode, mDistric;

		public FetchFromDatabse(int id, String stateCoded,
				String parlimentCode, String assemblycode, String districtCode) {
			this.mId = id;
			this.mStateCode = stateCoded;
			this.mParlimentCode = parlimentCode;
			this.mAssemblyCode = assemblycode;
			this.mDistric = districtCode;
		}

		@Override
		protected void onPreExecute() {
			mProgressDialog.setTitle("loading....");
			mProgressDialog.show();
		}

		@Override
		protected ArrayList<KeyValuePairClass> doInBackground(
				ArrayList<KeyValuePairClass>... params) {

			ArrayList<KeyValuePairClass> mOriginalColleteList = null;
			// Runs off the main thread, so it only reads the metadata database; an id without a
			// case returns null, and that null is passed to the dialog.
			switch (mId) {
			case 1:
				mOriginalColleteList = ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass
						.getState();

				break;
			case 10:
				mOriginalColleteList = ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass
						.getDistrict(mStateCode);

				break;
			case 12:
				mOriginalColleteList = ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass
						.getAssemly(mStateCode, mParlimentCode);
				break;
			case 11:
				mOriginalColleteList = ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass
						.getBlock(mStateCode, mDistric);
				break;

			case 18:
				mOriginalColleteList = ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass
						.getParliment(mStateCode);

				break;

			default:
				break;
			}

			return mOriginalColleteList;
		}

		@Override
		protected void onPostExecute(
				ArrayList<KeyValuePairClass> mOriginalColleteList) {
			// Dismisses only if the dialog is still showing, then opens the pick list on the main
			// thread.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			CallForCustomDialogClass(mOriginalColleteList, mId);

		}

	}

	/**
	 * Looks up display names for the codes already stored on the member so the fields show
	 * readable text on entry.
	 */
	private class FetchFromDatabaseToUpdatePreFilledData extends
			AsyncTask<Void, Void, Void> {
		
		/**
		 * Filled on the background thread and read in onPostExecute; a name that is not looked up
		 * stays null, and its view then shows nothing.
		 */
		private String mSateName, mpBlockName, mpDistrictName,
		mParlmentName, mAssemblyName;
		@Override
		protected Void doInBackground(Void... params) {

			mSateName = ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass
					.GetStateName(((MemberProfileScreenActivity) getActivity()).mMemberObject.STATE_CODE);
			mpDistrictName = ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass
					.getDistrictName(((MemberProfileScreenActivity) getActivity()).mMemberObject.STATE_CODE,
							((MemberProfileScreenActivity) getActivity()).mMemberObject.DISTRICT_CODE);
			mpBlockName = ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass
					.getBlockName(
							((MemberProfileScreenActivity) getActivity()).mMemberObject.STATE_CODE,
							((MemberProfileScreenActivity) getActivity()).mMemberObject.DISTRICT_CODE,
							((MemberProfileScreenActivity) getActivity()).mMemberObject.BLOCK_CODE);

			// The parliament name is looked up only when the code is present, not empty, and not
			// "ZZ" (any case); otherwise the view is left blank.
			if (((MemberProfileScreenActivity) getActivity()).mMemberObject.PARLIAMENT_CODE != null
					&& !((MemberProfileScreenActivity) getActivity()).mMemberObject.PARLIAMENT_CODE
							.equals("")
					&& !((MemberProfileScreenActivity) getActivity()).mMemberObject.PARLIAMENT_CODE
							.equalsIgnoreCase("ZZ")) {

				mParlmentName = ReusableComponents
						.getInstance()
						.m_MetaDataDatabasseAccessClass
						.getParlimentName(
								((MemberProfileScreenActivity) getActivity()).mMemberObject.STATE_CODE,
								((MemberProfileScreenActivity) getActivity()).mMemberObject.PARLIAMENT_CODE);
			}

			// The assembly lookup is skipped when the code is null, empty or "999"; the lookup
			// uses the state, parliament and assembly codes together.
			if (((MemberProfileScreenActivity) getActivity()).mMemberObject.ASSEMBLY_CODE != null
					&& !((MemberProfileScreenActivity) getActivity()).mMemberObject.ASSEMBLY_CODE
							.equals("")
					&& !((MemberProfileScreenActivity) getActivity()).mMemberObject.ASSEMBLY_CODE
							.equals("999")) {
				
				mAssemblyName = ReusableComponents
						.getInstance()
						.m_MetaDataDatabasseAccessClass
						.getAssemblyName(
								((MemberProfileScreenActivity) getActivity()).mMemberObject.STATE_CODE,
								((MemberProfileScreenActivity) getActivity()).mMemberObject.PARLIAMENT_CODE,
								((MemberProfileScreenActivity) getActivity()).mMemberObject.ASSEMBLY_CODE);

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread after the lookups. The booth is not looked up; its text
			// comes straight from the activity's getBooth value.
			mStateCode.setText(mSateName);
			mLoksaba.setText(mParlmentName);
			mVidanasaba.setText(mAssemblyName);
			mBooth.setText(((MemberProfileScreenActivity) getActivity())
					.getBooth());
			mDistrict.setText(mpDistrictName);
			mBlock.setText(mpBlockName);
		}
	}
}
