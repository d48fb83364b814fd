package com.gardelio.withnsui;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelio.withnsui.database.MembershipDatabasseAccessClass;
import com.gardelio.withnsui.model.DatabaseTableModel;
import com.gardelio.withnsui.model.Inc_Feed_Object;
import com.gardelio.withnsui.update.HomeFragment;
import com.gardelio.withnsui.update.UpdateFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Moves through the screens as a user would (tabs, drawer, list rows, dialogs and popup menus) and
 * reads what they show.
 */
public final class Nav {

	private Nav() {
	}

	/** Scrolls row {@code position} of a list into view if needed and taps it, as a finger would. */
	public static void tapRow(AdapterView<?> list, int position) {
		// Child index is position minus the first visible position; a row that is off screen has
		// no child.
		if (list.getChildAt(position - list.getFirstVisiblePosition()) == null) {
			list.setSelection(position);
			AppRun.idle();
		}
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull("row " + position + " is not on screen", row);
		// Calls the list's item-click listener the way a real tap does.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		AppRun.idle();
	}

	/** Taps a news source tile of the welcome pages and waits until its choice is stored and the progress dialog is gone. */
	public static void tapSourceTile(GridView tiles, int position) throws Exception {
		tapRow(tiles, position);
		// Waits at most 10 s and passes at once when no dialog is shown. Only the latest dialog is
		// checked.
		AppRun.until(() -> !dialogShown(), 10);
	}

	/** Taps drawer entry {@code position} of the main screen and returns the screen it starts. */
	public static <T extends Activity> T drawer(MainActivity main, int position, Class<T> type) {
		tapRow((AdapterView<?>) main.findViewById(R.id.left_drawer), position);
		return AppRun.follow(main, type);
	}

	/** Taps the tab with the given title on the main screen and returns the fragment it shows. */
	public static Fragment tab(MainActivity main, String title) {
		// The indicator's only child is the row of tab views.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			// The title must match the adapter's page title exactly.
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
		// getFragments may hold null entries, which are skipped.
		for (Fragment page : home.getChildFragmentManager().getFragments()) {
			if (page != null && page.getUserVisibleHint()) {
				return page;
			}
		}
		throw new AssertionError("no page shown");
	}

	/** Taps a group header of an expandable list. */
	public static void tapGroup(ExpandableListView list, int group) {
		// Turns the group into a flat row position, since the children of expanded groups shift
		// the rows.
		tapRow(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)));
	}

	/** The main screen shown again once the screen started over it has finished. */
	public static void back(Activity main) {
		// Reads Robolectric's private controller field. It then replays pause through resume, as
		// when the screen on top closes.
		ActivityController<?> controller = ReflectionHelpers.getField(Shadow.extract(main), "controller");
		controller.pause().stop().restart().start().resume();
		AppRun.idle();
	}

	/** Checks that a web view shows the bundled page {@code asset}, and that the page is bundled. */
	public static void assertShowsAsset(WebView web, String asset) throws Exception {
		assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
		// open throws if the asset is missing, which fails the test.
		RuntimeEnvironment.getApplication().getAssets().open(asset).close();
	}

	/** Finds the first view of the given type under {@code root}, or null. */
	public static <T extends View> T find(View root, Class<T> type) {
		// Depth first, in child order; root itself counts.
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

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	public static boolean dialogShown() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing();
	}

	/** The text of the generic_pop_ok message dialog on screen, or null. */
	public static String popupText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a dialog holding popup_text counts, so other dialogs give null.
		if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.popup_text) == null)
			return null;
		return ((TextView) dialog.findViewById(R.id.popup_text)).getText().toString();
	}

	/** Taps the row showing {@code value} in the latest dialog's list. */
	public static void pick(String value) {
		pick(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class), value);
	}

	/** Taps the row showing {@code value} in the popup menu that {@code activity} opened last. */
	public static void pickFromPopup(Activity activity, String value) {
		pick(popupMenu(activity), value);
	}

	/** The list of the popup menu that {@code activity} opened last. */
	public static ListView popupMenu(Activity activity) {
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
		// The view added last is the popup on top.
		return find(windows.get(windows.size() - 1), ListView.class);
	}

	private static void pick(ListView list, String value) {
		assertNotNull("no list to pick from", list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Matched on toString of the adapter items, which for string lists is the shown text.
			if (value.equals(list.getAdapter().getItem(i).toString())) {
				// No row view is passed, and the position doubles as the id.
				list.performItemClick(null, i, i);
				AppRun.idle();
				return;
			}
		}
		fail(value + " not offered");
	}

	/** A news item as the downloaders store it; {@code time} in unix seconds. */
	public static Inc_Feed_Object news(String source, long time, String title, String photoUrl) {
		Inc_Feed_Object item = new Inc_Feed_Object();
		item.mSource = source;
		// Decimal text; 1500000000 becomes "1500000000".
		item.mTimeStamp = String.valueOf(time);
		item.mTitle = title;
		item.mDescription = title + " text";
		item.mPhotoUrl = photoUrl;
		item.mComments = "image";
		// The id is derived from time, so two items with the same time share an id.
		item.mSource_id = "id-" + time;
		return item;
	}

	/** Stores news items in the app's database before a start, as an earlier download would have. */
	public static void storeNews(Inc_Feed_Object... items) {
		// Opens its own connection to the app's database file and closes it before the app starts.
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
		AppRun.until(() -> list.getAdapter() != null
				&& list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count, 10);
		return list;
	}
}
