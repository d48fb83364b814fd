/*
 * Tests of the National Leaders screen, opened from the member list's popup menu. Each test runs
 * against a fresh StubServer, with VERIFIED and ADDMEMBERS set to true in the member preferences.
 * The first test waits for three rows and no showing dialog, checks the second row, then taps it
 * to compare NationalLeaderDetails' fields. The second test opens the screen with the server
 * stopped and waits for the dialog to close. It then restarts the server with a leaders.json
 * missing one leader's functionalrole and expects that leader left out, leaving two rows.
 */
package com.gardelio.withnsui.about;

import android.view.View;
import android.widget.ListView;

import com.gardelio.withnsui.AppRun;
import com.gardelio.withnsui.MainActivity;
import com.gardelio.withnsui.Nav;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.ServerRun;
import com.gardelio.withnsui.connect.MemberRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static org.junit.Assert.assertEquals;

/** The member list's menu, "National Leaders": the leaders the server lists, and one leader's details. */
@RunWith(RobolectricTestRunner.class)
public class NationalLeadersTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = ServerRun.startOnNewProcess();
		// commit writes synchronously, so both flags are stored before any screen reads them.
		MemberRun.memberPreferences().edit().putString("VERIFIED", "true").putString("ADDMEMBERS", "true").commit();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void leadersFromTheServerAreListedAndARowShowsThatLeadersDetails() throws Exception {
		OurNationalLeaders leaders = open(start());

		final ListView list = (ListView) leaders.findViewById(R.id.listView1);
		// The list fills only after the request returns, so the row count and a closed dialog are
		// awaited together.
		AppRun.until(() -> list.getCount() == 3 && !Nav.dialogShown(), 10);
		// getView with a null convertView builds row 1 from the adapter itself, apart from what is
		// laid out on screen.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Arjun Singh", Nav.text(row, R.id.profile_name));
		assertEquals("General Secretary", Nav.text(row, R.id.profile_post));
		assertEquals("In-charge of: Delhi, Rajasthan", Nav.text(row, R.id.profile_incharge));

		Nav.tapRow(list, 1);
		NationalLeaderDetails details = AppRun.follow(leaders, NationalLeaderDetails.class);
		View screen = details.getWindow().getDecorView();
		assertEquals("Arjun Singh", Nav.text(screen, R.id.profile_name));
		assertEquals("General Secretary", Nav.text(screen, R.id.profile_post));
		assertEquals("In-charge of: Delhi, Rajasthan", Nav.text(screen, R.id.profile_incharge));
		assertEquals("Membership drive", Nav.text(screen, R.id.profile_function));
		assertEquals("Rajasthan", Nav.text(screen, R.id.profile_domicile));
		assertEquals("9800000002", Nav.text(screen, R.id.profile_mobile));
		assertEquals("secretary@example.org", Nav.text(screen, R.id.profile_email));
	}

	@Test
	public void failedRequestEndsTheWaitAndALeaderLackingAFieldIsLeftOut() throws Exception {
		// With the server stopped the request fails; the wait then checks that the failure still
		// ends the dialog.
		server.stop();
		MainActivity main = start();
		open(main);
		AppRun.until(() -> !Nav.dialogShown(), 10);

		// restart copies the data folder and writes this text as leaders.json, in which one leader
		// no longer has a functionalrole entry.
		server = ServerRun.restart(server, "leaders.json",
				ServerRun.data("leaders.json").replace(", \"functionalrole\": \"Accounts and fees\"", ""));
		// Going back first lets open reach the membership tab and its menu again.
		Nav.back(main);
		final ListView list = (ListView) open(main).findViewById(R.id.listView1);
		AppRun.until(() -> list.getCount() == 2 && !Nav.dialogShown(), 10);
		// Arjun Singh stays at index 1, so the leader left out is the one that came after him.
		assertEquals("Arjun Singh", Nav.text(list.getAdapter().getView(1, null, list), R.id.profile_name));
	}

	private static MainActivity start() {
		MainActivity main = AppRun.laterStart();
		MemberRun.storeMember(MemberRun.member("1001", "DL000101", "Asha", "DL"));
		return main;
	}

	/** Opens "National Leaders" from the member list's menu. */
	private static OurNationalLeaders open(MainActivity main) {
		// The steps depend on their order: the tab must be showing for the menu button, and the
		// popup must be open before its entry is picked.
		MemberRun.membershipTab(main);
		AppRun.click(main, R.id.add_member_menu);
		Nav.pickFromPopup(main, "National Leaders");
		return AppRun.follow(main, OurNationalLeaders.class);
	}
}
