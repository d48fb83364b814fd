/*
 * Tests the settings screen that updates the state, district and college lists from a change log
 * held by the test server. open() goes from the main screen through the drawer and settings to the
 * refresh screen. update() presses the button beside the state list and then idles. Each test
 * ticks states and applies them, then reads the metadata database and the META_DATA_SYNC_TIME
 * preference to see which changes landed and whether the screen closed.
 */
package com.gardelio.withnsui.refresh;

import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelio.withnsui.AppRun;
import com.gardelio.withnsui.MainActivity;
import com.gardelio.withnsui.Nav;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.ServerRun;
import com.gardelio.withnsui.database.metadata.MetaDataDatabasseAccessClass;
import com.gardelio.withnsui.model.KeyValuePairClass;
import com.gardelio.withnsui.settings.SettingsView;
import com.gardelio.withnsui.utils.ReusableComponents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Settings, "Update State/District/Colleges": the changes the server holds are applied to the lists. */
@RunWith(RobolectricTestRunner.class)
public class RefreshTest {

	/**
	 * One test restarts the server with a different change log, so tearDown stops whichever
	 * instance is current at that point.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = ServerRun.startOnNewProcessWithTasksInline();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void allStatesTickedApplyTheServersChangesAndMoveTheSyncTime() throws Exception {
		RefreshView refresh = open();
		ListView states = (ListView) refresh.findViewById(R.id.refresh_list_view);
		// Seven states are listed; pressing update with none of them ticked only raises a toast.
		assertEquals(7, states.getAdapter().getCount());
		update(refresh);
		assertEquals("Select State to proceed", ShadowToast.getTextOfLatestToast());

		// Tapping row 0 selects every state; the changes for DL, KA, UP and GJ that follow are all
		// applied.
		Nav.tapRow(states, 0);
		// The stored sync time must fall between this moment and the check below, so it is written
		// in milliseconds while the update runs.
		long before = System.currentTimeMillis();
		update(refresh);
		AppRun.until(() -> Nav.popupText() != null, 10);
		assertEquals("District/College list updated successfully", Nav.popupText());

		MetaDataDatabasseAccessClass meta = ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass;
		assertEquals("East Delhi", meta.getDistrictName("DL", "019"));
		assertEquals("Eastern Arts College", meta.getCollegeName("DL", "019", "0037"));
		assertEquals("Bluebell Arts and Science College", meta.getCollegeName("KA", "006", "0012"));
		// UP college 0036, which the other test sees before any change, is gone while 0035 stays,
		// so deletes are applied along with inserts and renames.
		assertNull(meta.getCollegeName("UP", "018", "0036"));
		assertEquals("Palm Grove Science College", meta.getCollegeName("UP", "018", "0035"));
		// Gujarat must arrive as a new state with GJ as its key, together with its own college.
		boolean gujarat = false;
		for (KeyValuePairClass state : meta.getState())
			gujarat |= state.key.equals("GJ") && state.value.equals("Gujarat");
		assertTrue(gujarat);
		assertEquals("Riverfront College of Design", meta.getCollegeName("GJ", "020", "0038"));
		long synced = Long.parseLong(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("META_DATA_SYNC_TIME", "0"));
		assertTrue(synced >= before && synced <= System.currentTimeMillis());

		// Dismissing the success popup closes the refresh screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.pop_up_ok).performClick();
		assertTrue(refresh.isFinishing());
	}

	@Test
	public void oneStateTickedGetsOnlyThatStatesChanges() throws Exception {
		RefreshView refresh = open();
		ListView states = (ListView) refresh.findViewById(R.id.refresh_list_view);
		// Row 2 is Karnataka; ticking only that row applies the KA change, while the DL district
		// stays missing and the UP college that the first test sees deleted stays in place.
		TextView second = (TextView) states.getAdapter().getView(2, null, states).findViewById(R.id.refresh_list_content_textView);
		assertEquals("Karnataka", second.getText().toString());
		Nav.tapRow(states, 2);
		update(refresh);
		AppRun.until(() -> Nav.popupText() != null, 10);
		MetaDataDatabasseAccessClass meta = ReusableComponents.getInstance().m_MetaDataDatabasseAccessClass;
		assertEquals("Bluebell Arts and Science College", meta.getCollegeName("KA", "006", "0012"));
		assertNull(meta.getDistrictName("DL", "019"));
		assertEquals("Seabreeze Commerce College", meta.getCollegeName("UP", "018", "0036"));
	}

	@Test
	public void aChangeThatCannotBeAppliedOrNoServerIsReportedAndTheScreenStays() throws Exception {
		// The server's change names a column the app's college list does not have
		server = ServerRun.restart(server, "master_log.json", "[{\"time\": 1490000000000, \"state\": \"KA\", "
				+ "\"table\": \"TBL_COLLEGE_NSUI\", \"operation\": \"UPDATE\", \"row_id\": \"12\", "
				+ "\"new\": {\"COLLEGE_TYPE\": \"Arts\"}}]");
		RefreshView refresh = open();
		Nav.tapRow((ListView) refresh.findViewById(R.id.refresh_list_view), 0);
		// Both rounds must show the same failure popup, leave the sync time unset and keep the
		// screen open after OK; stopping the server at the end of the first round sets up the
		// second round.
		for (int attempt = 0; attempt < 2; attempt++) {
			update(refresh);
			AppRun.until(() -> Nav.popupText() != null, 10);
			assertEquals("District/College list could not be updated", Nav.popupText());
			// The default "null" tells an unset preference apart from any time that was actually
			// written.
			assertEquals("null", PreferenceManager.getDefaultSharedPreferences(refresh).getString("META_DATA_SYNC_TIME", "null"));
			ShadowDialog.getLatestDialog().findViewById(R.id.pop_up_ok).performClick();
			assertFalse(refresh.isFinishing());
			// Then the server cannot be reached
			server.stop();
		}
	}

	/**
	 * Opens the drawer's second entry as settings, then its second row as the refresh screen.
	 */
	private static RefreshView open() {
		MainActivity main = AppRun.laterStart();
		SettingsView settings = Nav.drawer(main, 1, SettingsView.class);
		Nav.tapRow((ListView) settings.findViewById(R.id.settings_list), 1);
		return AppRun.follow(settings, RefreshView.class);
	}

	/**
	 * The update button is taken as the second child of the list's parent, so this depends on that
	 * layout order; idling lets the click's work finish before results are read.
	 */
	private static void update(RefreshView refresh) {
		ViewGroup screen = (ViewGroup) refresh.findViewById(R.id.refresh_list_view).getParent();
		((Button) screen.getChildAt(1)).performClick();
		AppRun.idle();
	}
}
