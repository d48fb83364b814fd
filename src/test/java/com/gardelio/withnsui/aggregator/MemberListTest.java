/*
 * Checks the Membership tab once the user counts as a member: the success screen, the member list
 * with its menu, sync and first-run help, opening a row in the profile form, and how stored rows
 * are read back. Before each test, setUp runs tasks inline and writes VERIFIED "true" into the
 * membership preferences. The start helper then stores one fixed member (contact 1001, id
 * KL0012345), stores any extra members after it, and opens the tab. Tests that want the list
 * rather than the success screen set ADDMEMBERS to "true" before calling start.
 */
package com.gardelio.withnsui.aggregator;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.gardelio.withnsui.AppRun;
import com.gardelio.withnsui.MainActivity;
import com.gardelio.withnsui.Nav;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.connect.MemberRun;
import com.gardelio.withnsui.database.MembershipDatabasseAccessClass;
import com.gardelio.withnsui.memberprofilecomplete.MemberProfileScreenActivity;
import com.gardelio.withnsui.model.Member_Object;
import com.gardelio.withnsui.payment.PaymentActivity;
import com.gardelio.withnsui.utils.ReusableComponents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Membership tab once the user is a member: the success screen and the list of added members. */
@RunWith(RobolectricTestRunner.class)
public class MemberListTest {

