package com.gardelio.withnsui.about;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelio.withnsui.AppRun;
import com.gardelio.withnsui.MainActivity;
import com.gardelio.withnsui.Nav;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.ServerRun;
import com.gardelio.withnsui.connect.MemberRun;
import com.gardelio.withnsui.model.Member_Object;
import com.gardelio.withnsui.utils.ReusableComponents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

import static org.junit.Assert.assertEquals;

/** The member list's menu, "National Leaders": the leaders the server lists, and one leader's details. */
@RunWith(RobolectricTestRunner.class)
public class NationalLeadersTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		MemberRun.network(true);
		server = ServerRun.start();
		RuntimeEnvironment.getApplication().getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE).edit()
				.putString("VERIFIED", "true").putString("ADDMEMBERS", "true").commit();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void leadersFromTheServerAreListedAndARowShowsThatLeadersDetails() throws Exception {
		MainActivity main = AppRun.laterStart();
		Member_Object member = new Member_Object();
		member.MEMBER_CONTACT_ID = "1001";
		member.BARCODE = "DL000101";
		member.FIRST_NAME = "Asha";
		member.STATE_CODE = "DL";
		ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.putDataToTBLMemberContact(member);
		MemberRun.membershipTab(main);
		AppRun.click(main, R.id.add_member_menu);
		MemberRun.pickFromPopup(main, "National Leaders");
		OurNationalLeaders leaders = AppRun.follow(main, OurNationalLeaders.class);

		final ListView list = (ListView) leaders.findViewById(R.id.listView1);
		Nav.settle(() -> list.getCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Arjun Singh", text(row, R.id.profile_name));
		assertEquals("General Secretary", text(row, R.id.profile_post));
		assertEquals("In-charge of: Delhi, Rajasthan", text(row, R.id.profile_incharge));

		Nav.tapRow(list, 1);
		NationalLeaderDetails details = AppRun.follow(leaders, NationalLeaderDetails.class);
		View screen = details.getWindow().getDecorView();
		assertEquals("Arjun Singh", text(screen, R.id.profile_name));
		assertEquals("General Secretary", text(screen, R.id.profile_post));
		assertEquals("In-charge of: Delhi, Rajasthan", text(screen, R.id.profile_incharge));
		assertEquals("Membership drive", text(screen, R.id.profile_function));
		assertEquals("Rajasthan", text(screen, R.id.profile_domicile));
		assertEquals("9800000002", text(screen, R.id.profile_mobile));
		assertEquals("secretary@example.org", text(screen, R.id.profile_email));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
