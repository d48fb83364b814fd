package com.gardelio.withnsui.aggregator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.gardelio.withnsui.AppRun;
import com.gardelio.withnsui.MainActivity;
import com.gardelio.withnsui.Nav;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.ServerRun;
import com.gardelio.withnsui.connect.MemberRun;
import com.gardelio.withnsui.memberprofilecomplete.MemberProfileScreenActivity;
import com.gardelio.withnsui.payment.PaymentActivity;
import com.gardelio.withnsui.utils.ReusableComponents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member list of a claimed membership: adding a member, syncing statuses, a member's status. */
@RunWith(RobolectricTestRunner.class)
public class MemberGroupTest {

	private StubServer server;
	/**
	 * Reassigned by addMember, because applying the form leads to a newly followed MainActivity
	 * that holds the list.
	 */
	private MainActivity main;
	/**
	 * Keeps the last add-member form, so the payment test can read its mRequestMemberID
	 * afterwards.
	 */
	private MemberProfileScreenActivity form;

	@Before
	public void setUp() throws Exception {
		// Tasks run inline so the app's background work completes within the test's own calls.
		server = ServerRun.startOnNewProcessWithTasksInline();
		main = MemberRun.claim(AppRun.laterStart(), server, "priya.nair@example.com", "KA000103");
		AppRun.click(main, R.id.success_addmembers);
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void addedMemberJoinsTheListAndSyncAsksForEachStatus() throws Exception {
		addMember();
		// Adding one member leaves exactly two objects on the server, both under the new member's
		// KL/OM/KL000104 path.
		assertEquals(2, server.objects().size());
		for (String key : server.objects().keySet())
			assertTrue(key, key.startsWith("/with.nsui/KL/OM/KL000104/"));
		// Rows come in order: the claiming member first as Primary, then the added one as
		// Awaiting.
		assertEquals("Priya Nair KA000103 Primary|Anil Kumar KL000104 Awaiting|", rows());
		row("KL000104").findViewById(R.id.verification_id).performClick();
		Member_Status_Activity status = AppRun.follow(main, Member_Status_Activity.class);
		assertEquals("\u2022 Enter the verification code sent to you.|\u2022 Pay the membership fee.|",
				texts((ListView) status.findViewById(R.id.reasonListView), R.id.reasonText));

		// The count before syncing is kept so the wait can expect exactly two more status
		// requests, one per listed member.
		int asked = count("POST /membership/member_status");
		AppRun.click(main, R.id.add_member_sync);
		AppRun.until(() -> count("POST /membership/member_status") == asked + 2 && !shownProgress(), 10);
		assertEquals("Priya Nair KA000103 Primary|Anil Kumar KL000104 Awaiting|", rows());
	}

	@Test
	public void statusLabelShowsTheSyncedReasonsAndTheMenuTheActiveSteps() throws Exception {
		// Syncing first brings in the reasons shown for KA000103.
		AppRun.click(main, R.id.add_member_sync);
		AppRun.until(() -> !shownProgress(), 10);
		row("KA000103").findViewById(R.id.verification_id).performClick();
		Member_Status_Activity status = AppRun.follow(main, Member_Status_Activity.class);
		assertEquals("Primary", Nav.text(status, R.id.membership_status));
		assertEquals("\u2022 Upload a profile photo.|\u2022 Upload your college identity card.|\u2022 Pay the membership fee.|",
				texts((ListView) status.findViewById(R.id.reasonListView), R.id.reasonText));

		AppRun.click(main, R.id.add_member_menu);
		Nav.pickFromPopup(main, "Active Membership");
		Member_Status_Activity active = AppRun.follow(main, Member_Status_Activity.class);
		ListView steps = (ListView) active.findViewById(R.id.status_members_list);
		assertEquals(View.VISIBLE, steps.getVisibility());
		assertEquals("Application received|Mobile or e-mail verified|Profile photo received|College ID received|Membership fee paid|",
				texts(steps, R.id.status_list_item_layout_textview));
		// Builds one digit per step, 1 for a ticked checkbox; "11000" means the first two of the
		// five steps are done.
		String ticked = "";
		for (int i = 0; i < steps.getAdapter().getCount(); i++)
			ticked += ((CheckBox) steps.getAdapter().getView(i, null, steps).findViewById(R.id.status_list_item_layout_checkbox)).isChecked() ? "1" : "0";
		assertEquals("11000", ticked);
	}

	@Test
	public void payingWithATokenMarksThePayableMembersPaid() throws Exception {
		addMember();
		AppRun.click(main, R.id.add_member_menu);
		Nav.pickFromPopup(main, "Pay");
		PaymentActivity pay = AppRun.follow(main, PaymentActivity.class);
		// Only one member is payable, which the later server log entry for [KL000104] confirms.
		assertEquals("Amount = 10", Nav.text(pay, R.id.payment_layout_spinner_payment_mode_total));
		assertEquals("Members = 1", Nav.text(pay, R.id.payment_layout_spinner_payment_mode_total_records));
		((Spinner) pay.findViewById(R.id.payment_layout_spinner_payment_mode)).setSelection(1);
		// Idling after the spinner moves to index 1 lets the token layout become visible before it
		// is checked.
		AppRun.idle();
		EditText token = (EditText) pay.findViewById(R.id.payment_layout_spinner_payment_mode_token_input);
		assertEquals(View.VISIBLE, pay.findViewById(R.id.payment_layout_token_layout).getVisibility());

		token.setText("TKN-9999");
		AppRun.click(pay, R.id.basic_profile_upload_image);
		// An invalid token raises an alert whose OK button must be pressed before the next
		// attempt.
		AppRun.until(() -> "The token TKN-9999 is not valid.".equals(alert()), 10);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		token.setText("TKN-1001");
		AppRun.click(pay, R.id.basic_profile_upload_image);
		// The message is matched exactly as the app shows it, spelling included.
		AppRun.until(() -> alert() != null && alert().startsWith("Payment succesful."), 10);
		assertTrue(server.log().toString(), server.log().toString().contains("with token TKN-1001 for [KL000104]"));
		// The transaction id in the alert must equal the one the app stored for the form's
		// requested member.
		assertTrue(alert().endsWith("Transaction ID: " + ReusableComponents.getInstance().m_MembershipDatabasseAccessClass
				.getSpecificPaymentMember(form.mRequestMemberID).payment_transation_id));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		// Dismissing the success alert finishes PaymentActivity; going back then shows KL000104 as
		// Paid on the list.
		assertTrue(pay.isFinishing());
		Nav.back(main);
		assertEquals("Paid", Nav.text(row("KL000104"), R.id.payment_id));
	}

	/** "Add Member" from the list's menu, the form filled and applied; back on the list afterwards. */
	private void addMember() throws Exception {
		AppRun.click(main, R.id.add_member_menu);
		Nav.pickFromPopup(main, "Add Member");
		form = AppRun.follow(main, MemberProfileScreenActivity.class);
		// An empty first name shows the form opens blank for a new member.
		assertEquals("", Nav.text(form, R.id.membership_fname));
		MemberRun.fillStepOne(form, "Anil", "Kumar", "Vijay Kumar", "9876500044", null, "Male");
		AppRun.click(form, R.id.membership_profile_layout_1_edititext_category);
		Nav.pick("OBC");
		MemberRun.next(form);
		MemberRun.fillStepTwo(form, "Kerala", "Ernakulam", "Pinecrest College of Engineering");
		MemberRun.next(form);
		MemberRun.declareAndApply(form);
		// The test waits for the form to finish before following it to MainActivity.
		AppRun.until(() -> form.isFinishing(), 10);
		main = AppRun.follow(form, MainActivity.class);
		// The list is opened again on the new MainActivity.
		AppRun.click(main, R.id.success_addmembers);
	}

	/** Name, member id and status label of each row of the member list. */
	private String rows() {
		ListView list = (ListView) main.findViewById(R.id.member_list_data);
		String rows = "";
		// getChildCount covers only the rows currently laid out, not every adapter item.
		for (int i = 0; i < list.getChildCount(); i++)
			rows += Nav.text(list.getChildAt(i), R.id.aggregatore_name) + " " + Nav.text(list.getChildAt(i), R.id.aggregatore_id)
					+ " " + Nav.text(list.getChildAt(i), R.id.verification_id) + "|";
		return rows;
	}

	private View row(String memberId) {
		ListView list = (ListView) main.findViewById(R.id.member_list_data);
		for (int i = 0; i < list.getChildCount(); i++)
			if (Nav.text(list.getChildAt(i), R.id.aggregatore_id).equals(memberId))
				return list.getChildAt(i);
		// A missing id fails with the whole row list in the message.
		throw new AssertionError(memberId + " not listed: " + rows());
	}

	private static String texts(ListView list, int id) {
		String texts = "";
		// Reads through the adapter, so every item counts, including ones not on screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			texts += Nav.text(list.getAdapter().getView(i, null, list), id) + "|";
		return texts;
	}

	private int count(String line) {
		int n = 0;
		// Only log entries equal to the whole line are counted.
		for (String entry : server.log())
			if (entry.equals(line))
				n++;
		return n;
	}

	private static boolean shownProgress() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Looks only at the most recent dialog, and counts it only while it is a showing
		// ProgressDialog.
		return dialog instanceof ProgressDialog && dialog.isShowing();
	}

	private static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when there is no alert or the latest one is dismissed, so waits on alert()
		// stay false until a dialog is up.
		return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
	}
}
