/*
 * Drives the membership profile form step by step under Robolectric and checks what each step
 * shows, what it refuses and what it stores. Every test starts from the form that setUp opens.
 * Each test reads the current step through shown(), which returns whatever fragment fills the
 * content frame. The first test walks through the instructions, personal, college and declaration
 * steps to the confirm dialog, then reads the saved member and its documents back from the
 * membership database. The other tests cover the validation toasts, going back to the personal
 * step, closing the form while its member is still loading, and the parliament and assembly
 * pickers of the location step.
 */
package com.gardelio.withnsui.memberprofilecomplete;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.widget.Button;
import android.widget.CheckBox;

import com.gardelio.withnsui.AppRun;
import com.gardelio.withnsui.Nav;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.connect.MemberRun;
import com.gardelio.withnsui.model.DocumentObjectClass;
import com.gardelio.withnsui.model.Member_Object;
import com.gardelio.withnsui.utils.ReusableComponents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Become a member": the three steps of the profile form up to the confirm dialog that precedes the upload. */
@RunWith(RobolectricTestRunner.class)
public class MemberProfileFormTest {

	/**
	 * The activity under test, replaced in every setUp so that no test inherits another test's
	 * form or step.
	 */
	private MemberProfileScreenActivity form;

	/**
	 * Each test gets a fresh app process and a form opened from the main screen returned by
	 * laterStart; the first test shows that this form opens on the instructions step.
	 */
	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		AppRun.tasksInline();
		form = MemberRun.openMembershipForm(AppRun.laterStart());
	}

	@Test
	public void newMemberFillsTheThreeStepsAndApplyAsksToConfirm() throws Exception {
		assertTrue(shown() instanceof MemberProfileInstructions);
		// The first next leaves the instructions, and the next after filling the fields leaves the
		// personal step for the college step.
		MemberRun.next(form);
		assertTrue(shown() instanceof MemberProfileScreenZero);
		MemberRun.fillStepOne(form, "Asha", "Rao", "Ravi Rao", "9876543210", "asha@example.com", "Female");
		MemberRun.next(form);

		assertTrue(shown() instanceof MemberProfileScreenOne);
		MemberRun.pickCollege(form, "Kerala", "Ernakulam", "Pinecrest College of Engineering");
		AppRun.type(form, R.id.membership_profile_layout_1_edittext_university, "State University");
		AppRun.type(form, R.id.membership_profile_layout_1_edittext_course, "BSc");
		AppRun.type(form, R.id.membership_profile_layout_1_edittext_duration, "3");
		// Each pick must open an image chooser; after both picks the member has two documents of
		// type 3, keyed 23 and then 24, and the second one points at a non-empty file.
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
		// On the declaration step the forward button reads Apply; pressing it before the
		// declaration box is ticked only raises the declaration toast.
		assertEquals(form.getString(R.string.apply), ((Button) form.findViewById(R.id.button2)).getText().toString());
		MemberRun.next(form);
		assertEquals(form.getString(R.string.iyc_decreration), ShadowToast.getTextOfLatestToast());
		((CheckBox) form.findViewById(R.id.member_profile_decleration)).setChecked(true);
		MemberRun.next(form);
		// With the box ticked, Apply opens a confirm dialog whose message begins with the entered
		// mobile number; the test never answers that dialog.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(confirm).getMessage().toString().startsWith("Your mobile number is 9876543210."));

		// The member row is already stored at this point: its contact id equals the form's request
		// id, the state, district and college picks are saved as the codes KL, 008 and 0016, and
		// the photo link equals the path of document 23.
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
		// Two presses from the instructions try to leave an empty personal step, and the name is
		// the first check that fails.
		MemberRun.next(form);
		MemberRun.next(form);
		assertEquals(form.getString(R.string.enter_valid_name), ShadowToast.getTextOfLatestToast());
		// A nine-digit mobile passes the name check but fails the mobile check; once ten digits
		// are typed, an email with nothing after the domain name is refused and the step stays
		// shown.
		MemberRun.fillStepOne(form, "Asha", "Rao", "Ravi Rao", "987654321", "", "Female");
		MemberRun.next(form);
		assertEquals(form.getString(R.string.enter_valid_mobile), ShadowToast.getTextOfLatestToast());
		AppRun.type(form, R.id.membership_number, "9876543210");
		AppRun.type(form, R.id.membership_email, "asha@example");
		MemberRun.next(form);
		assertEquals(form.getString(R.string.enter_valid_email), ShadowToast.getTextOfLatestToast());
		assertTrue(shown() instanceof MemberProfileScreenZero);
		// Clearing the email lets the step pass, so an empty email is accepted while a malformed
		// one is not.
		AppRun.type(form, R.id.membership_email, "");
		MemberRun.next(form);
		assertTrue(shown() instanceof MemberProfileScreenOne);
		// An immediate next on the college step is stopped by the state picker, whose toast is a
		// literal string rather than a resource.
		MemberRun.next(form);
		assertEquals("Select State", ShadowToast.getTextOfLatestToast());
		assertTrue(shown() instanceof MemberProfileScreenOne);
	}

	@Test
	public void stepOneShownAgainBeforeAnythingIsStoredKeepsItsIdAndTypedName() {
		// Leaving the instructions assigns the request id before anything has been typed.
		MemberRun.next(form);
		String id = form.mRequestMemberID;
		assertNotNull(id);
		AppRun.type(form, R.id.membership_fname, "Asha");
		// button1 goes back from the personal step; moving forward again must reuse the same id
		// and show the typed first name again.
		AppRun.click(form, R.id.button1);
		MemberRun.next(form);
		assertEquals(id, form.mRequestMemberID);
		assertEquals("Asha", Nav.text(form, R.id.membership_fname));
	}

	@Test
	public void aFormClosedWhileStepOneLoadsItsMemberDoesNotCrash() {
		// A second form built from the same intent, so that it can be paused, stopped and
		// destroyed without touching the one setUp opened.
		ActivityController<MemberProfileScreenActivity> closing = Robolectric
				.buildActivity(MemberProfileScreenActivity.class, form.getIntent()).setup();
		List<Runnable> loads = new ArrayList<Runnable>();
		// Async tasks are collected here instead of being run. Running the collected task does its
		// background work, but the result is delivered through the main looper, which is idled
		// only after destroy. The form must therefore handle a result that arrives after it is
		// gone.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		MemberRun.next(closing.get());
		// Pressing next queues exactly one task, which loads the step's member.
		assertEquals(1, loads.size());
		loads.get(0).run();
		closing.pause().stop().destroy();
		AppRun.idle();
	}

	@Test
	public void theLocationStepListsParliamentsAndTheirAssemblies() {
		// Seeds one KL parliament and one KL assembly; the assembly row carries the parliament
		// code P20 in its DISTRICT_CODE column.
		ContentValues parliament = new ContentValues();
		parliament.put("MASTER_STATE_CODE", "KL");
		parliament.put("PARLIAMENT_CODE", "P20");
		parliament.put("PARLIAMENT_NAME", "Ernakulam");
		ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.insertValesToDatabase(parliament, "TBL_PARLIAMENT_IYC");
		ContentValues assembly = new ContentValues();
		assembly.put("MASTER_STATE_CODE", "KL");
		assembly.put("DISTRICT_CODE", "P20");
		assembly.put("ASSEMBLY_CODE", "A81");
		assembly.put("ASSEMBLY_NAME", "Kochi");
		ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass.insertValesToDatabase(assembly, "TBL_IYC_ASSEMBLY");
		// The location step is put straight into the content frame, skipping the earlier steps.
		form.getSupportFragmentManager().beginTransaction()
				.replace(R.id.basic_profile_content_frame, new MemberProfileScreenTwo()).commit();
		AppRun.idle();

		AppRun.click(form, R.id.membership_profile_layout_2_textView_state);
		Nav.pick("Kerala");
		AppRun.click(form, R.id.membership_profile_layout_2_textView_parliament);
		Nav.pick("Ernakulam");
		AppRun.click(form, R.id.membership_profile_layout_2_textView_assembly);
		Nav.pick("Kochi");
		// Picking by name stores the codes on the activity's member object, and the assembly label
		// shows the chosen name.
		assertEquals("P20", form.mMemberObject.PARLIAMENT_CODE);
		assertEquals("A81", form.mMemberObject.ASSEMBLY_CODE);
		assertEquals("Kochi", Nav.text(form, R.id.membership_profile_layout_2_textView_assembly));
	}

	/**
	 * Returns the fragment currently in the form's content frame, or null if the frame is empty.
	 */
	private Object shown() {
		return form.getSupportFragmentManager().findFragmentById(R.id.basic_profile_content_frame);
	}
}
