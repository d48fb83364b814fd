/*
 * Checks how stored news appear with nothing downloaded: the list order, the details screen each
 * row opens, and the share and download items of the full-image screen. setUp stores three items
 * with different times and sources. Each test starts the app on these items and follows the
 * activities that its taps start. choose() opens the full image's action bar menu and taps an item
 * by its id.
 */
package com.gardelio.withnsui.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.gardelio.withnsui.AppRun;
import com.gardelio.withnsui.MainActivity;
import com.gardelio.withnsui.Nav;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.model.Inc_Feed_Object;
import com.gardelio.withnsui.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/**
	 * The newest item's picture URL, expected both as the shared text and as the download's URI.
	 */
	private static final String PHOTO = "http://127.0.0.1:9/newest.png";

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		Nav.storeNews(Nav.news(Constants.SOURCE_INC, 1500000000L, "Older", null),
				Nav.news(Constants.SOURCE_INC, 1600000000L, "Newest", PHOTO),
				Nav.news(Constants.SOURCE_KHIDKEE, 1550000000L, "Middle", null));
	}

	@Test
	public void storedNewsShowNewestFirstWithoutDownloadAndRowOpensItsDetails() throws Exception {
		MainActivity main = AppRun.laterStart();
		ListView list = Nav.newsList(main, 3);
		// Opening the stored list shows no dialog.
		assertNull(ShadowDialog.getLatestDialog());
		int first = list.getHeaderViewsCount();
		// The items were stored at 1600000000, 1550000000 and 1500000000, so newest first gives
		// this order whatever their source.
		String[] titles = {"Newest", "Middle", "Older"};
		for (int i = 0; i < titles.length; i++) {
			View row = list.getAdapter().getView(first + i, null, list);
			assertEquals(titles[i], Nav.text(row, R.id.feeds_title));
		}

		// Row first + 1 is the middle item, from the KHIDKEE source, so its details carry that
		// source's header.
		Nav.tapRow(list, first + 1);
		DetailsScreenView details = AppRun.follow(main, DetailsScreenView.class);
		assertEquals("Middle text", Nav.text(details, R.id.details_text));
		assertEquals(Constants.HEADER_SOURCE_KHIDKEE, Nav.text(details, R.id.details_feeds_header));
	}

	@Test
	public void fullImageFromDetailsSharesAndDownloadsItsUrl() throws Exception {
		MainActivity main = AppRun.laterStart();
		ListView list = Nav.newsList(main, 3);
		Nav.tapRow(list, list.getHeaderViewsCount());
		DetailsScreenView details = AppRun.follow(main, DetailsScreenView.class);
		assertEquals("Newest text", Nav.text(details, R.id.details_text));
		// Tapping the image area in the newest item's details opens the full image.
		AppRun.click(details, R.id.details_image_layout);
		CompletImageView image = AppRun.follow(details, CompletImageView.class);

		choose(image, R.id.share_this);
		Intent share = shadowOf(image).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(PHOTO, share.getStringExtra(Intent.EXTRA_TEXT));

		choose(image, R.id.download_this);
		// The download request must carry the photo URL and a destination path that contains a
		// folder named after the app.
		DownloadManager downloads = (DownloadManager) image.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
		assertEquals(PHOTO, request.getUri().toString());
		assertTrue(request.getDestination().getPath().contains("/" + image.getString(R.string.app_name) + "/"));
	}

	@Test
	public void detailsOpenForNewsWithoutDescriptionOrPicture() throws Exception {
		Inc_Feed_Object blog = Nav.news(Constants.SOURCE_KHIDKEE, 1700000000L, "Blog", "");
		Inc_Feed_Object video = Nav.news(Constants.SOURCE_YOUTUBE, 1650000000L, "Video", null);
		// Neither new item has a description; the blog's picture URL is empty and the video's is
		// null, and only the blog's image area is checked to be hidden.
		blog.mDescription = video.mDescription = null;
		Nav.storeNews(blog, video);
		MainActivity main = AppRun.laterStart();
		// Both new items are newer than the three from setUp, so they fill the first two rows,
		// with the blog before the video.
		ListView list = Nav.newsList(main, 5);
		String[] headers = {Constants.HEADER_SOURCE_KHIDKEE, Constants.HEADER_SOURCE_YOUTUBE};
		for (int i = 0; i < headers.length; i++) {
			Nav.tapRow(list, list.getHeaderViewsCount() + i);
			DetailsScreenView details = AppRun.follow(main, DetailsScreenView.class);
			// A null description is shown as empty text.
			assertEquals("", Nav.text(details, R.id.details_text));
			assertEquals(headers[i], Nav.text(details, R.id.details_feeds_header));
			if (i == 0)
				assertEquals(View.GONE, details.findViewById(R.id.details_image_layout).getVisibility());
		}
	}

	/** Opens the full image's menu from its action bar icon and picks the item {@code id}. */
	private static void choose(CompletImageView image, int id) {
		// Taps the first menu row whose MenuItem id matches; if no row matches, the test fails.
		AppRun.click(image, R.id.action_bar_layout2_imageview_menu);
		ListView menu = Nav.popupMenu(image);
		for (int i = 0; i < menu.getCount(); i++) {
			if (((MenuItem) menu.getItemAtPosition(i)).getItemId() == id) {
				Nav.tapRow(menu, i);
				return;
			}
		}
		throw new AssertionError("no menu item " + id);
	}
}
