package com.gardelio.withnsui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.gardelio.withnsui.model.MyVolley;
import com.gardelio.withnsui.utils.ReusableComponents;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a person would: from the launcher, through the screens each start leads to.
 * Static state that a real process would lose between runs is cleared first.
 */
public final class AppRun {

	private AppRun() {
	}

	/** Clears what one process keeps in statics, as a new process would have it. */
	public static void newProcess() throws Exception {
		ReusableComponents app = ReusableComponents.getInstance();
		app.m_MembershipDatabasseAccessClass = null;
		app.m_MetaDataDatabasseAccessClass = null;
		app.mCompleteINC_Feed_List.clear();
		app.gIsRichMediaAllowed = true;
		app.FragmentPositionInHomeFragmnet = 0;
		LoginActivity.mFragment_count = 0;
		setStatic(LoginActivity.class, "mCurrentPosit", 0);
		setStatic(MyVolley.class, "mRequestQueue", null);
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Starts the app from the launcher. */
	public static LoginActivity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), LoginActivity.class);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/** A first start: the welcome pages swiped to the last one, then Save; returns the main screen. */
	public static MainActivity firstStart() {
		LoginActivity login = launch();
		ViewPager pager = (ViewPager) login.findViewById(R.id.pager_1);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		idle();
		login.findViewById(R.id.sdfsdfghh).performClick();
		return follow(login, MainActivity.class);
	}

	/** A later start, once Save has been pressed on an earlier one; returns the main screen. */
	public static MainActivity laterStart() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("FIRST_TIME_USER", "DONE").commit();
		return follow(launch(), MainActivity.class);
	}

	/** Builds the activity that {@code from} started last, checking that it is of the given class. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, next).setup().get();
		idle();
		return activity;
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		view.performClick();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
