/*
 * Drives "Already a member" against a StubServer: searching by e-mail, id or mobile, picking and
 * confirming a record, and entering the code the server issued. setUp starts the server and main
 * before each test, and tearDown stops whichever server is current, since restart replaces the
 * field. Restart rewrites members.json text pairwise and starts the server again on it, so a test
 * can give records shared mobiles or different ids. progressShown and submit read Robolectric's
 * dialog records to tell whether a progress dialog remains and when a code's answer has arrived.
 */
package com.gardelio.withnsui.connect;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ListView;

import com.gardelio.withnsui.AppRun;
import com.gardelio.withnsui.MainActivity;
import com.gardelio.withnsui.Nav;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.ServerRun;
import com.gardelio.withnsui.model.Member_Object;
import com.gardelio.withnsui.utils.Constants;
import com.gardelio.withnsui.utils.ReusableComponents;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** "Already a member": finding one's record on the server, confirming it, and the code sent for it. */
@RunWith(RobolectricTestRunner.class)
public class ClaimTest {

	/**
	 * The popup expected when an older code is submitted after a resend replaced it.
	 */
	private static final String NOT_VALID = "The verification code is not valid.";

	/**
	 * Replaced by restart, so tearDown stops the server the test last used.
	 */
	private StubServer server;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = ServerRun.startOnNewProcessWithTasksInline();
		main = AppRun.laterStart();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void claimByEmailThenTheCodeShowsTheMemberId() throws Exception {
		main = MemberRun.claim(main, server, "priya.nair@example.com", "KA000103");
		assertEquals("KA000103", Nav.text(main, R.id.mSuccessTextView));
		// VERIFIED "true" is the flag MemberListTest sets to reach a member's screens directly.
		assertEquals("true", MemberRun.memberPreferences().getString("VERIFIED", ""));
	}

	@Test
	public void searchesByIdAndMobileListTheMatchAndStoreItsGroup() throws Exception {
		GetBarCodeView search = MemberRun.openMemberSearch(main);
		MemberRun.searchMembers(search, "XX000999");
		AppRun.until(() -> "No membership was found for XX000999.".equals(Nav.popupText()), 10);
		// Dismissing the popup keeps it from being taken as the answer to the next search.
		ShadowDialog.getLatestDialog().findViewById(R.id.pop_up_ok).performClick();

		// "KA-000-103" here and "ka-000103" below both find KA000103, so dashes and letter case in
		// the key do not stop the match.
		MemberRun.pickMember(MemberRun.searchMembers(search, "KA-000-103"), "KA000103");
		assertEquals("Priya Nair KA000103", Nav.text(search, R.id.profile_name) + " " + Nav.text(search, R.id.profile_barcode));
		AppRun.click(search, R.id.confirmprofile_cancel);

		MemberRun.pickMember(MemberRun.searchMembers(search, "ka-000103"), "KA000103");
		assertEquals("Priya Nair KA000103", Nav.text(search, R.id.profile_name) + " " + Nav.text(search, R.id.profile_barcode));
		AppRun.click(search, R.id.confirmprofile_cancel);

		ListView rows = MemberRun.searchMembers(search, "9876500002");
		assertEquals(1, rows.getAdapter().getCount());
		MemberRun.pickMember(rows, "DL000102");
		assertEquals("Rahul Mehta DL000102", Nav.text(search, R.id.profile_name) + " " + Nav.text(search, R.id.profile_barcode));
		AppRun.click(search, R.id.confirmprofile_confirm);
		AppRun.until(() -> search.isFinishing(), 10);
		String stored = "";
		for (Member_Object m : ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetAllRefererContent())
			stored += m.BARCODE + " ";
		// Confirming DL000102 stores it first, followed by DL000101 from its group.
		assertEquals("DL000102 DL000101 ", stored);
	}

	@Test
	public void pickedRowStoresItsOwnGroupAndAnotherEmailKeepsTheMobile() throws Exception {
		// Pairs apply in order: 9876500001 and then 9876500002 become 9876500003, which KA000103
		// already has, so that mobile matches several records.
		restart("9876500001", "9876500003", "9876500002", "9876500003");
		GetBarCodeView search = MemberRun.openMemberSearch(main);
		MemberRun.pickMember(MemberRun.searchMembers(search, "9876500003"), "KA000103");
		AppRun.type(search, R.id.get_barcode_provide_email_text, "priya@example.org");
		AppRun.click(search, R.id.get_barcode_provide_confirm);
		AppRun.until(() -> search.isFinishing(), 10);
		String stored = "";
		for (Member_Object m : ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetAllRefererContent())
			stored += m.BARCODE + " " + m.MOBILE1 + " " + m.EMAIL + " ";
		// Only KA000103 is stored, with the mobile kept and the e-mail typed on the form, not the
		// records that merely share the mobile.
		assertEquals("KA000103 9876500003 priya@example.org ", stored);
	}

