/*
 * Robolectric tests that open the app's bundled pages and check that each screen's WebView shows
 * the expected asset file. Every test starts from AppRun.newProcess() in setUp, then reaches its
 * screen through AppRun.laterStart() and the Nav helpers. Those screens are the About tab's list
 * rows, drawer entries 2 and 3, and drawer entry 4 for AboutThisApp. Drawer entries 2 and 3 both
 * open HowToUseActivity, under different titles. topicsOf fetches a help screen's expandable list
 * and pins its group count before any tap at a fixed index.
 */
package com.gardelio.withnsui;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.gardelio.withnsui.about.OurHistoryFragment;
import com.gardelio.withnsui.about.OurMissionFragment;
import com.gardelio.withnsui.about.OurOrganisationFragment;
import com.gardelio.withnsui.about.OurStructureFragment;
import com.gardelio.withnsui.about.thisapp.AboutThisApp;
import com.gardelio.withnsui.howtouse.HowToUseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The pages the app reads from its own files: the About tab, App Help, FAQs and About this app. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
	}

	@Test
	public void aboutTabRowsOpenTheirPages() throws Exception {
		MainActivity main = AppRun.laterStart();
		ListView rows = (ListView) Nav.tab(main, "About").getView().findViewById(R.id.listView1);
		// screens and pages are parallel arrays: row i must open screens[i] and show pages[i], so
		// reordering one without the other breaks the pairing.
		Class<?>[] screens = {OurOrganisationFragment.class, OurMissionFragment.class,
				OurStructureFragment.class, OurHistoryFragment.class};
		String[] pages = {"organisation.html", "mission.html", "our_structure.html", "history.html"};
		// Pinning the row count to 4 makes the loop cover every row; a fifth row would otherwise
		// go unchecked.
		assertEquals(4, rows.getCount());
		for (int i = 0; i < screens.length; i++) {
			Nav.tapRow(rows, i);
			// The cast is unchecked because the array's element type is Class<?>, so the warning
			// is suppressed for this one local only.
			@SuppressWarnings("unchecked")
			Activity page = AppRun.follow(main, (Class<Activity>) screens[i]);
			Nav.assertShowsAsset(Nav.find(page.getWindow().getDecorView(), WebView.class), pages[i]);
		}
	}

	@Test
	public void appHelpAndFaqsShowOneTopicAtATime() throws Exception {
		MainActivity main = AppRun.laterStart();
		HowToUseActivity help = Nav.drawer(main, 2, HowToUseActivity.class);
		assertEquals("App Help", Nav.text(help, R.id.action_bar_layout2_textview_title));
		ExpandableListView topics = topicsOf(help, 13);
		Nav.tapGroup(topics, 0);
		// Tapping group 12 after group 0 must collapse group 0; the two asserts check that only
		// one topic stays open.
		Nav.tapGroup(topics, 12);
		assertFalse(topics.isGroupExpanded(0));
		assertTrue(topics.isGroupExpanded(12));
		// Group index 12 is the 13th and last topic, hence a13.html.
		Nav.assertShowsAsset(Nav.find(topics, WebView.class), "a13.html");

		HowToUseActivity faq = Nav.drawer(main, 3, HowToUseActivity.class);
		assertEquals("Membership FAQs", Nav.text(faq, R.id.action_bar_layout2_textview_title));
		ExpandableListView questions = topicsOf(faq, 10);
		Nav.tapGroup(questions, 9);
		// Group index 9 is the tenth of ten questions, hence FAQ10.html.
		Nav.assertShowsAsset(Nav.find(questions, WebView.class), "FAQ10.html");
	}

	@Test
	public void aboutThisAppShowsItsPage() throws Exception {
		AboutThisApp about = Nav.drawer(AppRun.laterStart(), 4, AboutThisApp.class);
		assertEquals("About", Nav.text(about, R.id.action_bar_layout2_textview_title));
		Nav.assertShowsAsset((WebView) about.findViewById(R.id.about_this_app_layout_webview), "about_nsui.html");
	}

	private static ExpandableListView topicsOf(Activity screen, int count) {
		ExpandableListView topics = (ExpandableListView) screen.findViewById(R.id.how_to_use_app_layout_expandable_listView);
		// Fails early on a different group count, so later taps at fixed indexes land on the
		// intended topics.
		assertEquals(count, topics.getExpandableListAdapter().getGroupCount());
		return topics;
	}
}