	/**
	 * Set by start and reassigned when a test follows the form back to a new MainActivity; list()
	 * reads its views from here, so it must point at the screen on display.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		AppRun.tasksInline();
		// Written after the process reset so the flag sits in the preferences this test's app
		// reads; ClaimTest checks that a finished claim leaves the same value.
		MemberRun.memberPreferences().edit().putString("VERIFIED", "true").commit();
	}

	@Test
	public void successScreenShowsTheMemberIdAndLeadsToTheMemberList() {
		start();
		// The text is the BARCODE of the member stored by start.
		assertEquals("KL0012345", Nav.text(main.getWindow().getDecorView(), R.id.mSuccessTextView));
		// The add-member menu stays hidden on the success screen and appears only once the list is
		// reached.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.add_member_menu).getVisibility());
		AppRun.click(main, R.id.success_addmembers);
		// Clicking add members stores the same ADDMEMBERS flag that other tests set up front to
		// land directly on the list.
		assertEquals("true", MemberRun.memberPreferences().getString("ADDMEMBERS", ""));
		// One row, for the single member start stored.
		assertEquals(1, list().getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.add_member_menu).getVisibility());
	}

	@Test
	public void memberListShowsMembersWithMenuAndSyncIconsAndFirstRunHelp() {
		MemberRun.memberPreferences().edit().putString("ADDMEMBERS", "true").commit();
		start();
		// Passing null as the convertView makes the adapter build row 0 fresh, so the texts come
		// from its binding of the first stored member.
		View row = list().getAdapter().getView(0, null, list());
		// FIRST_NAME "Asha" and LAST_NAME "Rao" from start, joined with a space.
		assertEquals("Asha Rao", Nav.text(row, R.id.aggregatore_name));
		assertEquals("KL0012345", Nav.text(row, R.id.aggregatore_id));
		// Start stores PAYMENT_STATUS "1" for this member, and the row shows "Paid".
		assertEquals("Paid", Nav.text(row, R.id.payment_id));
		assertEquals(View.VISIBLE, main.findViewById(R.id.add_member_menu).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.add_member_sync).getVisibility());

		assertEquals(View.VISIBLE, main.findViewById(R.id.helpview).getVisibility());
		AppRun.click(main, R.id.next1);
		assertEquals(View.GONE, main.findViewById(R.id.helpview).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.helpView2).getVisibility());
		AppRun.click(main, R.id.next12);
		assertEquals(View.GONE, main.findViewById(R.id.helpView2).getVisibility());
		// The "null" default makes a missing key fail the comparison instead of matching; only
		// after both help pages are stepped through is "DONE" stored.
		assertEquals("DONE", PreferenceManager.getDefaultSharedPreferences(main).getString("FIRST_TIME_HELP", "null"));
	}

	@Test
	public void menuRowAndSyncOpenTheMemberScreens() {
		MemberRun.memberPreferences().edit().putString("ADDMEMBERS", "true").commit();
		start();
		AppRun.click(main, R.id.add_member_menu);
		Nav.pickFromPopup(main, "Pay");
		PaymentActivity pay = AppRun.follow(main, PaymentActivity.class);
		AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No users found for Payments", shadowOf(none).getMessage().toString());
		none.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the OK click's finish be processed before isFinishing is checked.
		AppRun.idle();
		assertTrue(pay.isFinishing());

		list().performItemClick(null, 0, 0);
		Intent edit = shadowOf(main).getNextStartedActivity();
		assertEquals(MemberProfileScreenActivity.class.getName(), edit.getComponent().getClassName());
		// The extra carries the row's MEMBER_CONTACT_ID ("1001"), not its BARCODE.
		assertEquals("1001", edit.getStringExtra("temp_member_id"));

		AppRun.network(false);
		AppRun.click(main, R.id.add_member_sync);
		assertEquals(AppRun.string(R.string.no_network), Nav.popupText());
	}

	@Test
	public void memberEditedFromTheListComesBackToTheList() {
		MemberRun.memberPreferences().edit().putString("ADDMEMBERS", "true").commit();
		start();
		list().performItemClick(null, 0, 0);
		MemberProfileScreenActivity form = AppRun.follow(main, MemberProfileScreenActivity.class);
		AppRun.click(form, R.id.button2);
		AppRun.click(form, R.id.membership_profile_layout_1_textView_state);
		Nav.pick("Delhi");
		AppRun.click(form, R.id.button2);
		// Picking a new state leaves no district chosen, so Next stops with this toast.
		assertEquals("Select District", ShadowToast.getTextOfLatestToast());
		form.onBackPressed();
		AppRun.idle();
		// Back from the form starts MainActivity again; main is replaced so list() reads the new
		// screen.
		main = AppRun.follow(form, MainActivity.class);
		assertEquals(1, list().getAdapter().getCount());
		// Start stored DISTRICT_CODE "008", and after the state change the stored row reads null.
		assertNull(ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetFirstMemberDetails().DISTRICT_CODE);
	}

	@Test
	public void secondRowOpensAndChangesThatMember() {
		MemberRun.memberPreferences().edit().putString("ADDMEMBERS", "true").commit();
		Member_Object second = MemberRun.member("1002", "KL0012346", "Rahul", "KL");
		second.MOBILE1 = "9876500002";
		second.FATHER_NAME = "Sunil Mehta";
		start(second);
		assertEquals(2, list().getAdapter().getCount());
		// Position 1 is the second member stored, since start stores the extra members after Asha.
		list().performItemClick(null, 1, 1);
		MemberProfileScreenActivity form = AppRun.follow(main, MemberProfileScreenActivity.class);
		assertEquals("Rahul", Nav.text(form, R.id.membership_fname));
		assertEquals("9876500002", Nav.text(form, R.id.membership_number));
		AppRun.type(form, R.id.membership_fathername, "Sunil Kumar Mehta");
		AppRun.click(form, R.id.button2);
		MembershipDatabasseAccessClass db = ReusableComponents.getInstance().m_MembershipDatabasseAccessClass;
		assertEquals("Rahul Sunil Kumar Mehta 9876500002", describe(db.GetParticularReferalValue("1002")));
		// Only member 1002 got the new father name; 1001 keeps "Ravi Rao" from start.
		assertEquals("Asha Ravi Rao 9876543210", describe(db.GetParticularReferalValue("1001")));
	}

	@Test
	public void statusesStayWithTheirMembersWhenUserDataHasMoreRows() {
		MemberRun.memberPreferences().edit().putString("ADDMEMBERS", "true").commit();
		Member_Object second = MemberRun.member("1002", "KL0012346", "Rahul", "KL");
		// The only member with SYNC_STATUS "0"; Asha's is "1".
		second.SYNC_STATUS = "0";
		start(second);
		// A user-data row of a member with no contact row, then the list loaded again
		MembershipDatabasseAccessClass db = ReusableComponents.getInstance().m_MembershipDatabasseAccessClass;
		ContentValues stray = new ContentValues();
		stray.put("membership_user_id", "1003");
		stray.put("syc_status", "0");
		db.insertValesToDatabase(stray, "membership_user_data");
		((Aggregator_MemberListView) Nav.shownPage(main)).LoadMembers();
		AppRun.idle();
		// Still two rows: a user-data row with no contact row adds no list row.
		assertEquals(2, list().getAdapter().getCount());
		// Row 0 still shows Asha's "Paid", so statuses are not shifted onto other members by the
		// extra row.
		assertEquals("Paid", Nav.text(list().getAdapter().getView(0, null, list()), R.id.payment_id));

		ArrayList<Member_Object> unsynced = db.GetAllRefererContentWithSyncStatusNill();
		// The unsynced list holds only Rahul: neither Asha (status "1") nor the user-data-only
		// 1003.
		assertEquals(1, unsynced.size());
		assertEquals("Rahul", unsynced.get(0).FIRST_NAME);
		assertEquals("0", unsynced.get(0).SYNC_STATUS);

		// Numeric ids are matched whole: contact 1 has the id 1001, which merely contains 100
		assertEquals(0, db.searchForID("TBL_MEMBER_CONTACT", 1, "ID", 100, "MEMBER_CONTACT_ID").getCount());
		assertEquals(1, db.searchForID("TBL_MEMBER_CONTACT", 1, "ID", 1001, "MEMBER_CONTACT_ID").getCount());
	}

	private static String describe(Member_Object member) {
		// Plain concatenation, so a field left null appears as the word "null".
		return member.FIRST_NAME + " " + member.FATHER_NAME + " " + member.MOBILE1;
	}

	/** A later start with one stored member and {@code others}, then the Membership tab. */
	private void start(Member_Object... others) {
		// The member is stored after the app has started but before the tab opens, so the tab
		// reads it when it is shown.
		main = AppRun.laterStart();
		Member_Object member = MemberRun.member("1001", "KL0012345", "Asha", "KL");
		member.LAST_NAME = "Rao";
		member.FATHER_NAME = "Ravi Rao";
		member.MOBILE1 = "9876543210";
		member.DISTRICT_CODE = "008";
		member.COLLEGE_CODE = "0016";
		member.SEX_CODE = "F";
		member.DOB = "15/05/2004";
		member.CREATED_ON = "1700000000000";
		member.EDIT_STATUS = "1";
		member.SYNC_STATUS = "1";
		member.PAYMENT_STATUS = "1";
		MemberRun.storeMember(member);
		// Extra members follow the fixed one, which puts them at positions 1 and up in the list.
		for (Member_Object other : others)
			MemberRun.storeMember(other);
		MemberRun.membershipTab(main);
	}

	private ListView list() {
		ListView list = (ListView) main.findViewById(R.id.member_list_data);
		// A missing list fails with this message instead of a NullPointerException further on.
		assertNotNull("no member list shown", list);
		return list;
	}
}
