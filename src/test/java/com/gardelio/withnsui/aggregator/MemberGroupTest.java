package com.gardelio.withnsui.aggregator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardelio.withnsui.AppRun;
import com.gardelio.withnsui.MainActivity;
import com.gardelio.withnsui.Nav;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.ServerRun;
import com.gardelio.withnsui.connect.ClaimTest;
import com.gardelio.withnsui.connect.MemberRun;
import com.gardelio.withnsui.memberprofilecomplete.MemberProfileScreenActivity;
import com.gardelio.withnsui.payment.PaymentActivity;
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
import java.util.Calendar;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member list of a claimed membership: adding a member, syncing statuses, a member's status. */
@RunWith(RobolectricTestRunner.class)
public class MemberGroupTest {

	private StubServer server;
	private MainActivity main;
	private MemberProfileScreenActivity form;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		MemberRun.tasksInline();
		MemberRun.network(true);
		server = ServerRun.start();
		main = ClaimTest.claim(AppRun.laterStart(), server, "priya.nair@example.com", "KA000103");
		AppRun.click(main, R.id.success_addmembers);
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void addedMemberJoinsTheListAndSyncAsksForEachStatus() throws Exception {
		addMember();
		assertEquals(2, server.objects().size());
		for (String key : server.objects().keySet())
			assertTrue(key, key.startsWith("/with.nsui/KL/OM/KL000104/"));
		assertEquals("Priya Nair KA000103 Primary|Anil Kumar KL000104 Awaiting|", rows());

		int asked = count("POST /membership/member_status");
		AppRun.click(main, R.id.add_member_sync);
		Nav.settle(() -> count("POST /membership/member_status") == asked + 2 && !shownProgress());
		assertEquals("Priya Nair KA000103 Primary|Anil Kumar KL000104 Awaiting|", rows());
	}

	@Test
	public void statusLabelShowsTheSyncedReasonsAndTheMenuTheActiveSteps() throws Exception {
		AppRun.click(main, R.id.add_member_sync);
		Nav.settle(() -> !shownProgress());
		row("KA000103").findViewById(R.id.verification_id).performClick();
		Member_Status_Activity status = AppRun.follow(main, Member_Status_Activity.class);
		assertEquals("Primary", ((TextView) status.findViewById(R.id.membership_status)).getText().toString());
		assertEquals("\u2022 Upload a profile photo.|\u2022 Upload your college identity card.|\u2022 Pay the membership fee.|",
				texts((ListView) status.findViewById(R.id.reasonListView), R.id.reasonText));

		AppRun.click(main, R.id.add_member_menu);
		MemberRun.pickFromPopup(main, "Active Membership");
		Member_Status_Activity active = AppRun.follow(main, Member_Status_Activity.class);
		ListView steps = (ListView) active.findViewById(R.id.status_members_list);
		assertEquals(View.VISIBLE, steps.getVisibility());
		assertEquals("Application received|Mobile or e-mail verified|Profile photo received|College ID received|Membership fee paid|",
				texts(steps, R.id.status_list_item_layout_textview));
		String ticked = "";
		for (int i = 0; i < steps.getAdapter().getCount(); i++)
			ticked += ((CheckBox) steps.getAdapter().getView(i, null, steps).findViewById(R.id.status_list_item_layout_checkbox)).isChecked() ? "1" : "0";
		assertEquals("11000", ticked);
	}