	@Test
	public void codeRefusedOrNoSyncedStatusLeavesNoProgressShown() throws Exception {
		GetBarCodeView search = MemberRun.openMemberSearch(main);
		MemberRun.pickMember(MemberRun.searchMembers(search, "9876500003"), "KA000103");
		// The server now knows the already-picked record only as KA000109, and the quoted "Priya"
		// becomes an empty string.
		restart("KA000103", "KA000109", "\"Priya\"", "\"\"");
		AppRun.click(search, R.id.confirmprofile_confirm);
		AppRun.until(() -> Nav.popupText() != null, 10);
		// Confirming the old id is refused with this popup and leaves no progress dialog showing.
		assertEquals("No member has the id KA000103.", Nav.popupText());
		assertFalse(progressShown());

		ShadowDialog.getLatestDialog().findViewById(R.id.pop_up_ok).performClick();
		AppRun.click(search, R.id.confirmprofile_cancel);
		MemberRun.pickMember(MemberRun.searchMembers(search, "9876500003"), "KA000109");
		AppRun.click(search, R.id.confirmprofile_confirm);
		AppRun.until(() -> search.isFinishing(), 10);
		Nav.back(main);
		MemberRun.membershipTab(main);
		AppRun.type(main, R.id.otp_text_input, ServerRun.code(server, "KA000109"));
		AppRun.click(main, R.id.otp_text_submit);
		assertFalse(progressShown());

		((OTP_VerifiyView) Nav.shownPage(main)).ParseJsonContentsForStatus(new JSONObject());
		AppRun.idle();
		assertTrue(Nav.shownPage(main) instanceof MemberShipSuccessful);
		assertFalse(progressShown());
	}

	@Test
	public void resendSendsANewCodeAndLocksTheLinkForAMinute() throws Exception {
		MemberRun.confirmRecord(main, "9876500001", "DL000101");
		assertTrue(Nav.shownPage(main) instanceof OTP_VerifiyView);
		String first = ServerRun.code(server, "DL000101");
		View resend = Nav.shownPage(main).getView().findViewById(R.id.otp_button_resend);
		View timer = Nav.shownPage(main).getView().findViewById(R.id.otp_text_resend_timer);
		resend.performClick();
		AppRun.until(() -> Nav.popupText() != null, 10);
		assertEquals("A verification code has been sent to 9876500001.", Nav.popupText());
		String second = ServerRun.code(server, "DL000101");
		// A resend issues a new code, not the first one again.
		assertNotEquals(first, second);
		AppRun.until(() -> !resend.isEnabled() && timer.getVisibility() == View.VISIBLE, 5);
		int sent = server.log().size();
		resend.performClick();
		AppRun.idle();
		// A click while the link is locked sends no request: the server log keeps its size.
		assertEquals(sent, server.log().size());

		submit(first);
		assertEquals(NOT_VALID, Nav.popupText());
		long started = System.currentTimeMillis();
		AppRun.until(() -> resend.isEnabled() && timer.getVisibility() == View.INVISIBLE, 75);
		// More than 45000 ms of wall time pass before the link is enabled again and the timer
		// hides.
		assertTrue(System.currentTimeMillis() - started > 45000);
		submit(second);
		// The second code still works after the first was refused.
		assertEquals("DL000101", Nav.text(Nav.shownPage(main).getView(), R.id.mSuccessTextView));
	}

	/** The stand-in started again from a copy of its data with each pair {from, to} replaced in members.json. */
	private void restart(String... fromTo) throws Exception {
		String members = ServerRun.data("members.json");
		for (int i = 0; i < fromTo.length; i += 2)
			members = members.replace(fromTo[i], fromTo[i + 1]);
		server = ServerRun.restart(server, "members.json", members);
	}

	private static boolean progressShown() {
		// Only a ProgressDialog still showing counts; dismissed ones stay in Robolectric's record
		// but return false here.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof ProgressDialog && dialog.isShowing())
				return true;
		return false;
	}

	private void submit(String code) throws Exception {
		// The popup on display before submitting is remembered so it cannot end the wait; the wait
		// ends on the success page or on a newer dialog with popup text.
		Dialog before = ShadowDialog.getLatestDialog();
		AppRun.type(main, R.id.otp_text_input, code);
		AppRun.click(main, R.id.otp_text_submit);
		AppRun.until(() -> Nav.shownPage(main) instanceof MemberShipSuccessful
				|| ShadowDialog.getLatestDialog() != before && Nav.popupText() != null, 10);
	}
}
