/*
 * Pulls the news list to refresh it against the local server and checks what is stored and shown.
 * setUp starts the server, marks the social sources as followed with a saved Twitter token, and
 * stores one stale item. pullAndWait drives a touch gesture through pull(), then waits until the
 * spinner stops, the list reaches the expected count and the server's request log goes quiet. The
 * tests cover counts per source, newest-first order and handles, pulls with no network or no
 * server, publish times under a foreign locale and time zone, and a Facebook reply without its
 * post list.
 */
package com.gardelio.withnsui.update;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.gardelio.withnsui.AppRun;
import com.gardelio.withnsui.MainActivity;
import com.gardelio.withnsui.Nav;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.ServerRun;
import com.gardelio.withnsui.database.MembershipDatabasseAccessClass;
import com.gardelio.withnsui.model.DatabaseTableModel;
import com.gardelio.withnsui.model.Inc_Feed_Object;
import com.gardelio.withnsui.model.SourceType_Object;
import com.gardelio.withnsui.utils.Constants;
import com.gardelio.withnsui.utils.Facebook_FeedDownloader;
import com.gardelio.withnsui.utils.ReusableComponents;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewsRefreshTest {

	/**
	 * The server is read after each pull as well, because pullAndWait watches its request log.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = ServerRun.startOnNewProcess();
		followAllSources();
		// A stale item that must survive failed refreshes and remain the only one shown and
		// stored.
		Nav.storeNews(Nav.news(Constants.SOURCE_INC, 1400000000L, "Stale", null));
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void pullStoresEverySourceNewestFirstEachWithItsHandle() throws Exception {
		MainActivity main = AppRun.laterStart();
		ListView list = Nav.newsList(main, 1);
		// The counts per source add up to 3+2+2+2+2 = 11, the number the pull waits for.
		pullAndWait(main, 11);

		Map<String, Integer> stored = countBySource();
		assertEquals(3, (int) stored.get(Constants.SOURCE_INC));
		assertEquals(2, (int) stored.get(Constants.SOURCE_KHIDKEE));
		assertEquals(2, (int) stored.get(Constants.SOURCE_YOUTUBE));
		assertEquals(2, (int) stored.get(Constants.SOURCE_FACEBOOK));
		assertEquals(2, (int) stored.get(Constants.SOURCE_TWITTER));

		Map<String, String> handles = new HashMap<String, String>();
		handles.put(Constants.SOURCE_INC, Constants.HANDLE_SOURCE_INC);
		handles.put(Constants.SOURCE_KHIDKEE, Constants.HANDLE_SOURCE_KHIDKEE);
		handles.put(Constants.SOURCE_YOUTUBE, Constants.HANDLE_SOURCE_YOUTUBE);
		handles.put(Constants.SOURCE_FACEBOOK, Constants.HANDLE_SOURCE_FACEBOOK);
		handles.put(Constants.SOURCE_TWITTER, Constants.HANDLE_SOURCE_TWITTER);
		List<Inc_Feed_Object> shown = ReusableComponents.getInstance().mCompleteINC_Feed_List;
		// Rows start after the header views, so item i of the shared list is at adapter position
		// first + i; each item must be no newer than the one above it and show its source's
		// handle.
		int first = list.getHeaderViewsCount();
		for (int i = 0; i < shown.size(); i++) {
			if (i > 0)
				assertTrue("row " + i + " is newer than the one above it",
						Long.parseLong(shown.get(i - 1).mTimeStamp) >= Long.parseLong(shown.get(i).mTimeStamp));
			TextView handle = (TextView) list.getAdapter().getView(first + i, null, list).findViewById(R.id.feeds_handle);
			assertEquals(handles.get(shown.get(i).mSource), handle.getText().toString());
		}
		assertEquals("Membership forms are now open for the new session.", shown.get(0).mTitle);
		assertEquals("How to apply for membership", shown.get(10).mTitle);
	}

	@Test
	public void pullWithoutNetworkOrServerKeepsStoredNewsAndEndsTheSpinner() throws Exception {
		MainActivity main = AppRun.laterStart();
		Nav.newsList(main, 1);
		PullToRefreshListView view = pullView(main);

		// With no network the pull shows the no-network popup, and the spinner keeps going until
		// that popup is dismissed.
		AppRun.network(false);
		pull(view);
		assertEquals(AppRun.string(R.string.no_network), Nav.popupText());
		assertTrue(view.isRefreshing());
		ShadowDialog.getLatestDialog().findViewById(R.id.pop_up_ok).performClick();
		assertFalse(view.isRefreshing());

		AppRun.network(true);
		// With the network back but no server, the pull still ends, and only the stale item is
		// both shown and stored.
		server.stop();
		pullAndWait(main, 1);
		assertEquals("Stale", ReusableComponents.getInstance().mCompleteINC_Feed_List.get(0).mTitle);
		assertEquals(1, ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.getAllfeeds().size());
	}

	@Test
	public void pullOnADeviceInAnotherLanguageAndTimeZoneStoresTruePublishTimes() throws Exception {
		// The previous locale and zone are saved so that the finally block can restore them;
		// otherwise later tests in the same JVM would run under the German locale and the Kolkata
		// zone.
		Locale locale = Locale.getDefault();
		TimeZone zone = TimeZone.getDefault();
		Locale.setDefault(Locale.GERMANY);
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			MainActivity main = AppRun.laterStart();
			Nav.newsList(main, 1);
			pullAndWait(main, 11);
		} finally {
			Locale.setDefault(locale);
			TimeZone.setDefault(zone);
		}
		Map<String, String> times = new HashMap<String, String>();
		for (Inc_Feed_Object item : ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.getAllfeeds())
			times.put(item.mSource_id, item.mTimeStamp);
		// Stored times are epoch seconds keyed by source id, and they must match these values
		// whatever the device's zone or language.
		assertEquals("1489924800", times.get("b-201"));
		assertEquals("1489849200", times.get("vid-conv-01"));
	}

	@Test
	public void facebookReplyWithoutItsPostListEndsThatDownload() throws Exception {
		AppRun.laterStart();
		server.stop();
		// Takes over the server's port with a handler that answers every path with the two-byte
		// body {}.
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(Constants.BASE_URL).getPort()), 0);
		other.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("{}".getBytes("UTF-8"));
			exchange.close();
		});
		other.start();
		try {
			final boolean[] done = { false };
			// The download must still reach its completion callback; the one-element array holds
			// the flag because a lambda can only capture effectively final locals.
			new Facebook_FeedDownloader().callforTheFaceBookDataDownload(() -> done[0] = true);
			AppRun.until(() -> done[0], 10);
		} finally {
			// Stopped with no delay, which frees the port for the next test's server.
			other.stop(0);
		}
	}

	/** Pulls the list down and waits until the spinner stops with {@code count} news shown. */
	private void pullAndWait(MainActivity main, final int count) throws Exception {
		final PullToRefreshListView view = pullView(main);
		pull(view);
		// The adapter check keeps the wait from ending before the list has been rebuilt with an
		// adapter.
		AppRun.until(() -> !view.isRefreshing() && view.getRefreshableView().getAdapter() != null
				&& ReusableComponents.getInstance().mCompleteINC_Feed_List.size() == count, 10);
		// requests of the chain still under way end before the stored rows are read
		for (int quiet = 0, seen = -1; quiet < 3; quiet = server.log().size() == seen ? quiet + 1 : 0) {
			// seen starts at -1, so the first round never counts as quiet. After that, each 200 ms
			// round without a new logged request adds one, and any new request resets the count to
			// zero, so the loop ends after about 600 ms with no requests.
			seen = server.log().size();
			Thread.sleep(200);
			AppRun.idle();
		}
	}

	private static PullToRefreshListView pullView(MainActivity main) {
		return (PullToRefreshListView) Nav.shownPage(main).getView().findViewById(R.id.list);
	}

	/** A finger pulling the top of the list down and letting go. */
	private static void pull(PullToRefreshListView view) {
		long down = SystemClock.uptimeMillis();
		// Starts 10 px below the top at the horizontal middle and moves 60 px ten times, a 600 px
		// drag that the tests rely on to trigger a refresh on release.
		float x = view.getWidth() / 2f, y = 10;
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 0; i < 10; i++) {
			y += 60;
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * (i + 1), MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x, y, 0));
		// Idling runs the work posted by the release, including the start of the refresh.
		AppRun.idle();
	}

	private static Map<String, Integer> countBySource() {
		Map<String, Integer> count = new HashMap<String, Integer>();
		for (Inc_Feed_Object item : ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.getAllfeeds())
			count.put(item.mSource, count.containsKey(item.mSource) ? count.get(item.mSource) + 1 : 1);
		return count;
	}

	/**
	 * Follows YouTube, Twitter and Facebook as the channel selector stores them, with the Twitter
	 * access token that a sign-in leaves.
	 */
	private static void followAllSources() {
		// Uses its own database handle, opened and closed here, because the app has not been
		// started yet when setUp calls this.
		MembershipDatabasseAccessClass db = new MembershipDatabasseAccessClass(RuntimeEnvironment.getApplication(),
				DatabaseTableModel.DATABASE_NAME, DatabaseTableModel.VERSION_NO);
		db.open();
		List<SourceType_Object> sources = db.getSourceType();
		// The entries at indexes 2, 3 and 4 of the list returned by getSourceType are the ones
		// marked registered.
		for (int i = 2; i <= 4; i++) {
			sources.get(i).IS_REGISTERED = 1;
			db.updateSourceType(sources.get(i));
		}
		db.close();
		// commit writes the preferences synchronously, so they are in place before the app reads
		// them.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("TWITTER_LOGIN", "DONE")
				.putString(Constants.TWITTER_ACCESS_TOKEN, "700000000000000001-a1b2c3")
				.putString(Constants.TWITTER_ACCESS_TOKEN_SECRET, "d4e5f6").commit();
	}
}