	@Test
	public void payingWithATokenMarksThePayableMembersPaid() throws Exception {
		addMember();
		AppRun.click(main, R.id.add_member_menu);
		MemberRun.pickFromPopup(main, "Pay");
		PaymentActivity pay = AppRun.follow(main, PaymentActivity.class);
		assertEquals("Amount = 10", ((TextView) pay.findViewById(R.id.payment_layout_spinner_payment_mode_total)).getText().toString());
		assertEquals("Members = 1", ((TextView) pay.findViewById(R.id.payment_layout_spinner_payment_mode_total_records)).getText().toString());
		((Spinner) pay.findViewById(R.id.payment_layout_spinner_payment_mode)).setSelection(1);
		AppRun.idle();
		EditText token = (EditText) pay.findViewById(R.id.payment_layout_spinner_payment_mode_token_input);
		assertEquals(View.VISIBLE, pay.findViewById(R.id.payment_layout_token_layout).getVisibility());

		token.setText("TKN-9999");
		AppRun.click(pay, R.id.basic_profile_upload_image);
		Nav.settle(() -> "The token TKN-9999 is not valid.".equals(alert()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		token.setText("TKN-1001");
		AppRun.click(pay, R.id.basic_profile_upload_image);
		Nav.settle(() -> alert() != null && alert().startsWith("Payment succesful."));
		assertTrue(server.log().toString(), server.log().toString().contains("with token TKN-1001 for [KL000104]"));
		assertTrue(alert().endsWith("Transaction ID: " + ReusableComponents.getInstance().m_MembershipDatabasseAccessClass
				.getSpecificPaymentMember(form.mRequestMemberID).payment_transation_id));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		assertTrue(pay.isFinishing());
		ClaimTest.back(main);
		assertEquals("Paid", ((TextView) row("KL000104").findViewById(R.id.payment_id)).getText().toString());
	}

	/** "Add Member" from the list's menu, the form filled and applied; back on the list afterwards. */
	private void addMember() throws Exception {
		AppRun.click(main, R.id.add_member_menu);
		MemberRun.pickFromPopup(main, "Add Member");
		form = AppRun.follow(main, MemberProfileScreenActivity.class);
		assertEquals("", ((EditText) form.findViewById(R.id.membership_fname)).getText().toString());
		type(R.id.membership_fname, "Anil");
		type(R.id.membership_lname, "Kumar");
		type(R.id.membership_fathername, "Vijay Kumar");
		type(R.id.membership_number, "9876500044");
		AppRun.click(form, R.id.membership_profile_layout_1_edititext_dob);
		DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dob.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 20, 4, 15);
		dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.click(form, R.id.membership_profile_layout_1_edititext_gender);
		MemberRun.pick("Male");
		AppRun.click(form, R.id.membership_profile_layout_1_edititext_category);
		MemberRun.pick("OBC");
		AppRun.click(form, R.id.button2);
		AppRun.click(form, R.id.membership_profile_layout_1_textView_state);
		MemberRun.pick("Kerala");
		AppRun.click(form, R.id.membership_profile_layout_1_textView_district);
		MemberRun.pick("Ernakulam");
		AppRun.click(form, R.id.membership_profile_layout_1_textView_college);
		MemberRun.pick("Pinecrest College of Engineering");
		fromGallery(R.id.membership_profile_layout_1_upload_photo);
		fromGallery(R.id.membership_profile_layout_1_upload_id);
		AppRun.click(form, R.id.button2);
		((CheckBox) form.findViewById(R.id.member_profile_decleration)).setChecked(true);
		AppRun.click(form, R.id.button2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Nav.settle(() -> form.isFinishing());
		main = AppRun.follow(form, MainActivity.class);
		AppRun.click(main, R.id.success_addmembers);
	}

	/** Name, member id and status label of each row of the member list. */
	private String rows() {
		ListView list = (ListView) main.findViewById(R.id.member_list_data);
		String rows = "";
		for (int i = 0; i < list.getChildCount(); i++)
			rows += text(list.getChildAt(i), R.id.aggregatore_name) + " " + text(list.getChildAt(i), R.id.aggregatore_id) + " "
					+ text(list.getChildAt(i), R.id.verification_id) + "|";
		return rows;
	}

	private View row(String memberId) {
		ListView list = (ListView) main.findViewById(R.id.member_list_data);
		for (int i = 0; i < list.getChildCount(); i++)
			if (text(list.getChildAt(i), R.id.aggregatore_id).equals(memberId))
				return list.getChildAt(i);
		throw new AssertionError(memberId + " not listed: " + rows());
	}

	private static String texts(ListView list, int id) {
		String texts = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			texts += text(list.getAdapter().getView(i, null, list), id) + "|";
		return texts;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private int count(String line) {
		int n = 0;
		for (String entry : server.log())
			if (entry.equals(line))
				n++;
		return n;
	}

	private static boolean shownProgress() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog instanceof ProgressDialog && dialog.isShowing();
	}

	private static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
	}

	private void type(int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	/** Upload, "Choose from Gallery", and the picker answers with a small picture. */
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
}
