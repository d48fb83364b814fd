package com.gardelio.withnsui.memberprofilecomplete;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.gardelio.withnsui.AppRun;
import com.gardelio.withnsui.MainActivity;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.connect.MemberRun;
import com.gardelio.withnsui.model.DocumentObjectClass;
import com.gardelio.withnsui.model.Member_Object;
import com.gardelio.withnsui.utils.ReusableComponents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Become a member": the three steps of the profile form up to the confirm dialog that precedes the upload. */
@RunWith(RobolectricTestRunner.class)
public class MemberProfileFormTest {

	private MemberProfileScreenActivity form;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		MemberRun.tasksInline();
		MainActivity main = AppRun.laterStart();
		MemberRun.membershipTab(main);
		AppRun.click(main, R.id.already_membccer);
		form = AppRun.follow(main, MemberProfileScreenActivity.class);
	}

	@Test
	public void newMemberFillsTheThreeStepsAndApplyAsksToConfirm() throws Exception {
		assertTrue(shown() instanceof MemberProfileInstructions);
		next();
		assertTrue(shown() instanceof MemberProfileScreenZero);
		fillStepOne("9876543210", "asha@example.com");
		next();

		assertTrue(shown() instanceof MemberProfileScreenOne);
		AppRun.click(form, R.id.membership_profile_layout_1_textView_state);
		MemberRun.pick("Kerala");
		AppRun.click(form, R.id.membership_profile_layout_1_textView_district);
		MemberRun.pick("Ernakulam");
		AppRun.click(form, R.id.membership_profile_layout_1_textView_college);
		MemberRun.pick("Pinecrest College of Engineering");
		type(R.id.membership_profile_layout_1_edittext_university, "State University");
		type(R.id.membership_profile_layout_1_edittext_course, "BSc");
		type(R.id.membership_profile_layout_1_edittext_duration, "3");
		fromGallery(R.id.membership_profile_layout_1_upload_photo);
		fromGallery(R.id.membership_profile_layout_1_upload_id);
		ArrayList<DocumentObjectClass> docs = ReusableComponents.getInstance().m_MembershipDatabasseAccessClass
				.getUserDocs(form.mRequestMemberID, 3);
		assertEquals(2, docs.size());
		assertEquals("23", docs.get(0).key);
		assertEquals("24", docs.get(1).key);
		assertTrue(new File(docs.get(1).value).length() > 0);
		next();

		assertTrue(shown() instanceof MemberProfileDecleration);
		assertEquals(form.getString(R.string.apply), ((Button) form.findViewById(R.id.button2)).getText().toString());
		next();
		assertEquals(form.getString(R.string.iyc_decreration), ShadowToast.getTextOfLatestToast());
		((CheckBox) form.findViewById(R.id.member_profile_decleration)).setChecked(true);
		next();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(confirm).getMessage().toString().startsWith("Your mobile number is 9876543210."));

		Member_Object saved = ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetFirstMemberDetails();
		assertEquals(form.mRequestMemberID, saved.MEMBER_CONTACT_ID);
		assertEquals("Asha", saved.FIRST_NAME);
		assertEquals("KL", saved.STATE_CODE);
		assertEquals("008", saved.DISTRICT_CODE);
		assertEquals("0016", saved.COLLEGE_CODE);
		assertEquals(docs.get(0).value, saved.PHOTO_LINK);
	}

	@Test
	public void theFormStopsOnEachMistakeItChecks() {
		next();
		next();
		assertEquals(form.getString(R.string.enter_valid_name), ShadowToast.getTextOfLatestToast());
		fillStepOne("987654321", "");
		next();
		assertEquals(form.getString(R.string.enter_valid_mobile), ShadowToast.getTextOfLatestToast());
		type(R.id.membership_number, "9876543210");
		type(R.id.membership_email, "asha@example");
		next();
		assertEquals(form.getString(R.string.enter_valid_email), ShadowToast.getTextOfLatestToast());
		assertTrue(shown() instanceof MemberProfileScreenZero);
		type(R.id.membership_email, "");
		next();
		assertTrue(shown() instanceof MemberProfileScreenOne);
		next();
		assertEquals("Select State", ShadowToast.getTextOfLatestToast());
		assertTrue(shown() instanceof MemberProfileScreenOne);
	}

	private void fillStepOne(String mobile, String email) {
		type(R.id.membership_fname, "Asha");
		type(R.id.membership_lname, "Rao");
		type(R.id.membership_fathername, "Ravi Rao");
		type(R.id.membership_number, mobile);
		type(R.id.membership_email, email);
		AppRun.click(form, R.id.membership_profile_layout_1_edititext_dob);
		DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dob.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 20, 4, 15);
		dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.click(form, R.id.membership_profile_layout_1_edititext_gender);
		MemberRun.pick("Female");
	}

	/** Upload, "Choose from Gallery", and the picker answers with a small picture. */
	private void fromGallery(int button) throws Exception {
		AppRun.click(form, button);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		assertEquals("image/*", pick.intent.getType());
		File picture = new File(form.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		AppRun.idle();
	}

	private void type(int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	private void next() {
		AppRun.click(form, R.id.button2);
	}

	private Object shown() {
		return form.getSupportFragmentManager().findFragmentById(R.id.basic_profile_content_frame);
	}
}
