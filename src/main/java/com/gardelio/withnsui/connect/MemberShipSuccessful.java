/*
 * Shows the screen that follows a membership submission, picking one of two layouts from the
 * "BARCODE" flag in the "MEMBER_FILE_NAME" preferences. It loads a bundled HTML page into the
 * layout's web view and shows the first stored member's barcode in bold. The add-members button
 * sets the "ADDMEMBERS" flag in the same preferences and hands control to the parent HomeFragment,
 * so this fragment must be hosted as a child of a HomeFragment.
 */
package com.gardelio.withnsui.connect;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.gardelio.withnsui.R;
import com.gardelio.withnsui.model.Member_Object;
import com.gardelio.withnsui.update.HomeFragment;
import com.gardelio.withnsui.utils.ReusableComponents;

public class MemberShipSuccessful extends Fragment {

	// Variables

	private Button mAddMembers;
	private TextView mSuccessText;
	private WebView mAlreadyMemberWebview = null;
	private WebView mNewMemberWebview = null;

	// Public methods

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = null;
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);
		String isAlreadyBarcodeSubmitted = sharedPreferences.getString("BARCODE", "");

		// Only the exact string "true" selects the already-member layout; a missing key reads as
		// "" and falls through to the new-member layout.
		if (isAlreadyBarcodeSubmitted.equals("true")) {
			view = inflater.inflate(R.layout.members_success_already_member, null);
			mAlreadyMemberWebview = (WebView) view.findViewById(R.id.members_sucess_already_member_webview1);
			mAlreadyMemberWebview.setWebChromeClient(new WebChromeClient());
		} else {
			view = inflater.inflate(R.layout.membership_success, null);
			mNewMemberWebview = (WebView) view.findViewById(R.id.members_sucess_member_webview1);
			mNewMemberWebview.setWebChromeClient(new WebChromeClient());
		}

		// Both layouts must contain these two ids, because they are looked up after either branch.
		mAddMembers = (Button) view.findViewById(R.id.success_addmembers);
		mSuccessText = (TextView) view.findViewById(R.id.mSuccessTextView);

		// Exactly one of the two web views is non-null here, since each branch assigns only its
		// own field; both load the same asset page.
		if (mAlreadyMemberWebview != null) {
			mAlreadyMemberWebview.loadUrl("file:///android_asset/new_member.html");
		} else if (mNewMemberWebview != null) {
			mNewMemberWebview.loadUrl("file:///android_asset/new_member.html");
		}
		Member_Object mMember_Object = new Member_Object();
		// The freshly built Member_Object is replaced straight away by the stored first member's
		// record.
		mMember_Object = ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetFirstMemberDetails();
		SpannableStringBuilder sb = null;
		try {
			// Splitting at index 4 and joining again gives back the same string, so a barcode of
			// "12345678" shows as "12345678"; a barcode shorter than 4 characters or a null
			// barcode throws and is caught below, leaving sb null.
			String mFirstHalf = mMember_Object.BARCODE.substring(0, 4);
			String mSecondHalf = mMember_Object.BARCODE.substring(4);
			String mBarCode = mFirstHalf + mSecondHalf;
			sb = new SpannableStringBuilder(mBarCode);
			final StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD); // Span to make text bold
			sb.setSpan(bss, 0, mBarCode.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		} catch (NullPointerException e) {
			// Reading a NULL string
		} catch (Exception e) {
		}
		// When sb stayed null, the TextView is given null, which it shows as empty text.
		mSuccessText.setText(sb);
		mAddMembers.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StartQuickADD();

			}
		});
		return view;
	}

	/**
	 * Navigates to the quick add objects
	 */
	public void StartQuickADD() {

		SharedPreferences sharedPreferences = this.getActivity().getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// commit() writes the flag synchronously, so it is already stored when the parent switches
		// fragments on the next line.
		editor.putString("ADDMEMBERS", "true");
		editor.commit();
		// The cast fails with a ClassCastException if the parent fragment is not a HomeFragment,
		// and getParentFragment() is null for a fragment added directly to an activity.
		HomeFragment HomeFrag = (HomeFragment) this.getParentFragment();
		HomeFrag.callForChangeFragment();

	}
}
