package com.gardelio.withnsui.memberprofilecomplete;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.CheckBox;

import com.gardelio.withnsui.AppRun;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.connect.MemberRun;
import com.gardelio.withnsui.model.DocumentObjectClass;
import com.gardelio.withnsui.model.Member_Object;
import com.gardelio.withnsui.utils.ReusableComponents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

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
		AppRun.tasksInline();
		form = MemberRun.openMembershipForm(AppRun.laterStart());
	}

	@Test
	public void newMemberFillsTheThreeStepsAndApplyAsksToConfirm() throws Exception {
		assertTrue(shown() instanceof MemberProfileInstructions);
		MemberRun.next(form);
		assertTrue(shown() instanceof MemberProfileScreenZero);
		MemberRun.fillStepOne(form, "Asha", "Rao", "Ravi Rao", "9876543210", "asha@example.com", "Female");
		MemberRun.next(form);

		assertTrue(shown() instanceof MemberProfileScreenOne);
		MemberRun.pickCollege(form, "Kerala", "Ernakulam", "Pinecrest College of Engineering");
		AppRun.type(form, R.id.membership_profile_layout_1_edittext_university, "State University");
		AppRun.type(form, R.id.membership_profile_layout_1_edittext_course, "BSc");
		AppRun.type(form, R.id.membership_profile_layout_1_edittext_duration, "3");
		assertEquals("image/*", MemberRun.pickFromGallery(form, R.id.membership_profile_layout_1_upload_photo).getType());
		assertEquals("image/*", MemberRun.pickFromGallery(form, R.id.membership_profile_layout_1_upload_id).getType());
		ArrayList<DocumentObjectClass> docs = ReusableComponents.getInstance().m_MembershipDatabasseAccessClass
				.getUserDocs(form.mRequestMemberID, 3);
		assertEquals(2, docs.size());
		assertEquals("23", docs.get(0).key);
		assertEquals("24", docs.get(1).key);
		assertTrue(new File(docs.get(1).value).length() > 0);
		MemberRun.next(form);

		assertTrue(shown() instanceof MemberProfileDecleration);
		assertEquals(form.getString(R.string.apply), ((Button) form.findViewById(R.id.button2)).getText().toString());
		MemberRun.next(form);
		assertEquals(form.getString(R.string.iyc_decreration), ShadowToast.getTextOfLatestToast());
		((CheckBox) form.findViewById(R.id.member_profile_decleration)).setChecked(true);
		MemberRun.next(form);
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
		MemberRun.next(form);
		MemberRun.next(form);
		assertEquals(form.getString(R.string.enter_valid_name), ShadowToast.getTextOfLatestToast());
		MemberRun.fillStepOne(form, "Asha", "Rao", "Ravi Rao", "987654321", "", "Female");
		MemberRun.next(form);
		assertEquals(form.getString(R.string.enter_valid_mobile), ShadowToast.getTextOfLatestToast());
		AppRun.type(form, R.id.membership_number, "9876543210");
		AppRun.type(form, R.id.membership_email, "asha@example");
		MemberRun.next(form);
		assertEquals(form.getString(R.string.enter_valid_email), ShadowToast.getTextOfLatestToast());
		assertTrue(shown() instanceof MemberProfileScreenZero);
		AppRun.type(form, R.id.membership_email, "");
		MemberRun.next(form);
		assertTrue(shown() instanceof MemberProfileScreenOne);
		MemberRun.next(form);
		assertEquals("Select State", ShadowToast.getTextOfLatestToast());
		assertTrue(shown() instanceof MemberProfileScreenOne);
	}

	private Object shown() {
		return form.getSupportFragmentManager().findFragmentById(R.id.basic_profile_content_frame);
	}
}
