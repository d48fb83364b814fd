/*
 * Runs the whole membership application against a local server that each test starts, and checks
 * the outcome. It verifies the member id, the uploaded document bytes, the status rows and the
 * success page. apply() fills every step, confirms, waits for the form to finish and returns the
 * stored id. The test then compares the local files with the objects the server received and
 * follows the form into the main screen.
 */
package com.gardelio.withnsui.memberprofilecomplete;

import com.gardelio.withnsui.AppRun;
import com.gardelio.withnsui.MainActivity;
import com.gardelio.withnsui.Nav;
import com.gardelio.withnsui.R;
import com.gardelio.withnsui.ServerRun;
import com.gardelio.withnsui.connect.MemberRun;
import com.gardelio.withnsui.connect.MemberShipSuccessful;
import com.gardelio.withnsui.database.MembershipDatabasseAccessClass;
import com.gardelio.withnsui.model.DocumentObjectClass;
import com.gardelio.withnsui.utils.ReusableComponents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** "Become a member" against the server stand-in: the application and its documents. */
@RunWith(RobolectricTestRunner.class)
public class NewMemberTest {

	private StubServer server;
	private MemberProfileScreenActivity form;

	@Before
	public void setUp() throws Exception {
		// A new app process and a new server for each test; tearDown stops the server so that the
		// next test can start its own.
		server = ServerRun.startOnNewProcessWithTasksInline();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void applyingStoresTheIdAndDocumentsAndEndsOnTheSuccessScreen() throws Exception {
		String id = apply();
		// The id is the state code followed by six digits, for example KL000123.
		assertTrue(id, id.matches("KL\\d{6}"));
		MembershipDatabasseAccessClass db = ReusableComponents.getInstance().m_MembershipDatabasseAccessClass;
		// Exactly two objects reach the server, one for each stored document.
		assertEquals(2, server.objects().size());
		// Each document must arrive byte for byte under a path made of the state code, OM, the
		// member id and the local file's own name.
		for (DocumentObjectClass doc : db.getUserDocs(form.mRequestMemberID, 3)) {
			File file = new File(doc.value);
			assertArrayEquals(Files.readAllBytes(file.toPath()),
					server.objects().get("/with.nsui/KL/OM/" + id + "/" + file.getName()));
		}
		assertEquals("Awaiting", db.GetParticularStatusValue(id).STATUS);
		// The status JSON must hold a received entry with STATUS 1 for each of the two documents.
		for (String doc : new String[] { "Profile photo", "College ID" })
			assertTrue(db.GetParticularStatusValue(id).ACTIVE_STATUS
					.contains("\"TITLE\":\"" + doc + " received\",\"STATUS\":\"1\""));

		// The finished form leads to the main screen's success page, which shows the same id; the
		// member is then marked verified and its SYNC_STATUS is 1.
		MainActivity main = AppRun.follow(form, MainActivity.class);
		assertTrue(Nav.shownPage(main) instanceof MemberShipSuccessful);
		assertEquals(id, Nav.text(Nav.shownPage(main).getView(), R.id.mSuccessTextView));
		assertEquals("true", MemberRun.memberPreferences().getString("VERIFIED", ""));
		assertEquals("1", db.GetFirstMemberDetails().SYNC_STATUS);
	}

	/** The four steps, Apply and OK; returns the member id once the form has closed. */
	private String apply() throws Exception {
		form = MemberRun.openMembershipForm(AppRun.laterStart());
		MemberRun.next(form);
		// Last name and email are passed as null, and the application still goes through.
		MemberRun.fillStepOne(form, "Asha", null, "Ravi Rao", "9876543210", null, "Female");
		MemberRun.next(form);
		MemberRun.fillStepTwo(form, "Kerala", "Ernakulam", "Pinecrest College of Engineering");
		MemberRun.next(form);
		MemberRun.declareAndApply(form);
		// The id is read from the stored member's BARCODE only after the form is finishing, with a
		// limit of 20 on the wait.
		AppRun.until(() -> form.isFinishing(), 20);
		return ReusableComponents.getInstance().m_MembershipDatabasseAccessClass.GetFirstMemberDetails().BARCODE;
	}
}
