/*
 * Checks a member's profile against a StubServer started for each test: names looked up from the
 * stored codes, the photo fetched back to external storage, and the ID card PDF downloaded and
 * handed to a viewer. Native graphics mode lets Robolectric decode the real PNG, so the profile
 * ImageView gets a drawable. The first test pushes a picture under the member id and registers a
 * PDF viewer before clicking the download. The second stops the server, then restarts it with
 * strict activity checks and no viewer, and expects that nothing is started either time.
 */
package com.gardelio.withnsui.connect;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.widget.ImageView;

import com.gardelio.withnsui.AppRun;
import com.gardelio.withnsui.MainActivity;
import com.gardelio.withnsui.Nav;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.ServerRun;
import com.gardelio.withnsui.amazon.AmazonSync_Class;
import com.gardelio.withnsui.model.Member_Object;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile of a member: details from the databases, the photo from the storage, the ID card from the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfilePhotoAndCardTest {

	/**
	 * Reassigned when a test starts a new server, so tearDown stops the current one.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = ServerRun.startOnNewProcess();
		MemberRun.memberPreferences().edit().putString("VERIFIED", "true").commit();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void profileShowsTheMemberItsStoredPhotoAndDownloadsItsIdCard() throws Exception {
		MainActivity main = AppRun.laterStart();
		File photo = MemberRun.smallPicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png"));
		// Pushes the picture under member id DL000101 before the profile asks for it.
		new AmazonSync_Class().PushContentsToS3(photo.getPath(), main, "DL000101");

		Member_Object member = MemberRun.member("1001", "DL000101", "Asha", "DL");
		member.LAST_NAME = "Verma";
		member.DOB = "12/04/1998";
		member.DISTRICT_CODE = "001";
		member.COLLEGE_CODE = "0002";
		// The file name the profile uses to find the pushed picture.
		member.PHOTO_LINK = "face.png";
		MemberRun.storeMember(member);

		final ProfileView profile = Nav.drawer(main, 0, ProfileView.class);
		final File shown = new File(Environment.getExternalStorageDirectory(), AppRun.string(R.string.app_name)
				+ "/Profile Images/face.png");
		AppRun.until(() -> Nav.text(profile, R.id.profile_college).length() > 0 && shown.length() > 0
				&& ((ImageView) profile.findViewById(R.id.profile_pic)).getDrawable() != null, 10);
		assertEquals("Asha Verma", Nav.text(profile, R.id.profile_view_name));
		assertEquals("12/04/1998", Nav.text(profile, R.id.profile_dob));
		assertEquals("DL000101", Nav.text(profile, R.id.profile_barcode));
		assertEquals("Delhi", Nav.text(profile, R.id.profile_state));
		assertEquals("New Delhi", Nav.text(profile, R.id.profile_district));
		assertEquals("Lakeview Science College", Nav.text(profile, R.id.profile_college));
		// The file saved under "Profile Images" matches the pushed picture byte for byte.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(shown.toPath()));

		ComponentName viewer = new ComponentName("org.example.pdf", "org.example.pdf.ViewActivity");
		IntentFilter viewsPdf = new IntentFilter(Intent.ACTION_VIEW);
		viewsPdf.addCategory(Intent.CATEGORY_DEFAULT);
		viewsPdf.addDataType("application/pdf");
		shadowOf(profile.getPackageManager()).addActivityIfNotPresent(viewer);
		// An installed activity that handles VIEW of application/pdf, so the card's intent
		// resolves.
		shadowOf(profile.getPackageManager()).addIntentFilterForActivity(viewer, viewsPdf);
		AppRun.click(profile, R.id.dl_id);
		// String.valueOf turns a missing toast into "null" instead of throwing.
		AppRun.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("ID Card Downloaded"), 10);
		File card = new File(Environment.getExternalStorageDirectory(), AppRun.string(R.string.app_name) + "/NSUI_ID.pdf");
		String pdf = new String(Files.readAllBytes(card.toPath()), StandardCharsets.ISO_8859_1);
		// The bytes are read as ISO-8859-1 so each maps to one char; the file must start with %PDF
		// and carry the member id.
		assertTrue(pdf.startsWith("%PDF") && pdf.contains("Member ID: DL000101"));
		Intent view = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(card.getPath(), view.getData().getPath());
	}

	@Test
	public void idCardThatFailsToDownloadOrHasNoViewerIsNotOpened() throws Exception {
		MainActivity main = AppRun.laterStart();
		MemberRun.storeMember(MemberRun.member("1001", "DL000101", "Asha", "DL"));
		ProfileView profile = Nav.drawer(main, 0, ProfileView.class);
		server.stop();
		AppRun.click(profile, R.id.dl_id);
		// Waits until no dialog is shown, so the download attempt has finished before its toast is
		// read.
		AppRun.until(() -> !Nav.dialogShown(), 10);
		assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Error"));
		assertNull(shadowOf(profile).getNextStartedActivity());

		server = ServerRun.start();
		// Strict checks make Robolectric refuse to start an activity that nothing resolves; no PDF
		// viewer is registered in this test.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		AppRun.click(profile, R.id.dl_id);
		AppRun.until(() -> !Nav.dialogShown(), 10);
		assertEquals("No application to open a PDF is installed.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(profile).getNextStartedActivity());
	}
}
