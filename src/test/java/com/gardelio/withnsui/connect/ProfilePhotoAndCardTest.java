package com.gardelio.withnsui.connect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardelio.withnsui.AppRun;
import com.gardelio.withnsui.MainActivity;
import com.gardelio.withnsui.Nav;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.ServerRun;
import com.gardelio.withnsui.amazon.AmazonSync_Class;
import com.gardelio.withnsui.model.Member_Object;
import com.gardelio.withnsui.utils.ReusableComponents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile of a member: details from the databases, the photo from the storage, the ID card from the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfilePhotoAndCardTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		MemberRun.network(true);
		server = ServerRun.start();
		RuntimeEnvironment.getApplication().getSharedPreferences("MEMBER_FILE_NAME", Context.MODE_PRIVATE).edit()
				.putString("VERIFIED", "true").commit();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void profileShowsTheMemberItsStoredPhotoAndDownloadsItsIdCard() throws Exception {
		MainActivity main = AppRun.laterStart();
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		new AmazonSync_Class().PushContentsToS3(photo.getPath(), main, "DL000101");

		Member_Object member = new Member_Object();
		member.MEMBER_CONTACT_ID = "1001";
		member.BARCODE = "DL000101";
		member.FIRST_NAME = "Asha";
		member.LAST_NAME = "Verma";
		member.DOB = "12/04/1998";
		member.STATE_CODE = "DL";
		member.DISTRICT_CODE = "001";
		member.COLLEGE_CODE = "0002";
		member.PHOTO_LINK = "face.png";
		ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.putDataToTBLMemberContact(member);

		final ProfileView profile = Nav.drawer(main, 0, ProfileView.class);
		final File shown = new File(Environment.getExternalStorageDirectory(), MemberRun.string(R.string.app_name)
				+ "/Profile Images/face.png");
		Nav.settle(() -> text(profile, R.id.profile_college).length() > 0 && shown.length() > 0
				&& ((ImageView) profile.findViewById(R.id.profile_pic)).getDrawable() != null);
		assertEquals("Asha Verma", text(profile, R.id.profile_view_name));
		assertEquals("12/04/1998", text(profile, R.id.profile_dob));
		assertEquals("DL000101", text(profile, R.id.profile_barcode));
		assertEquals("Delhi", text(profile, R.id.profile_state));
		assertEquals("New Delhi", text(profile, R.id.profile_district));
		assertEquals("Lakeview Science College", text(profile, R.id.profile_college));
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(shown.toPath()));

		AppRun.click(profile, R.id.dl_id);
		Nav.settle(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("ID Card Downloaded"));
		File card = new File(Environment.getExternalStorageDirectory(), MemberRun.string(R.string.app_name) + "/NSUI_ID.pdf");
		String pdf = new String(Files.readAllBytes(card.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(pdf.startsWith("%PDF") && pdf.contains("Member ID: DL000101"));
		Intent view = shadowOf(profile).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(card.getPath(), view.getData().getPath());
	}

	private static String text(ProfileView profile, int id) {
		return ((TextView) profile.findViewById(id)).getText().toString();
	}
}
