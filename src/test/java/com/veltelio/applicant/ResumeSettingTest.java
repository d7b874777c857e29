/*
 * Robolectric tests for the settings screen of the full resume, reached from the resume tab's list
 * panel. They cover who may see the resume and the company blacklist. Each change is checked
 * twice: by the reply's toast, which toasted clears after reading, and by the stub server's stored
 * resume. The last test runs the company search screen by hand. Its result is passed back with
 * result code 2, and the name must land in the settings field and be searched there.
 */
package com.veltelio.applicant;

import static com.veltelio.applicant.AppDriver.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.myResume.ResumeSetting;
import com.veltelio.applicant.ui.myResume.SeachBlankListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** R6: who may see a resume, and the company blacklist. */
@RunWith(RobolectricTestRunner.class)
public class ResumeSettingTest {

	@Before
	public void setUp() {
		AppDriver.server();
		// Each test gets a prepared stub server and a logged-in user, and opens its own main
		// screen in settings().
		AppDriver.login();
	}

	/** The full resume's settings, reached from the resume tab's list panel. */
	private static Activity settings() {
		Activity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.rb_resume).performClick();
		String yes = main.getString(R.string.isdefault);
		// The tab's status must have arrived before the list panel is opened and the full resume's
		// settings icon is tapped.
		assertTrue(AppDriver.waitFor(() -> yes.equals(((TextView) main.findViewById(R.id.tv_default_full)).getText().toString()), 10000));
		main.findViewById(R.id.button_uploadlog).performClick();
		main.findViewById(R.id.iv_setting_full).performClick();
		Activity settings = AppDriver.open(AppDriver.nextStarted());
		assertTrue(settings instanceof ResumeSetting);
		return settings;
	}

	private static JsonObject resume() {
		return StubServer.user(AppDriver.PHONE).getAsJsonObject("resume");
	}

	/** Waits for the toast a reply brings; forgets it then, so that a later wait needs a new one. */
	private static boolean toasted(Activity a, int res) {
		String text = a.getString(res);
		boolean shown = AppDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
		// Clears the toast once it is seen, so a later wait on the same text cannot pass on this
		// old toast.
		ShadowToast.reset();
		return shown;
	}

	@Test
	public void visibilitySwitchHidesTheResumeFromCompanies() {
		Activity settings = settings();
		Switch visible = (Switch) settings.findViewById(R.id.whoSeeMyResume);
		// The switch starts checked, showing the stored resume as visible.
		assertTrue(visible.isChecked());
		visible.setChecked(false);
		assertTrue(toasted(settings, R.string.update_success));
		JsonObject full = resume().getAsJsonArray("resumes").get(0).getAsJsonObject();
		// Turning it off is stored on the full resume as visibleLevel "5".
		assertEquals("5", full.get("visibleLevel").getAsString());
	}

	@Test
	public void blacklistedCompanyIsListedAndRemovedAgain() {
		Activity settings = settings();
		((EditText) settings.findViewById(R.id.edit_companyName)).setText("星辰");
		settings.findViewById(R.id.btn_addBlankList).performClick();
		ListView found = (ListView) settings.findViewById(R.id.companyListView);
		assertTrue(AppDriver.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1, 10000));
		// Searching for 星辰 finds exactly one company, listed by its full name.
		assertEquals("星辰科技有限公司", row(found, 0, R.id.txt_companyName));
		// Tapping the found row adds the company straight to the blacklist, with no confirmation
		// dialog.
		found.performItemClick(null, 0, 0);
		assertTrue(toasted(settings, R.string.save_access));
		ListView blacklist = (ListView) settings.findViewById(android.R.id.list);
		assertTrue(AppDriver.waitFor(() -> blacklist.getAdapter() != null && blacklist.getAdapter().getCount() == 1, 10000));
		assertEquals("星辰科技有限公司", row(blacklist, 0, R.id.txt_blacklistCompanyName));
		JsonArray held = resume().getAsJsonArray("blacklist");
		assertEquals(1, held.size());
		// The stored blacklist holds that company under companyId "201".
		assertEquals("201", held.get(0).getAsJsonObject().get("companyId").getAsString());

		// The delete button is taken from a row view the adapter builds on the spot, not from a
		// child already on screen.
		blacklist.getAdapter().getView(0, null, blacklist).findViewById(R.id.btn_delBlacklistcompany).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(toasted(settings, R.string.delete_success));
		// The count is read right after the delete toast, so by then the list must already have
		// dropped the row.
		assertEquals(0, blacklist.getAdapter().getCount());
		assertEquals(0, resume().getAsJsonArray("blacklist").size());
	}

	@Test
	public void companySearchScreenReturnsTheChosenName() {
		Activity settings = settings();
		settings.findViewById(R.id.edit_companyName).performClick();
		Intent started = AppDriver.nextStarted();
		assertEquals(SeachBlankListActivity.class.getName(), started.getComponent().getClassName());
		// The first (empty) search goes out in onCreate: its list is noted before the reply can replace it.
		ActivityController<SeachBlankListActivity> controller = Robolectric.buildActivity(SeachBlankListActivity.class, started).create();
		Activity search = controller.get();
		ListView list = (ListView) search.findViewById(R.id.ydlist);
		// Holds the adapter set during onCreate. The wait below detects the search reply by the
		// adapter object being replaced.
		ListAdapter first = list.getAdapter();
		controller.start().resume().visible();
		assertTrue(AppDriver.waitFor(() -> list.getAdapter() != first, 10000));
		search.findViewById(R.id.btn_ok).performClick();
		// Confirming with an empty field shows dataNoNull and keeps the screen open.
		assertEquals(search.getString(R.string.dataNoNull), ShadowToast.getTextOfLatestToast());
		EditText input = (EditText) search.findViewById(R.id.edit);
		input.setText("蓝海");
		// Typing alone starts a search, with no button. Its reply must hold exactly one company.
		assertTrue(AppDriver.waitFor(() -> list.getAdapter().getCount() == 1, 10000));
		list.performItemClick(null, 0, 0);
		// Tapping the row copies the company name into the input field.
		assertEquals("蓝海网络科技", input.getText().toString());
		search.findViewById(R.id.btn_ok).performClick();
		assertTrue(search.isFinishing());
		assertEquals(2, shadowOf(search).getResultCode());
		// Confirming finishes the screen with result code 2 and the name in the blankCompanyName
		// extra.
		assertEquals("蓝海网络科技", shadowOf(search).getResultIntent().getStringExtra("blankCompanyName"));

		// The settings screen takes the name into its field and searches it.
		shadowOf(settings).receiveResult(started, 2, shadowOf(search).getResultIntent());
		assertEquals("蓝海网络科技", ((EditText) settings.findViewById(R.id.edit_companyName)).getText().toString());
		ListView found = (ListView) settings.findViewById(R.id.companyListView);
		// Taking the name in also starts a search on the settings screen, which must find that one
		// company.
		assertTrue(AppDriver.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1, 10000));
		assertEquals("蓝海网络科技", row(found, 0, R.id.txt_companyName));
	}
}
