/*
 * These tests drive the main screen after a first or later start. They check which tab pages
 * appear, which screen each drawer entry starts, and that back on the home screen closes the two
 * databases that ReusableComponents holds. The databases' private db fields are read by reflection
 * so their SQLiteDatabase objects can be checked directly. Each test starts from reset static
 * state.
 */
package com.gardelio.withnsui;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelio.withnsui.about.IncPartyFragment;
import com.gardelio.withnsui.about.thisapp.AboutThisApp;
import com.gardelio.withnsui.connect.JoinAsMemberView;
import com.gardelio.withnsui.connect.ProfileView;
import com.gardelio.withnsui.database.DatabaseAcessClass;
import com.gardelio.withnsui.database.metadata.DatabaseAcessClassMetaData;
import com.gardelio.withnsui.howtouse.HowToUseActivity;
import com.gardelio.withnsui.settings.SettingsView;
import com.gardelio.withnsui.update.UpdateFragment;
import com.gardelio.withnsui.utils.ReusableComponents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
	}

	@Test
	public void tabsShowNewsAboutAndMembership() {
		MainActivity main = AppRun.firstStart();
		// The first page shown after a start is the news page.
		assertTrue(Nav.shownPage(main) instanceof UpdateFragment);
		assertTrue(Nav.tab(main, "About") instanceof IncPartyFragment);
		assertTrue(Nav.tab(main, "Membership") instanceof JoinAsMemberView);
		assertTrue(Nav.tab(main, "News") instanceof UpdateFragment);
	}

	@Test
	public void drawerOpensFromActionBarAndEachEntryStartsItsScreen() {
		MainActivity main = AppRun.laterStart();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		AppRun.click(main, R.id.action_bar_layout_imageview_navgationIcon);
		// The drawer slides in as frames are drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Drawing into a 1x1 bitmap is enough to run a draw pass over the whole window.
		main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		AppRun.idle();
		assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.drawer)));

		ListView entries = (ListView) main.findViewById(R.id.left_drawer);
		String[] labels = {"Profile", "Settings", "App Help", "Membership FAQs", "About v3.0"};
		Class<?>[] screens = {ProfileView.class, SettingsView.class, HowToUseActivity.class,
				HowToUseActivity.class, AboutThisApp.class};
		// Help and FAQ both start HowToUseActivity, told apart only by the "type" extra; null
		// means the intent carries no such extra.
		String[] types = {null, null, "Help", "FAQ", null};
		// The count is checked first, so an extra or missing entry fails even when the labels it
		// has match.
		assertEquals(labels.length, entries.getCount());
		for (int i = 0; i < labels.length; i++) {
			TextView label = (TextView) entries.getChildAt(i).findViewById(R.id.menu_list_content_textview_content);
			assertEquals(labels[i], label.getText().toString());
			// getNextStartedActivity consumes the intent, so each pass of the loop sees only the
			// start caused by its own tap.
			Nav.tapRow(entries, i);
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals(types[i], started.getStringExtra("type"));
		}
	}

	@Test
	public void backOnHomeLeavesAppClosingDatabasesAndNextStartReopensThem() throws Exception {
		MainActivity main = AppRun.laterStart();
		ReusableComponents app = ReusableComponents.getInstance();
		// The handles are taken before back is pressed, because back sets both fields to null.
		SQLiteDatabase members = (SQLiteDatabase) field(DatabaseAcessClass.class, app.m_MembershipDatabasseAccessClass);
		SQLiteDatabase meta = (SQLiteDatabase) field(DatabaseAcessClassMetaData.class, app.m_MetaDataDatabasseAccessClass);

		main.onBackPressed();
		assertTrue(main.isFinishing());
		// The captured handles show the databases were closed, not just dropped.
		assertFalse(members.isOpen());
		assertFalse(meta.isOpen());
		assertNull(app.m_MembershipDatabasseAccessClass);
		assertNull(app.m_MetaDataDatabasseAccessClass);
		// Leaving goes to the home screen through an ACTION_MAIN intent with CATEGORY_HOME,
		// besides finishing the activity.
		Intent home = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

		// The process lives on: the next start from the launcher opens the main screen again.
		MainActivity again = AppRun.laterStart();
		assertFalse(again.isFinishing());
		// This is a new handle taken after the restart, not the closed one captured earlier.
		assertTrue(((SQLiteDatabase) field(DatabaseAcessClass.class, app.m_MembershipDatabasseAccessClass)).isOpen());
		assertNotNull(app.m_MetaDataDatabasseAccessClass);
		assertTrue(Nav.shownPage(again) instanceof UpdateFragment);
	}

	private static Object field(Class<?> type, Object owner) throws Exception {
		// getDeclaredField finds only fields declared on the class itself, so type must be the
		// class that declares db.
		Field db = type.getDeclaredField("db");
		db.setAccessible(true);
		return db.get(owner);
	}
}
