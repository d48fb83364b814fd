/*
 * Robolectric tests of the app's start, each beginning from AppRun.newProcess(). On a first start,
 * LoginActivity shows a four-page welcome pager whose save control stays GONE until the last page.
 * Tapping save then opens MainActivity and records FIRST_TIME_USER as DONE in the default
 * preferences. Another test recreates the activity through the ActivityController held by its
 * shadow and checks that the pager and save still work. The last test checks that a later start
 * lands on a MainActivity that is not finishing.
 */
package com.gardelio.withnsui;

import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
	}

	@Test
	public void firstStartShowsWelcomePagesThenSaveOpensMainScreen() {
		LoginActivity login = AppRun.launch();
		ViewPager pager = (ViewPager) login.findViewById(R.id.pager_1);
		assertEquals(4, pager.getAdapter().getCount());
		View save = login.findViewById(R.id.sdfsdfghh);
		assertEquals(View.GONE, save.getVisibility());
		// Index 3 is the last of the four pages; reaching it is what makes save visible.
		pager.setCurrentItem(3);
		AppRun.idle();
		assertEquals(View.VISIBLE, save.getVisibility());
		save.performClick();
		assertTrue(login.isFinishing());
		AppRun.follow(login, MainActivity.class);
		// The default "null" tells a missing key apart from the stored DONE.
		assertEquals("DONE", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString("FIRST_TIME_USER", "null"));
	}

	@Test
	public void welcomePagesComeBackAfterRotationAndSaveStillOpensMainScreen() {
		// AppRun.launch returns only the activity, so its controller is read from the shadow's
		// "controller" field to call recreate.
		ActivityController<LoginActivity> controller = ReflectionHelpers.getField(Shadow.extract(AppRun.launch()), "controller");
		controller.recreate();
		AppRun.idle();
		// After recreate the controller holds a new activity instance, so the old reference must
		// not be used from here on.
		LoginActivity login = controller.get();
		assertEquals(4, ((ViewPager) login.findViewById(R.id.pager_1)).getAdapter().getCount());
		AppRun.swipeToSourceTiles(login);
		login.findViewById(R.id.sdfsdfghh).performClick();
		AppRun.follow(login, MainActivity.class);
	}

	@Test
	public void laterStartOpensMainScreen() {
		MainActivity main = AppRun.laterStart();
		assertFalse(main.isFinishing());
	}
}
