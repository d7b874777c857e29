/*
 * Robolectric tests for the work-experience and education lists opened from the resume tab. Each
 * test walks an add form through its validation toasts, saves it, edits a row and deletes the
 * seeded row with a long press. setUp logs in, opens the main screen on the resume tab and waits
 * for workState to read complete, so every list starts from a loaded resume holding one seeded
 * entry. Each saved form is handed back to the list through returnResult with the request that
 * opened the list. Results are then checked both in the list rows and in the stub's resume arrays,
 * read through held.
 */
package com.veltelio.applicant;

import static com.veltelio.applicant.AppDriver.returnResult;
import static com.veltelio.applicant.AppDriver.row;
import static com.veltelio.applicant.AppDriver.started;
import static com.veltelio.applicant.AppDriver.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.myResume.AddEducationActivity;
import com.veltelio.applicant.ui.myResume.AddJobExperienceActivity;
import com.veltelio.applicant.ui.myResume.EducationActivity;
import com.veltelio.applicant.ui.myResume.JobExperienceActivity;
import com.veltelio.applicant.ui.myResume.KeyWordActivity;
import com.veltelio.applicant.ui.myResume.LanguageActivity;
import com.veltelio.applicant.widget.WordWrapView;

import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** R11, R12: work-experience and education entries, listed, added, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ResumeEntriesTest {
	/**
	 * The main screen opened in setUp; each test starts its list from it.
	 */
	private Activity main;

	@Before
	public void setUp() {
		AppDriver.server();
		AppDriver.login();
		main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.rb_resume).performClick();
		String done = main.getString(R.string.complete);
		// workState reading complete marks the resume reply as arrived. The tests expect one
		// seeded row in each list after this.
		assertTrue(AppDriver.waitFor(() -> done.equals(((TextView) main.findViewById(R.id.workState)).getText().toString()), 10000));
	}

	private static JsonArray held(String part) {
		// The named array, such as exps or edus, of the resume that the stub holds for the
		// logged-in phone.
		return StubServer.user(AppDriver.PHONE).getAsJsonObject("resume").getAsJsonArray(part);
	}

	private static boolean rows(ListView list, int count) {
		// Waits for an exact count, not a minimum, so a stale longer list also fails.
		return AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count, 10000);
	}

	/** Sets a date through the form's date dialog (which = the dialog button to press). */
	private static void pickDate(View field, int year, int month, int day, int which) {
		// The click opens the date dialog, and the latest AlertDialog is taken to be that dialog.
		// Months count from 0 as in DatePicker, so 2 is March.
		field.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(year, month, day);
		// which chooses the outcome: the positive button sets the date, and the neutral button is
		// used below to make an end date open.
		dialog.getButton(which).performClick();
		// Idling lets the button's handler update the field before the caller goes on.
		AppDriver.idle(50);
	}

	private static Intent picked(String nameKey, String name, String idKey, String id) {
		// The result a picker screen gives back: a Bundle under the type extra, holding the chosen
		// name and id under the keys the caller passes.
		Bundle b = new Bundle();
		b.putString(nameKey, name);
		b.putString(idKey, id);
		return new Intent().putExtra("type", b);
	}

	/** Opens a list row's form, or the empty form (position -1), from the list screen. */
	private static Activity form(Activity list, ListView rows, int position, Class<?> type) {
		// A position of -1 taps the add row. Any other value taps that row, passing the value as
		// both position and id.
		if (position < 0)
			list.findViewById(R.id.rl_add).performClick();
		else
			rows.performItemClick(null, position, position);
		return AppDriver.open(started(type));
	}

	private static void longPressAndConfirm(ListView rows, int position) {
		// The long-click listener is called directly with a null view. The positive button of the
		// dialog it opens confirms the delete.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, position, position);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void experiencesAreAddedEditedAndDeleted() {
		main.findViewById(R.id.layout_r_job).performClick();
		Intent request = started(JobExperienceActivity.class);
		Activity list = AppDriver.open(request);
		ListView rows = (ListView) list.findViewById(R.id.listview_jobExperice);
		// One row, the seeded entry, must show before anything is added.
		assertTrue(rows(rows, 1));
		String seeded = held("exps").get(0).getAsJsonObject().get("companyName").getAsString();
		// The seeded values are read before the edit below, so the test can check which of them
		// the edit kept.
		String seededWords = held("exps").get(0).getAsJsonObject().get("experienceWord").getAsString();

		Activity add = form(list, rows, -1, AddJobExperienceActivity.class);
		// Saving the empty form is refused first, for the missing company name.
		add.findViewById(R.id.btn_save_jobExpre).performClick();
		assertEquals(add.getString(R.string.resume_verify_company_name), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_companyName)).setText("Northwind");
		pickDate(add.findViewById(R.id.txt_date_jobStart), 2012, 2, 1, DialogInterface.BUTTON_POSITIVE);
		// An end in January 2011 before a start in March 2012 gives the date-order error, once the
		// position type is also filled in.
		pickDate(add.findViewById(R.id.txt_date_jobEnd), 2011, 0, 1, DialogInterface.BUTTON_POSITIVE);
		add.findViewById(R.id.tv_position_type).performClick();
		// The position-type picker answers with id 1, so only the dates are still wrong at the
		// next save.
		shadowOf(add).receiveResult(AppDriver.nextStarted(), 200, picked("JobTypeName", "Software Engineer", "JobTypeId", "1"));
		add.findViewById(R.id.btn_save_jobExpre).performClick();
		assertEquals(add.getString(R.string.resume_verify_date_error), ShadowToast.getTextOfLatestToast());
		// The neutral button makes the end date now, which removes the order error whatever the
		// start date is.
		pickDate(add.findViewById(R.id.txt_date_jobEnd), 2011, 0, 1, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(add.getString(R.string.now), ((TextView) add.findViewById(R.id.txt_date_jobEnd)).getText().toString());
		pickDate(add.findViewById(R.id.txt_date_jobStart), 2010, 2, 1, DialogInterface.BUTTON_POSITIVE);
		add.findViewById(R.id.rl_key_word).performClick();
		// Keywords cannot be opened before a profession type is chosen: the tap only toasts.
		assertEquals(add.getString(R.string.resume_verify_job), ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.tv_profession_type).performClick();
		shadowOf(add).receiveResult(AppDriver.nextStarted(), 100, picked("PROFESSIONTYPENAME", "Internet / Software", "professionTypeId", "1"));
		add.findViewById(R.id.rl_key_word).performClick();
		Intent wordsRequest = started(KeyWordActivity.class);
		// The keyword screen is asked for the word group of the chosen profession, id 1.
		assertEquals("1", wordsRequest.getStringExtra("wordGroup"));
		Activity words = AppDriver.open(wordsRequest);
		WordWrapView chips = (WordWrapView) words.findViewById(R.id.view_wordwrap);
		// Four chips must load, and the one at index 2 is checked before confirming.
		assertTrue(AppDriver.waitFor(() -> chips.getChildCount() == 4, 10000));
		((CheckBox) chips.getChildAt(2)).setChecked(true);
		words.findViewById(R.id.buttonKeyWord).performClick();
		returnResult(add, wordsRequest, words);
		add.findViewById(R.id.cb_scale_2).performClick();
		add.findViewById(R.id.cb_num_3).performClick();
		add.findViewById(R.id.cb_com_4).performClick();
		add.findViewById(R.id.btn_save_jobExpre).performClick();
		toasted(add, R.string.save_access);
		returnResult(list, request, add);
		assertTrue(rows(rows, 2));
		assertEquals("Northwind", row(rows, 1, R.id.tv_company_name));
		// Month index 2 of 2010 shows as 2010-03, and the open end shows the now label.
		assertEquals("2010-03~" + list.getString(R.string.now), row(rows, 1, R.id.tv_jobTimeInterval));
		JsonObject added = held("exps").get(1).getAsJsonObject();
		// An open end is stored as -1, and the start as the local-time millis of 1 March 2010.
		assertEquals(-1, added.get("endDate").getAsLong());
		assertEquals(new GregorianCalendar(2010, 2, 1).getTimeInMillis(), added.get("startDate").getAsLong());
		// The three ticked boxes are saved as companySize 2, underMenNum 3 and companyType "3",
		// the last as a string.
		assertEquals(2, added.get("companySize").getAsInt());
		assertEquals(3, added.get("underMenNum").getAsInt());
		assertEquals("3", added.get("companyType").getAsString());
		assertEquals("23", added.get("experienceWord").getAsString());

		Activity edit = form(list, rows, 0, AddJobExperienceActivity.class);
		EditText company = (EditText) edit.findViewById(R.id.et_companyName);
		// The edit form fills in from the stub, so the company field is awaited before it is
		// changed. The seeded entry has cb_scale_3 ticked.
		assertTrue(AppDriver.waitFor(() -> seeded.equals(company.getText().toString()), 10000));
		assertTrue(((CheckBox) edit.findViewById(R.id.cb_scale_3)).isChecked());
		company.setText("Contoso");
		edit.findViewById(R.id.btn_save_jobExpre).performClick();
		toasted(edit, R.string.save_access);
		returnResult(list, request, edit);
		assertTrue(AppDriver.waitFor(() -> "Contoso".equals(row(rows, 0, R.id.tv_company_name)), 10000));
		JsonObject edited = held("exps").get(0).getAsJsonObject();
		assertEquals("Contoso", edited.get("companyName").getAsString());
		assertEquals(3, edited.get("companySize").getAsInt());
		// Only the name was changed, so the size and keywords keep their seeded values.
		assertEquals(seededWords, edited.get("experienceWord").getAsString());

		// Deleting row 0 removes the seeded entry, leaving the added one at index 0, both on
		// screen and in the stub.
		longPressAndConfirm(rows, 0);
		toasted(list, R.string.delete_success);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Northwind", row(rows, 0, R.id.tv_company_name));
		assertEquals(1, held("exps").size());
		// The bottom button of the list leads on to the education part.
		list.findViewById(R.id.addJobExperiBtn).performClick();
		started(EducationActivity.class);
	}

	@Test
	public void educationsAreValidatedAddedEditedAndDeleted() {
		main.findViewById(R.id.layout_r_education).performClick();
		Intent request = started(EducationActivity.class);
		Activity list = AppDriver.open(request);
		ListView rows = (ListView) list.findViewById(R.id.lv_education);
		assertTrue(rows(rows, 1));

		Activity add = form(list, rows, -1, AddEducationActivity.class);
		((EditText) add.findViewById(R.id.et_specialty_name)).setText("Physics");
		add.findViewById(R.id.btn_save_education).performClick();
		// A specialty alone is refused because the school is missing.
		assertEquals(add.getString(R.string.resume_verify_school_name), ShadowToast.getTextOfLatestToast());
		AppDriver.idle(300);
		// After idling, the stub still holds one education, so the refused save never reached it.
		assertEquals(1, held("edus").size());
		((EditText) add.findViewById(R.id.et_school_name)).setText("Tsinghua");
		add.findViewById(R.id.btn_save_education).performClick();
		assertEquals(add.getString(R.string.resume_verify_start_school), ShadowToast.getTextOfLatestToast());
		pickDate(add.findViewById(R.id.tv_date_education_start), 2009, 8, 1, DialogInterface.BUTTON_POSITIVE);
		// An end of July 2005 before a start of September 2009 gives the school date-order error.
		pickDate(add.findViewById(R.id.tv_date_education_end), 2005, 6, 1, DialogInterface.BUTTON_POSITIVE);
		add.findViewById(R.id.btn_save_education).performClick();
		assertEquals(add.getString(R.string.resume_verify_date_school_error), ShadowToast.getTextOfLatestToast());
		pickDate(add.findViewById(R.id.tv_date_education_end), 2012, 6, 1, DialogInterface.BUTTON_POSITIVE);
		((CheckBox) add.findViewById(R.id.cb_edu5)).setChecked(true);
		add.findViewById(R.id.btn_save_education).performClick();
		toasted(add, R.string.save_access);
		returnResult(list, request, add);
		assertTrue(rows(rows, 2));
		assertEquals("Tsinghua", row(rows, 1, R.id.school_name));
		// Month indexes 8 and 6 show as 09 and 07.
		assertEquals("2009-09~2012-07", row(rows, 1, R.id.education_time_interval));
		assertEquals(list.getString(R.string.resume_edu5), row(rows, 1, R.id.degree));
		JsonObject added = held("edus").get(1).getAsJsonObject();
		// Ticking cb_edu5 stores the education as "5", and the degree column shows the matching
		// label.
		assertEquals("5", added.get("education").getAsString());
		assertEquals("Physics", added.get("specialty").getAsString());

		Activity edit = form(list, rows, 1, AddEducationActivity.class);
		assertEquals("Tsinghua", ((TextView) edit.findViewById(R.id.et_school_name)).getText().toString());
		// The form shows the full day, 2009-09-01, while the list row shows only the month.
		assertEquals("2009-09-01", ((TextView) edit.findViewById(R.id.tv_date_education_start)).getText().toString());
		assertTrue(((CheckBox) edit.findViewById(R.id.cb_edu5)).isChecked());
		((EditText) edit.findViewById(R.id.et_specialty_name)).setText("Mathematics");
		edit.findViewById(R.id.btn_save_education).performClick();
		toasted(edit, R.string.save_access);
		returnResult(list, request, edit);
		assertTrue(AppDriver.waitFor(() -> "Mathematics".equals(row(rows, 1, R.id.specialty)), 10000));
		assertEquals(2, held("edus").size());
		assertEquals("Mathematics", held("edus").get(1).getAsJsonObject().get("specialty").getAsString());
		// The edit keeps the count at 2 and keeps the degree; only the specialty changes.
		assertEquals("5", held("edus").get(1).getAsJsonObject().get("education").getAsString());

		// Row 0 is the seeded entry, so after the delete the added school is the only row left.
		longPressAndConfirm(rows, 0);
		toasted(list, R.string.delete_success);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Tsinghua", row(rows, 0, R.id.school_name));
		assertEquals(1, held("edus").size());
		// On this screen the same button id leads on to the languages part.
		list.findViewById(R.id.addJobExperiBtn).performClick();
		started(LanguageActivity.class);
	}
}
