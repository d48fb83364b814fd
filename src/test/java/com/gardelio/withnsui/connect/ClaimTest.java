package com.gardelio.withnsui.connect;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelio.withnsui.AppRun;
import com.gardelio.withnsui.MainActivity;
import com.gardelio.withnsui.Nav;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.ServerRun;
import com.gardelio.withnsui.model.Member_Object;
import com.gardelio.withnsui.utils.ReusableComponents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

import static org.junit.Assert.assertEquals;

/** "Already a member": finding one's record on the server, confirming it, and the code sent for it. */
@RunWith(RobolectricTestRunner.class)
public class ClaimTest {

	private StubServer server;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		MemberRun.tasksInline();
		MemberRun.network(true);
		server = ServerRun.start();
		main = AppRun.laterStart();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void claimByEmailThenTheCodeShowsTheMemberId() throws Exception {
		main = claim(main, server, "priya.nair@example.com", "KA000103");
		assertEquals("KA000103", text(main, R.id.mSuccessTextView));
		assertEquals("true", main.getSharedPreferences("MEMBER_FILE_NAME", 0).getString("VERIFIED", ""));
	}

	@Test
	public void searchesByIdAndMobileListTheMatchAndStoreItsGroup() throws Exception {
		MemberRun.membershipTab(main);
		AppRun.click(main, R.id.already_member);
		GetBarCodeView search = AppRun.follow(main, GetBarCodeView.class);
		search(search, "XX000999");
		Nav.settle(() -> "No membership was found for XX000999.".equals(popup()));
		ShadowDialog.getLatestDialog().findViewById(R.id.pop_up_ok).performClick();

		pick(search(search, "ka-000103"), "KA000103");
		assertEquals("Priya Nair KA000103", text(search, R.id.profile_name) + " " + text(search, R.id.profile_barcode));
		AppRun.click(search, R.id.confirmprofile_cancel);

		ListView rows = search(search, "9876500002");
		assertEquals(1, rows.getAdapter().getCount());
		pick(rows, "DL000102");
		assertEquals("Rahul Mehta DL000102", text(search, R.id.profile_name) + " " + text(search, R.id.profile_barcode));
		AppRun.click(search, R.id.confirmprofile_confirm);
		Nav.settle(() -> search.isFinishing());
		String stored = "";
		for (Member_Object m : ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetAllRefererContent())
			stored += m.BARCODE + " ";
		assertEquals("DL000102 DL000101 ", stored);
	}

	/**
	 * From the Membership tab: "Already a member", search for {@code key}, pick the record of
	 * {@code memberId}, confirm, and enter the code the server sent; returns the main screen.
	 */
	public static MainActivity claim(MainActivity main, StubServer server, String key, String memberId) throws Exception {
		MemberRun.membershipTab(main);
		AppRun.click(main, R.id.already_member);
		GetBarCodeView search = AppRun.follow(main, GetBarCodeView.class);
		pick(search(search, key), memberId);
		assertEquals(memberId, text(search, R.id.profile_barcode));
		AppRun.click(search, R.id.confirmprofile_confirm);
		Nav.settle(() -> search.isFinishing());
		back(main);
		MemberRun.membershipTab(main);
		((EditText) main.findViewById(R.id.otp_text_input)).setText(ServerRun.code(server, memberId));
		AppRun.click(main, R.id.otp_text_submit);
		Nav.settle(() -> main.findViewById(R.id.mSuccessTextView) != null);
		return main;
	}

	/** Types {@code key}, submits it, and returns the list once it shows. */
	static ListView search(GetBarCodeView search, String key) throws Exception {
		((EditText) search.findViewById(R.id.getbarcode_details)).setText(key);
		AppRun.click(search, R.id.getbarcode_submit);
		ListView rows = (ListView) search.findViewById(R.id.duplilcateList);
		Nav.settle(() -> rows.getVisibility() == View.VISIBLE || popup() != null);
		return rows;
	}

	/** Taps the row of the member {@code memberId}. */
	static void pick(ListView rows, String memberId) {
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			if (memberId.equals(((Member_Object) rows.getAdapter().getItem(i)).BARCODE))
				Nav.tapRow(rows, i);
	}

	/** The main screen shown again once the screen started over it has finished. */
	public static void back(Activity main) {
		ActivityController<?> controller = ReflectionHelpers.getField(Shadow.extract(main), "controller");
		controller.pause().stop().restart().start().resume();
		AppRun.idle();
	}

	/** The text of the message dialog on screen, or null. */
	static String popup() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.popup_text) == null)
			return null;
		return ((TextView) dialog.findViewById(R.id.popup_text)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
