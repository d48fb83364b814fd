/*
 * Drives Twitter sign-in from LoginActivity's source tiles through to the news feed, against a
 * StubServer started in setUp and stopped in tearDown. After the tile taps, the test takes the
 * ACTION_VIEW intent the app starts and requests its URL directly with redirects off. The 302
 * Location becomes a BROWSABLE callback intent, which must resolve to LoginActivity. A
 * LoginActivity built from that callback must store a token, mark source type 3 registered and get
 * the handle logged by the server. Saving then opens MainActivity, whose news holds two Twitter
 * items.
 */
package com.gardelio.withnsui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.GridView;

import com.gardelio.withnsui.model.Inc_Feed_Object;
import com.gardelio.withnsui.utils.Constants;
import com.gardelio.withnsui.utils.ReusableComponents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TwitterSignInTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = ServerRun.startOnNewProcess();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void twitterTileSignsInThroughTheBrowserAndItsTimelineComesWithTheNews() throws Exception {
		final LoginActivity login = AppRun.launch();
		GridView grid = AppRun.swipeToSourceTiles(login);
		Nav.tapSourceTile(grid, 2);
		Nav.tapSourceTile(grid, 4);
		Nav.tapRow(grid, 3);
		// The browser intent may not be started at once, so the test waits until a started
		// activity has been recorded before taking it.
		AppRun.until(() -> shadowOf(login).peekNextStartedActivity() != null, 10);

		Intent browser = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString(), browser.getDataString().startsWith(Constants.BASE_URL + "/twitter/oauth/authenticate?"));
		HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
		// Redirects are turned off so the 302 and its Location header, the callback address, can
		// be read instead of followed.
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")))
				.addCategory(Intent.CATEGORY_BROWSABLE);
		page.disconnect();
		// Resolving through the package manager checks that an installed intent filter accepts the
		// callback, as a real browser redirect needs.
		ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(callback, 0);
		assertNotNull("nothing takes " + callback.getData(), handler);
		assertEquals(LoginActivity.class.getName(), handler.activityInfo.name);
		LoginActivity back = Robolectric.buildActivity(LoginActivity.class, callback).setup().get();

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(back);
		// All three effects of the callback are awaited together: the stored token, the registered
		// flag of source type index 3 and the server's log entry.
		AppRun.until(() -> !prefs.getString(Constants.TWITTER_ACCESS_TOKEN, "null").equals("null")
				&& ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.getSourceType().get(3).IS_REGISTERED == 1
				&& server.log().contains("Social handle recorded: TWITTER campusvolunteer of Campus Volunteer"), 10);
		assertTrue(prefs.getString(Constants.TWITTER_ACCESS_TOKEN, "").startsWith("700000000000000001-"));
		GridView tiles = AppRun.swipeToSourceTiles(back);
		// Tile 3's checkbox must show the source registered when the tiles are shown again.
		assertTrue(((CheckBox) tiles.getChildAt(3).findViewById(R.id.login_list_item_layout_checkbox)).isChecked());

		back.findViewById(R.id.sdfsdfghh).performClick();
		MainActivity main = AppRun.follow(back, MainActivity.class);
		Nav.newsList(main, 11);
		// Counts feed items whose mSource equals Constants.SOURCE_TWITTER; exactly two are
		// expected in the complete list.
		int twitter = 0;
		for (Inc_Feed_Object item : ReusableComponents.getInstance().mCompleteINC_Feed_List)
			if (item.mSource.equals(Constants.SOURCE_TWITTER))
				twitter++;
		assertEquals(2, twitter);
	}
}
