package com.gardelio.withnsui.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.gardelio.withnsui.AppRun;
import com.gardelio.withnsui.MainActivity;
import com.gardelio.withnsui.Nav;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.ServerRun;
import com.gardelio.withnsui.memberprofilecomplete.MemberProfileScreenActivity;
import com.gardelio.withnsui.model.Member_Object;
import com.gardelio.withnsui.utils.ReusableComponents;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the membership tests share: the Membership tab, the membership form, claiming a membership
 * on the server, and the members and membership preferences stored as the app stores them.
 */
public final class MemberRun {

	/**
	 * Only static steps; never instantiated.
	 */
	private MemberRun() {
	}

	public static void membershipTab(MainActivity main) {
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
		AppRun.idle();
	}

	/** "Become a member" on the Membership tab; returns the membership form. */
	public static MemberProfileScreenActivity openMembershipForm(MainActivity main) {
		membershipTab(main);
		AppRun.click(main, R.id.already_membccer);
		return AppRun.follow(main, MemberProfileScreenActivity.class);
	}

	/** Next (or Apply) at the foot of the membership form. */
	public static void next(MemberProfileScreenActivity form) {
		AppRun.click(form, R.id.button2);
	}

	/**
	 * Step 1 of the membership form: the names, mobile and e-mail typed (a null one left as it is),
	 * a date of birth twenty years back, and the gender picked.
	 */
	public static void fillStepOne(MemberProfileScreenActivity form, String firstName, String lastName, String fatherName,
			String mobile, String email, String gender) {
		// fields and values are paired by index, so both arrays must stay in the same order.
		int[] fields = { R.id.membership_fname, R.id.membership_lname, R.id.membership_fathername, R.id.membership_number,
				R.id.membership_email };
		String[] values = { firstName, lastName, fatherName, mobile, email };
		for (int i = 0; i < fields.length; i++)
			if (values[i] != null)
				AppRun.type(form, fields[i], values[i]);
		AppRun.click(form, R.id.membership_profile_layout_1_edititext_dob);
		DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months count from 0, so 4 is May. Twenty years before this year keeps the
		// member's age the same whatever year the test runs.
		dob.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 20, 4, 15);
		dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.click(form, R.id.membership_profile_layout_1_edititext_gender);
		Nav.pick(gender);
	}

	/** Step 2 of the membership form: the state, district and college picked from their lists. */
	public static void pickCollege(MemberProfileScreenActivity form, String state, String district, String college) {
		AppRun.click(form, R.id.membership_profile_layout_1_textView_state);
		Nav.pick(state);
		AppRun.click(form, R.id.membership_profile_layout_1_textView_district);
		Nav.pick(district);
		AppRun.click(form, R.id.membership_profile_layout_1_textView_college);
		Nav.pick(college);
	}

	/** Step 2 of the membership form: the college picked, then a profile photo and a college ID from the gallery. */
	public static void fillStepTwo(MemberProfileScreenActivity form, String state, String district, String college)
			throws Exception {
		pickCollege(form, state, district, college);
		pickFromGallery(form, R.id.membership_profile_layout_1_upload_photo);
		pickFromGallery(form, R.id.membership_profile_layout_1_upload_id);
	}

	/**
	 * Upload {@code button}, "Choose from Gallery", and the picker answers with a small picture;
	 * returns the request the form sent to the picker.
	 */
	public static Intent pickFromGallery(MemberProfileScreenActivity form, int button) throws Exception {
		AppRun.click(form, button);
		// Item 1 of the upload dialog is "Choose from Gallery".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		File picture = smallPicture(new File(form.getCacheDir(), "picked.png"));
		// The picker's answer carries a file Uri to the picture just written.
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		AppRun.idle();
		return pick.intent;
	}

	/** Step 3 of the membership form: the declaration ticked, Apply, and OK on the dialog that asks to confirm. */
	public static void declareAndApply(MemberProfileScreenActivity form) {
		((CheckBox) form.findViewById(R.id.member_profile_decleration)).setChecked(true);
		next(form);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Writes a 4x4 PNG picture to {@code file}. */
	public static File smallPicture(File file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality of 100 has no effect.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		// The stream is closed before the file is returned, so readers see the whole picture.
		out.close();
		return file;
	}

	/**
	 * From the Membership tab: "Already a member", search for {@code key}, pick the record of
	 * {@code memberId}, confirm, and enter the code the server sent; returns the main screen.
	 */
	public static MainActivity claim(MainActivity main, StubServer server, String key, String memberId) throws Exception {
		confirmRecord(main, key, memberId);
		AppRun.type(main, R.id.otp_text_input, ServerRun.code(server, memberId));
		AppRun.click(main, R.id.otp_text_submit);
		// The success screen's text view appears only once the code has been accepted.
		AppRun.until(() -> main.findViewById(R.id.mSuccessTextView) != null, 10);
		return main;
	}

	/**
	 * From the Membership tab: "Already a member", search for {@code key}, pick the record of
	 * {@code memberId} and confirm it; back on the Membership tab, which then asks for the code.
	 */
	public static void confirmRecord(MainActivity main, String key, String memberId) throws Exception {
		GetBarCodeView search = openMemberSearch(main);
		pickMember(searchMembers(search, key), memberId);
		// If pickMember found no matching row, it tapped nothing, and this check fails.
		assertEquals(memberId, Nav.text(search, R.id.profile_barcode));
		AppRun.click(search, R.id.confirmprofile_confirm);
		AppRun.until(() -> search.isFinishing(), 10);
		// After the search screen finishes, back returns to the main screen before the tab is
		// selected again.
		Nav.back(main);
		membershipTab(main);
	}

	/** "Already a member" on the Membership tab; returns the search for one's membership record. */
	public static GetBarCodeView openMemberSearch(MainActivity main) {
		membershipTab(main);
		AppRun.click(main, R.id.already_member);
		return AppRun.follow(main, GetBarCodeView.class);
	}

	/** Types {@code key} on the "Already a member" search, submits it, and returns the list once it shows. */
	public static ListView searchMembers(GetBarCodeView search, String key) throws Exception {
		AppRun.type(search, R.id.getbarcode_details, key);
		AppRun.click(search, R.id.getbarcode_submit);
		ListView rows = (ListView) search.findViewById(R.id.duplilcateList);
		// The wait ends on either the list or a popup, so callers check popupText to tell which.
		AppRun.until(() -> rows.getVisibility() == View.VISIBLE || Nav.popupText() != null, 10);
		return rows;
	}

	/** Taps the row of the member {@code memberId} in the search's list. */
	public static void pickMember(ListView rows, String memberId) {
		// Every row with a matching BARCODE is tapped. With no match, nothing is tapped.
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if (memberId.equals(((Member_Object) rows.getAdapter().getItem(i)).BARCODE))
				Nav.tapRow(rows, i);
	}

	/** A member with the fields every stored member here has; callers fill more before {@link #storeMember}. */
	public static Member_Object member(String contactId, String memberId, String firstName, String stateCode) {
		// Every field not set here stays null.
		Member_Object member = new Member_Object();
		member.MEMBER_CONTACT_ID = contactId;
		member.BARCODE = memberId;
		member.FIRST_NAME = firstName;
		member.STATE_CODE = stateCode;
		return member;
	}

	/** Stores a member in the app's open database, as a claim or an application would. */
	public static void storeMember(Member_Object member) {
		ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.putDataToTBLMemberContact(member);
	}

	/** The preferences in which the app keeps the membership state (VERIFIED, ADDMEMBERS). */
	public static SharedPreferences memberPreferences() {
		// The file name must match the one the app reads, or the states written here are never
		// seen.
		return RuntimeEnvironment.getApplication().getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE);
	}
}
