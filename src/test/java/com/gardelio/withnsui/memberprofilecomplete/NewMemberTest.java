package com.gardelio.withnsui.memberprofilecomplete;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** "Become a member" against the server stand-in: the application, its documents, and the one-time code. */
@RunWith(RobolectricTestRunner.class)
public class NewMemberTest {

	private static final String NOT_VALID = "The verification code is not valid.";

	private StubServer server;
	private MemberProfileScreenActivity form;

	@Before
	public void setUp() throws Exception {
		server = ServerRun.startOnNewProcessWithTasksInline();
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
		assertEquals(NOT_VALID, Nav.popupText());

		MainActivity main = otpScreen();
		submit(main, ServerRun.code(server, id));
		AppRun.until(() -> Nav.shownPage(main) instanceof MemberShipSuccessful, 10);
		assertEquals(id, Nav.text(Nav.shownPage(main).getView(), R.id.mSuccessTextView));
	}

	@Test
	public void resendSendsANewCodeAndLocksTheLinkForAMinute() throws Exception {
		String id = apply();
		MainActivity main = otpScreen();
		String first = ServerRun.code(server, id);
		View resend = Nav.shownPage(main).getView().findViewById(R.id.otp_button_resend);
		View timer = Nav.shownPage(main).getView().findViewById(R.id.otp_text_resend_timer);
		resend.performClick();
		AppRun.until(() -> Nav.popupText() != null, 10);
		assertEquals("A verification code has been sent to 9876543210.", Nav.popupText());
		String second = ServerRun.code(server, id);
		assertNotEquals(first, second);
		AppRun.until(() -> !resend.isEnabled() && timer.getVisibility() == View.VISIBLE, 5);
		int sent = server.log().size();
		resend.performClick();
		AppRun.idle();
		assertEquals(sent, server.log().size());

		submit(main, first);
		assertEquals(NOT_VALID, Nav.popupText());
		long started = System.currentTimeMillis();
		AppRun.until(() -> resend.isEnabled() && timer.getVisibility() == View.INVISIBLE, 75);
		assertTrue(System.currentTimeMillis() - started > 45000);
		submit(main, second);
		AppRun.until(() -> Nav.shownPage(main) instanceof MemberShipSuccessful, 10);
	}

	/** The four steps, Apply and OK; returns the member id once the server's answer to the code is shown. */
	private String apply() throws Exception {
		form = MemberRun.openMembershipForm(AppRun.laterStart());
		MemberRun.next(form);
		MemberRun.fillStepOne(form, "Asha", null, "Ravi Rao", "9876543210", null, "Female");
		MemberRun.next(form);
		MemberRun.fillStepTwo(form, "Kerala", "Ernakulam", "Pinecrest College of Engineering");
		MemberRun.next(form);
		MemberRun.declareAndApply(form);
		AppRun.until(() -> Nav.popupText() != null || form.isFinishing(), 20);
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
		AppRun.until(() -> Nav.shownPage(main) instanceof MemberShipSuccessful
				|| ShadowDialog.getLatestDialog() != before && Nav.popupText() != null, 10);
	}
}
