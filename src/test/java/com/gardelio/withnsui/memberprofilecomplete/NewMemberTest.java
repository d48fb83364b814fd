package com.gardelio.withnsui.memberprofilecomplete;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gardelio.withnsui.AppRun;
import com.gardelio.withnsui.MainActivity;
import com.gardelio.withnsui.Nav;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.ServerRun;
import com.gardelio.withnsui.connect.MemberRun;
import com.gardelio.withnsui.connect.MemberShipSuccessful;
import com.gardelio.withnsui.connect.OTP_VerifiyView;
import com.gardelio.withnsui.database.MembershipDatabasseAccessClass;
import com.gardelio.withnsui.model.DocumentObjectClass;
import com.gardelio.withnsui.utils.ReusableComponents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** "Become a member" against the server stand-in: the application, its documents, and the one-time code. */
@RunWith(RobolectricTestRunner.class)
public class NewMemberTest {

	private static final String NOT_VALID = "The verification code is not valid.";

	private StubServer server;
	private MemberProfileScreenActivity form;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		MemberRun.tasksInline();
		MemberRun.network(true);
		server = ServerRun.start();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void applyingStoresTheIdAndDocumentsAndTheSentCodeVerifiesIt() throws Exception {
		String id = apply();
		assertTrue(id, id.matches("KL\\d{6}"));
		MembershipDatabasseAccessClass db = ReusableComponents.getInstance().m_MembershipDatabasseAccessClass;
		assertEquals(id, db.GetFirstMemberDetails().BARCODE);
		assertEquals(2, server.objects().size());
		for (DocumentObjectClass doc : db.getUserDocs(form.mRequestMemberID, 3)) {
			File file = new File(doc.value);
			assertArrayEquals(Files.readAllBytes(file.toPath()),
					server.objects().get("/with.nsui/KL/OM/" + id + "/" + file.getName()));
		}
		assertEquals("Awaiting", db.GetParticularStatusValue(id).STATUS);
		for (String doc : new String[] { "Profile photo", "College ID" })
			assertTrue(db.GetParticularStatusValue(id).ACTIVE_STATUS
					.contains("\"TITLE\":\"" + doc + " received\",\"STATUS\":\"1\""));
		// the code field of step 1 still held its "0": the server refuses it
		assertEquals(NOT_VALID, MemberRun.popupText());

		MainActivity main = otpScreen();
		submit(main, ServerRun.code(server, id));
		until(10, () -> Nav.shownPage(main) instanceof MemberShipSuccessful);
		assertEquals(id, text(main, R.id.mSuccessTextView));
	}

	@Test
	public void resendSendsANewCodeAndLocksTheLinkForAMinute() throws Exception {
		String id = apply();
		MainActivity main = otpScreen();
		String first = ServerRun.code(server, id);
		View resend = Nav.shownPage(main).getView().findViewById(R.id.otp_button_resend);
		View timer = Nav.shownPage(main).getView().findViewById(R.id.otp_text_resend_timer);
		resend.performClick();
		until(10, () -> shownPopup());
		assertEquals("A verification code has been sent to 9876543210.", MemberRun.popupText());
		String second = ServerRun.code(server, id);
		assertNotEquals(first, second);
		until(5, () -> !resend.isEnabled() && timer.getVisibility() == View.VISIBLE);
		int sent = server.log().size();
		resend.performClick();
		AppRun.idle();
		assertEquals(sent, server.log().size());

		submit(main, first);
		assertEquals(NOT_VALID, MemberRun.popupText());
		long started = System.currentTimeMillis();
		until(75, () -> resend.isEnabled() && timer.getVisibility() == View.INVISIBLE);
		assertTrue(System.currentTimeMillis() - started > 45000);
		submit(main, second);
		until(10, () -> Nav.shownPage(main) instanceof MemberShipSuccessful);
	}

	/** The four steps, Apply and OK; returns the member id once the server's answer to the code is shown. */
	private String apply() throws Exception {
		MainActivity main = AppRun.laterStart();
		MemberRun.membershipTab(main);
		AppRun.click(main, R.id.already_membccer);
		form = AppRun.follow(main, MemberProfileScreenActivity.class);
		next();
		type(R.id.membership_fname, "Asha");
		type(R.id.membership_fathername, "Ravi Rao");
		type(R.id.membership_number, "9876543210");
		AppRun.click(form, R.id.membership_profile_layout_1_edititext_dob);
		DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dob.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 20, 4, 15);
		dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.click(form, R.id.membership_profile_layout_1_edititext_gender);
		MemberRun.pick("Female");
		next();
		AppRun.click(form, R.id.membership_profile_layout_1_textView_state);
		MemberRun.pick("Kerala");
		AppRun.click(form, R.id.membership_profile_layout_1_textView_district);
		MemberRun.pick("Ernakulam");
		AppRun.click(form, R.id.membership_profile_layout_1_textView_college);
		MemberRun.pick("Pinecrest College of Engineering");
		fromGallery(R.id.membership_profile_layout_1_upload_photo);
		fromGallery(R.id.membership_profile_layout_1_upload_id);
		next();
		((CheckBox) form.findViewById(R.id.member_profile_decleration)).setChecked(true);
		next();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(20, () -> shownPopup() || form.isFinishing());
		return ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetFirstMemberDetails().BARCODE;
	}

	/** OK on the server's answer: back on the main screen, whose Membership tab asks for the code. */
	private MainActivity otpScreen() throws Exception {
		ShadowDialog.getLatestDialog().findViewById(R.id.pop_up_ok).performClick();
		MainActivity main = AppRun.follow(form, MainActivity.class);
		assertTrue(Nav.shownPage(main) instanceof OTP_VerifiyView);
		return main;
	}

	private void submit(MainActivity main, String code) throws Exception {
		Dialog before = ShadowDialog.getLatestDialog();
		((EditText) Nav.shownPage(main).getView().findViewById(R.id.otp_text_input)).setText(code);
		Nav.shownPage(main).getView().findViewById(R.id.otp_text_submit).performClick();
		until(10, () -> Nav.shownPage(main) instanceof MemberShipSuccessful
				|| ShadowDialog.getLatestDialog() != before && shownPopup());
	}

	private void fromGallery(int button) throws Exception {
		AppRun.click(form, button);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
		File picture = new File(form.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		AppRun.idle();
	}

	private static boolean shownPopup() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.popup_text) != null;
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) Nav.shownPage(main).getView().findViewById(id)).getText().toString();
	}

	private void type(int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	private void next() {
		AppRun.click(form, R.id.button2);
	}

	/** Runs the main thread until {@code done} holds; the server, the uploads and the timer work meanwhile. */
	private static void until(int seconds, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end) {
			AppRun.idle();
			if (done.call())
				return;
			Thread.sleep(20);
		}
		fail("not reached in " + seconds + " s");
	}
}
