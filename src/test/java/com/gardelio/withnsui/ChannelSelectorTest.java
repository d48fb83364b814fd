/*
 * Each test resets static state, drives the tiles of the last welcome page through Nav, and checks
 * them with assertTiles. assertTiles compares each tile's checkbox with the IS_REGISTERED value
 * that getSourceType returns at the same index, so the screen and the stored choice must agree.
 * Tile positions 0 to 4 follow the order of the getSourceType rows.
 */
package com.gardelio.withnsui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.gardelio.withnsui.settings.SettingsView;
import com.gardelio.withnsui.utils.ReusableComponents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelSelectorTest {

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
	}

	@Test
	public void firstStartFollowsAndUnfollowsSourcesWithoutSignIn() throws Exception {
		GridView grid = AppRun.swipeToSourceTiles(AppRun.launch());
		// On a first start, tiles 0 and 1 are registered and tiles 2 to 4 are not.
		assertTiles(grid, 1, 1, 0, 0, 0);

		Nav.tapSourceTile(grid, 0);
		Nav.tapSourceTile(grid, 2);
		Nav.tapSourceTile(grid, 4);
		assertTiles(grid, 1, 1, 1, 0, 1);
		// A second tap on the same tile undoes the first one, both on screen and in storage.
		Nav.tapSourceTile(grid, 4);
		assertTiles(grid, 1, 1, 1, 0, 0);
	}

	@Test
	public void manageNewsInSettingsShowsStoredChoicesOnOnePageAndSaveCloses() throws Exception {
		LoginActivity login = AppRun.launch();
		Nav.tapSourceTile(AppRun.swipeToSourceTiles(login), 2);
		login.findViewById(R.id.sdfsdfghh).performClick();
		AppRun.follow(login, MainActivity.class);

		// Resets the statics so that laterStart acts like a new launch, while the stored choice
		// for tile 2 remains.
		AppRun.newProcess();
		SettingsView settings = Nav.drawer(AppRun.laterStart(), 1, SettingsView.class);
		Nav.tapRow((ListView) settings.findViewById(R.id.settings_list), 0);
		LoginActivity manage = AppRun.follow(settings, LoginActivity.class);
		// Opened from settings, the screen has only the tiles page, not the welcome pages.
		assertEquals(1, ((ViewPager) manage.findViewById(R.id.pager_1)).getAdapter().getCount());
		View save = manage.findViewById(R.id.sdfsdfghh);
		assertEquals(View.VISIBLE, save.getVisibility());
		GridView grid = (GridView) manage.findViewById(R.id.login_activity_main_gridView);
		assertTiles(grid, 1, 1, 1, 0, 0);
		Nav.tapSourceTile(grid, 2);
		assertTiles(grid, 1, 1, 0, 0, 0);

		save.performClick();
		assertTrue(manage.isFinishing());
		// Save here finishes the screen without starting the main screen again.
		assertNull(shadowOf(manage).getNextStartedActivity());
	}

	@Test
	public void googleSignInCallbacksReachTheTilesAndKeepTheUsersChoice() throws Exception {
		LoginActivity login = AppRun.launch();
		GridView grid = AppRun.swipeToSourceTiles(login);
		// The sign-in screen the activity started is cancelled; the paged-away welcome pages are gone.
		ListAdapter tiles = grid.getAdapter();
		login.onActivityResult(0, Activity.RESULT_CANCELED, null);
		AppRun.idle();
		// A new adapter shows that the cancelled result rebuilt the grid.
		assertNotSame(tiles, grid.getAdapter());
		assertTiles(grid, 1, 1, 0, 0, 0);

		// Google on, then off again; on return Play services reports the client connected.
		Nav.tapSourceTile(grid, 2);
		Nav.tapSourceTile(grid, 2);
		Nav.back(login);
		// onConnected is delivered to every ChannelSelectorFragment page; tile 2, turned on and
		// then off, must still be off afterwards.
		for (Fragment page : login.getSupportFragmentManager().getFragments())
			if (page instanceof ChannelSelectorFragment)
				((ChannelSelectorFragment) page).onConnected(null);
		assertTiles(grid, 1, 1, 0, 0, 0);
	}

	@Test
	public void twitterTileWithServerUnreachableClosesProgressAndSaysSo() throws Exception {
		GridView grid = AppRun.swipeToSourceTiles(AppRun.launch());
		// Tile 3 must show the toast and stay unregistered, as the next assertion checks.
		Nav.tapSourceTile(grid, 3);
		assertEquals("Enable internet connection.", ShadowToast.getTextOfLatestToast());
		assertTiles(grid, 1, 1, 0, 0, 0);
	}

	/** Checks each tile's checkbox and the stored IS_REGISTERED of its source. */
	private static void assertTiles(GridView grid, int... registered) {
		// Runs pending main-thread work first, so the results of earlier taps reach the grid
		// before it is read.
		AppRun.idle();
		assertEquals(registered.length, grid.getCount());
		for (int i = 0; i < registered.length; i++) {
			// getChildAt(i) equals position i only while the grid shows its rows from position 0.
			CheckBox box = (CheckBox) grid.getChildAt(i).findViewById(R.id.login_list_item_layout_checkbox);
			assertEquals("tile " + i, registered[i] == 1, box.isChecked());
			assertEquals("source " + i, registered[i], ReusableComponents.getInstance().m_MembershipDatabasseAccessClass
					.getSourceType().get(i).IS_REGISTERED);
		}
	}
}
