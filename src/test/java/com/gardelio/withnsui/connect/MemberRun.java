package com.gardelio.withnsui.connect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelio.withnsui.AppRun;
import com.gardelio.withnsui.MainActivity;
import com.gardelio.withnsui.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the membership tests share: the Membership tab, the app's list and message dialogs, and a
 * device without network.
 */
public final class MemberRun {

	private MemberRun() {
	}

	/** The app's AsyncTasks run their work at once; their results still come through the main looper. */
	public static void tasksInline() {
		ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
	}

	public static void membershipTab(MainActivity main) {
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
		AppRun.idle();
	}

	/** Taps the row showing {@code value} in the latest dialog's list. */
	public static void pick(String value) {
		pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), value);
	}

	/** Taps the row showing {@code value} in the popup menu that {@code activity} opened last. */
	public static void pickFromPopup(Activity activity, String value) {
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
		pick(windows.get(windows.size() - 1), value);
	}

	private static void pick(View root, String value) {
		ListView list = find(root, ListView.class);
		assertNotNull("no list to pick from", list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (value.equals(list.getAdapter().getItem(i).toString())) {
				list.performItemClick(null, i, i);
				AppRun.idle();
				return;
			}
		}
		fail(value + " not offered");
	}

	/** The text of the latest generic_pop_ok dialog. */
	public static String popupText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.popup_text)).getText().toString();
	}

	public static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * WIFI and MOBILE both up or both down. The networks get their type names, which the app's
	 * checks read and Robolectric's default ones lack.
	 */
	public static void network(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = null;
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
					: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
			ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
			shadowOf(cm).setNetworkInfo(type, info);
			active = connected ? info : null;
		}
		shadowOf(cm).setActiveNetworkInfo(active);
	}

	public static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root))
			return type.cast(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
