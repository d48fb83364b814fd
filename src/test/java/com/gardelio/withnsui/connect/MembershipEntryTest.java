/*
 * Covers "Already a member" checks made before any server request, and the profile screen of
 * someone not yet a member; setUp starts no server.
 */
package com.gardelio.withnsui.connect;

import android.view.View;
import android.widget.ListView;

import com.gardelio.withnsui.AppRun;
import com.gardelio.withnsui.MainActivity;
import com.gardelio.withnsui.Nav;
import com.gardelio.withnsui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** "Already a member" before it asks the server, and the profile screen of someone not yet a member. */
@RunWith(RobolectricTestRunner.class)
public class MembershipEntryTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		AppRun.tasksInline();
		main = AppRun.laterStart();
	}

	@Test
	public void alreadyMemberSearchNeedsAnIdAndTheNetwork() {
		GetBarCodeView search = MemberRun.openMemberSearch(main);
		AppRun.network(true);
		AppRun.click(search, R.id.getbarcode_submit);
		// With the network on and no id typed, the id check answers first.
		assertEquals(AppRun.string(R.string.enter_barcode), Nav.popupText());

		AppRun.type(search, R.id.getbarcode_details, "KL0012345");
		AppRun.network(false);
		AppRun.click(search, R.id.getbarcode_submit);
		// Once an id is typed, the network check stops the search with no_network.
		assertEquals(AppRun.string(R.string.no_network), Nav.popupText());
	}

	@Test
	public void profileBeforeMembershipSaysDetailsAreUnavailable() {
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		// Drawer row 0 opens the profile.
		drawer.performItemClick(null, 0, 0);
		ProfileView profile = AppRun.follow(main, ProfileView.class);
		assertEquals("Profile Details Unavailable", Nav.text(profile, R.id.profile_view_name));
		for (int row : new int[] { R.id.profile_view_tableRow3, R.id.profile_view_tableRow4, R.id.profile_view_tableRow5,
				R.id.profile_view_tableRow6, R.id.textView_MemberId }) {
			// Each member-only row and the member id are GONE, not just invisible.
			assertEquals(View.GONE, profile.findViewById(row).getVisibility());
		}
	}
}
