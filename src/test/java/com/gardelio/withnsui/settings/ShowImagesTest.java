/*
 * Checks that turning off the show-images switch in settings survives a new process and hides
 * images in both the news list and the details screen. setUp stores one news item that has a
 * picture URL, so its row has an image frame to show or hide. The helpers rebuild the first news
 * row from the adapter and find the switch in the third settings row.
 */
package com.gardelio.withnsui.settings;

import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.gardelio.withnsui.AppRun;
import com.gardelio.withnsui.MainActivity;
import com.gardelio.withnsui.Nav;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.update.DetailsScreenView;
import com.gardelio.withnsui.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShowImagesTest {

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		Nav.storeNews(Nav.news(Constants.SOURCE_INC, 1600000000L, "Pictured", "http://127.0.0.1:9/p.png"));
	}

	@Test
	public void showImagesTurnedOffStaysOffAtTheNextStartAndHidesNewsImages() throws Exception {
		MainActivity main = AppRun.laterStart();
		assertEquals(View.VISIBLE, imageFrameOfFirstRow(main));
		ToggleButton showImages = showImagesToggle(Nav.drawer(main, 1, SettingsView.class));
		assertTrue(showImages.isChecked());
		// The switch must save its state, because the later checks run in a new process.
		showImages.performClick();
		assertFalse(showImages.isChecked());

		AppRun.newProcess();
		main = AppRun.laterStart();
		assertEquals(View.GONE, imageFrameOfFirstRow(main));
		ListView news = Nav.newsList(main, 1);
		// Taps the first news row below the list's header views.
		Nav.tapRow(news, news.getHeaderViewsCount());
		DetailsScreenView details = AppRun.follow(main, DetailsScreenView.class);
		assertEquals(View.GONE, details.findViewById(R.id.details_image_layout).getVisibility());
		assertFalse(showImagesToggle(Nav.drawer(main, 1, SettingsView.class)).isChecked());
	}

	/**
	 * Returns the visibility of the image frame in the first news row, built fresh from the
	 * adapter rather than read from the screen.
	 */
	private static int imageFrameOfFirstRow(MainActivity main) throws Exception {
		ListView list = Nav.newsList(main, 1);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		return row.findViewById(R.id.feeds_image_layout).getVisibility();
	}

	/**
	 * getChildAt counts only the rows currently laid out, so the third settings row must be on
	 * screen.
	 */
	private static ToggleButton showImagesToggle(SettingsView settings) {
		ListView rows = (ListView) settings.findViewById(R.id.settings_list);
		return (ToggleButton) rows.getChildAt(2).findViewById(R.id.switch_toggle);
	}
}
