/*
 * Robolectric tests that open a screen from the resume tab's list panel on a freshly opened main
 * screen. The full preview must show the stored resume's data. The open preview must leave out
 * personal data. Saving a preview as a picture must add one PNG file. The edit hub must list its
 * parts, and its switches must change the stored resume. Shown texts are compared against the stub
 * server's stored resume for the test user.
 */
package com.veltelio.applicant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.myResume.EducationActivity;
import com.veltelio.applicant.ui.myResume.ResumeEditActivity;
import com.veltelio.applicant.ui.myResume.ResumeInfoActivity;
import com.veltelio.applicant.util.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** R5, R7: previewing a resume, saving it as a picture, and the edit hub with its hide switches. */
@RunWith(RobolectricTestRunner.class)
public class ResumePreviewTest {

	@Before
	public void setUp() {
		// Each test gets a prepared stub server and a logged-in user, and opens its own main
		// screen through fromResumeTab.
		AppDriver.server();
		AppDriver.login();
	}

	/** Taps a view on the resume tab (once its status has arrived) and opens what the app starts. */
	private static Activity fromResumeTab(int id) {
		Activity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.rb_resume).performClick();
		String full = main.getString(R.string.isdefault);
		// Waits up to 10 seconds for the default label, then opens the list panel with
		// button_uploadlog. The given row or icon sits in that panel.
		assertTrue(AppDriver.waitFor(() -> full.equals(((TextView) main.findViewById(R.id.tv_default_full)).getText().toString()), 10000));
		main.findViewById(R.id.button_uploadlog).performClick();
		main.findViewById(id).performClick();
		// Opens whatever the tap started, so the tapped view must start exactly the screen under
		// test.
		return AppDriver.open(AppDriver.nextStarted());
	}

	private static List<String> shown(Activity a) {
		// btn_save_pic becoming visible marks that the preview has loaded. Only then is every text
		// in the window collected.
		assertTrue(AppDriver.waitFor(() -> a.findViewById(R.id.btn_save_pic).getVisibility() == View.VISIBLE, 10000));
		return AppDriver.texts(a.getWindow().getDecorView());
	}

	private static JsonObject fullEntry() {
		// Index 0 of the stored resumes array is taken as the full resume, whose flags the edit
		// hub changes.
		return StubServer.user(AppDriver.PHONE).getAsJsonObject("resume").getAsJsonArray("resumes").get(0).getAsJsonObject();
	}

	@Test
	public void fullPreviewShowsWhatWasSaved() {
		Activity preview = fromResumeTab(R.id.rl_rsume_full);
		assertTrue(preview instanceof ResumeInfoActivity);
		List<String> texts = shown(preview);
		JsonObject res = StubServer.user(AppDriver.PHONE).getAsJsonObject("resume");
		JsonObject info = res.getAsJsonObject("info");
		assertTrue(texts.toString(), texts.contains(info.get("name").getAsString()));
		assertTrue(texts.contains(info.get("email").getAsString()));
		// The phone appears as its label, a colon and the number, with no space.
		assertTrue(texts.contains(preview.getString(R.string.person_cellphone_text) + ":" + info.get("phone").getAsString()));
		assertTrue(texts.contains("15000-25000"));
		assertTrue(texts.contains(res.getAsJsonObject("introduction").get("selfIntroduction").getAsString()));
		assertTrue(texts.contains(res.getAsJsonArray("exps").get(0).getAsJsonObject().get("companyName").getAsString()));
		// Only the first work experience and the first education entry are checked.
		assertTrue(texts.contains(res.getAsJsonArray("edus").get(0).getAsJsonObject().get("schoolName").getAsString()));
		assertTrue(texts.contains(preview.getString(R.string.search_title_Chinese)));
		assertTrue(texts.contains(preview.getString(R.string.search_title_English)));
	}

	@Test
	public void openPreviewHidesPersonalData() {
		Activity preview = fromResumeTab(R.id.rl_rsume_open);
		List<String> texts = shown(preview);
		JsonObject info = StubServer.user(AppDriver.PHONE).getAsJsonObject("resume").getAsJsonObject("info");
		assertEquals(preview.getString(R.string.OpenResume), ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
		assertFalse(texts.contains(info.get("name").getAsString()));
		assertFalse(texts.contains(info.get("email").getAsString()));
		// The salary range appears in the open preview too, so only personal data is hidden there.
		assertTrue(texts.contains("15000-25000"));
	}

	@Test
	public void savingAsPictureWritesAPng() throws IOException {
		Activity preview = fromResumeTab(R.id.rl_rsume_full);
		shown(preview);
		File folder = new File(Constants.PARENTPATH2);
		File[] before = folder.listFiles();
		// listFiles returns null when the folder does not exist yet, which counts as zero files.
		int had = before == null ? 0 : before.length;
		preview.findViewById(R.id.btn_save_pic).performClick();
		String toast = preview.getString(R.string.create_jpg_success);
		// The save runs in the background. Its success toast is awaited before the folder is
		// listed again.
		assertTrue(AppDriver.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 10000));
		File[] after = folder.listFiles();
		assertEquals(had + 1, after.length);
		byte[] head = new byte[8];
		try (FileInputStream in = new FileInputStream(after[after.length - 1])) {
			assertEquals(8, in.read(head));
		}
		// The first eight bytes must equal the standard PNG file signature, whatever name the file
		// got.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 }, head);
	}

	@Test
	public void editHubShowsPartsHidesBaseInfoAndPreviews() {
		Activity edit = fromResumeTab(R.id.iv_edit);
		assertTrue(edit instanceof ResumeEditActivity);
		String done = edit.getString(R.string.complete);
		// The wait on educationState reading complete marks that the hub has loaded the part
		// states.
		assertTrue(AppDriver.waitFor(() -> done.equals(((TextView) edit.findViewById(R.id.educationState)).getText().toString()), 10000));
		// Checks each switch and row against its expected label string.
		AppDriver.assertWords(edit.getWindow().getDecorView(), R.id.sw_info, R.string.lb_hide_info,
				R.id.sw_photo, R.string.lb_hide_photo, R.id.sw_video, R.string.lb_hide_video,
				R.id.layout_r_personinfo, R.string.personInfo, R.id.layout_r_your, R.string.lb_intention,
				R.id.layout_r_self, R.string.lb_self_intro, R.id.layout_r_job, R.string.work_date,
				R.id.layout_r_education, R.string.lb_education_title, R.id.layout_r_language, R.string.lb_languages);
		((Switch) edit.findViewById(R.id.sw_info)).setChecked(true);
		// Flipping sw_info is sent without any save button. The stored full resume's baseinfoHide
		// turns to "1".
		assertTrue(AppDriver.waitFor(() -> "1".equals(fullEntry().get("baseinfoHide").getAsString()), 10000));
		edit.findViewById(R.id.layout_r_education).performClick();
		assertEquals(EducationActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
		edit.findViewById(R.id.btn_preview).performClick();
		Activity preview = AppDriver.open(AppDriver.nextStarted());
		shown(preview);
		assertEquals(View.GONE, preview.findViewById(R.id.tv_phone).getVisibility());
		// After base info is hidden, the preview opened from the hub leaves out the phone and
		// email views.
		assertEquals(View.GONE, preview.findViewById(R.id.tv_email).getVisibility());
	}
}
