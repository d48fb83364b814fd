package com.gardelio.withnsui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelio.withnsui.database.MembershipDatabasseAccessClass;
import com.gardelio.withnsui.model.DatabaseTableModel;
import com.gardelio.withnsui.model.Inc_Feed_Object;
import com.gardelio.withnsui.update.HomeFragment;
import com.gardelio.withnsui.update.UpdateFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Moves through the main screen as a user would (tabs, drawer, list rows) and waits for the work
 * the screens hand to background tasks.
 */
public final class Nav {

	private Nav() {
	}

	/** Scrolls row {@code position} of a list into view if needed and taps it, as a finger would. */
	public static void tapRow(AdapterView<?> list, int position) {
		if (list.getChildAt(position - list.getFirstVisiblePosition()) == null) {
			list.setSelection(position);
			AppRun.idle();
		}
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull("row " + position + " is not on screen", row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		AppRun.idle();
	}

	/** Taps drawer entry {@code position} of the main screen and returns the screen it starts. */
	public static <T extends Activity> T drawer(MainActivity main, int position, Class<T> type) {
		tapRow((AdapterView<?>) main.findViewById(R.id.left_drawer), position);
		return AppRun.follow(main, type);
	}

	/** Taps the tab with the given title on the main screen and returns the fragment it shows. */
	public static Fragment tab(MainActivity main, String title) {
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			if (tab.getText().toString().equals(title)) {
				tab.performClick();
				AppRun.idle();
				return shownPage(main);
			}
		}
		throw new AssertionError("no tab " + title);
	}

	/** The page of the main screen's pager that the user sees now. */
	public static Fragment shownPage(MainActivity main) {
		HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		for (Fragment page : home.getChildFragmentManager().getFragments()) {
			if (page != null && page.getUserVisibleHint()) {
				return page;
			}
		}
		throw new AssertionError("no page shown");
	}

	/** Taps a group header of an expandable list. */
	public static void tapGroup(ExpandableListView list, int group) {
		tapRow(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)));
	}

	/** Checks that a web view shows the bundled page {@code asset}, and that the page is bundled. */
	public static void assertShowsAsset(WebView web, String asset) throws Exception {
		assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
		RuntimeEnvironment.getApplication().getAssets().open(asset).close();
	}

	/** Finds the first view of the given type under {@code root}, or null. */
	public static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A news item as the downloaders store it; {@code time} in unix seconds. */
	public static Inc_Feed_Object news(String source, long time, String title, String photoUrl) {
		Inc_Feed_Object item = new Inc_Feed_Object();
		item.mSource = source;
		item.mTimeStamp = String.valueOf(time);
		item.mTitle = title;
		item.mDescription = title + " text";
		item.mPhotoUrl = photoUrl;
		item.mComments = "image";
		item.mSource_id = "id-" + time;
		return item;
	}

	/** Stores news items in the app's database before a start, as an earlier download would have. */
	public static void storeNews(Inc_Feed_Object... items) {
		MembershipDatabasseAccessClass db = new MembershipDatabasseAccessClass(RuntimeEnvironment.getApplication(),
				DatabaseTableModel.DATABASE_NAME, DatabaseTableModel.VERSION_NO);
		db.open();
		db.insertToTimeStapTable(new ArrayList<Inc_Feed_Object>(Arrays.asList(items)));
		db.close();
	}

	/** The News tab's list once it shows {@code count} stored items (after its header row). */
	public static ListView newsList(MainActivity main, final int count) throws Exception {
		UpdateFragment news = (UpdateFragment) shownPage(main);
		final ListView list = ((PullToRefreshListView) news.getView().findViewById(R.id.list)).getRefreshableView();
		settle(() -> list.getAdapter() != null
				&& list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count);
		return list;
	}

	/** Runs the main thread until {@code done} holds; background tasks finish meanwhile. */
	public static void settle(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			AppRun.idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("screen did not settle");
	}
}
