package com.gardelio.withnsui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.gardelio.withnsui.model.MyVolley;
import com.gardelio.withnsui.utils.ReusableComponents;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a person would: from the launcher, through the screens each start leads to.
 * Static state that a real process would lose between runs is cleared first. Also the device the
 * app runs on (network, background tasks) and the waits for the work it does meanwhile.
 */
public final class AppRun {

	private AppRun() {
	}

	/** Clears what one process keeps in statics, as a new process would have it. */
	public static void newProcess() throws Exception {
		// Each line puts back a static that the app keeps across tests run in the same JVM.
		ReusableComponents app = ReusableComponents.getInstance();
		app.m_MembershipDatabasseAccessClass = null;
		app.m_MetaDataDatabasseAccessClass = null;
		app.mCompleteINC_Feed_List.clear();
		app.gIsRichMediaAllowed = true;
		app.FragmentPositionInHomeFragmnet = 0;
		LoginActivity.mFragment_count = 0;
		setStatic(LoginActivity.class, "mCurrentPosit", 0);
		// Private statics are reached by reflection, so renaming the field makes this throw
		// NoSuchFieldException.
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
		// setup() takes the activity through create, start, resume and onto the screen.
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/** A first start: the welcome pages swiped to the last one, then Save; returns the main screen. */
	public static MainActivity firstStart() {
		LoginActivity login = launch();
		swipeToSourceTiles(login);
		// Pressing Save starts MainActivity, which follow then builds.
		login.findViewById(R.id.sdfsdfghh).performClick();
		return follow(login, MainActivity.class);
	}

	/** Swipes the welcome pages to the last one, where the news sources are chosen; returns its grid of tiles. */
	public static GridView swipeToSourceTiles(LoginActivity login) {
		ViewPager pager = (ViewPager) login.findViewById(R.id.pager_1);
		// Jumps straight to the last page. idle lets that page's fragment build its grid.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		idle();
		return (GridView) login.findViewById(R.id.login_activity_main_gridView);
	}

	/** A later start, once Save has been pressed on an earlier one; returns the main screen. */
	public static MainActivity laterStart() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("FIRST_TIME_USER", "DONE").commit();
		return follow(launch(), MainActivity.class);
	}

	/** Builds the activity that {@code from} started last, checking that it is of the given class. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the intent, so each start can be followed only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		// Built from the started intent, so its extras reach the new activity.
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

	/** Types {@code text} into the field {@code id} of {@code screen}, replacing what it held. */
	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	public static void idle() {
		// Runs only the main-thread work that is already due; delayed posts stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main thread until {@code condition} holds, for {@code seconds} at most; the server,
	 * background tasks and timers work meanwhile.
	 */
	public static void until(Callable<Boolean> condition, int seconds) throws Exception {
		// This is a wall-clock deadline. The 10 ms sleep lets other threads move on, and the
		// condition is checked after each idle so it sees their posted results.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("not reached in " + seconds + " s");
	}

	/** The app's AsyncTasks run their work at once; their results still come through the main looper. */
	public static void tasksInline() {
		// Applies to every AsyncTask executed after this call in the test.
		ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
	}

	/**
	 * WIFI and MOBILE both up or both down. The networks get their type names, which the app's
	 * checks read and Robolectric's default ones lack.
	 */
	public static void network(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = null;
		// MOBILE comes first and WIFI last, so when connected the active network is WIFI;
		// otherwise it is null.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
					: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
			ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
			shadowOf(cm).setNetworkInfo(type, info);
			active = connected ? info : null;
		}
		shadowOf(cm).setActiveNetworkInfo(active);
	}

	public static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
