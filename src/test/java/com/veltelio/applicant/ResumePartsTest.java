/*
 * Robolectric tests that open the resume tab of the main screen, go into one resume part's edit
 * screen, fill it in and save it. They then check three things: the toasts, the tab's status label
 * for that part, and the resume JSON the stub server stored for the test user. Tests that need a
 * part to start out incomplete call emptyResume first. Picker screens are never opened. Their
 * answers are fed to the form with receiveResult, built by picked. A finished part screen goes to
 * returnResult with the intent that started it before the tab's label is read.
 */
package com.veltelio.applicant;

import static com.veltelio.applicant.AppDriver.returnResult;
import static com.veltelio.applicant.AppDriver.started;
import static com.veltelio.applicant.AppDriver.toasted;
import static com.veltelio.applicant.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.myResume.JobExperienceActivity;
import com.veltelio.applicant.ui.myResume.KeyWordActivity;
import com.veltelio.applicant.ui.myResume.LanguageActivity;
import com.veltelio.applicant.ui.myResume.ResumePersonInfo;
import com.veltelio.applicant.ui.myResume.ResumeYourIntention;
import com.veltelio.applicant.ui.myResume.SelfIntroduceActivity;
import com.veltelio.applicant.widget.WordWrapView;
import com.veltelio.applicant.widget.image.CropperResumeHelper;
import com.veltelio.applicant.widget.rangebar.RangeBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/**
 * R8-R10, R13: personal info (with its photo), intention, self-introduction with keywords and
 * languages, each saved from the resume tab and shown complete there.
 */
@RunWith(RobolectricTestRunner.class)
public class ResumePartsTest {
	/**
	 * Main screen opened fresh by setUp for each test, already switched to the resume tab. Every
	 * test starts its part screen from it, and some read its state labels at the end.
	 */
	private Activity main;

	@Before
	public void setUp() {
		// The stub server is prepared and the test user logged in before MainActivity opens, so
		// the tab loads that user's resume.
		AppDriver.server();
		AppDriver.login();
		main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.rb_resume).performClick();
		String yes = main.getString(R.string.isdefault);
		// Waits up to 10 seconds for tv_default_full to read the isdefault string. The tab's
		// resume status has then arrived, and later clicks on its rows act on loaded data. The
		// test fails here if it never arrives.
		assertTrue(AppDriver.waitFor(() -> yes.equals(text(main, R.id.tv_default_full)), 10000));
	}

	/** Deletes the resume from the tab, so that every part starts out incomplete. */
	private void emptyResume() {
		main.findViewById(R.id.button_uploadlog).performClick();
		main.findViewById(R.id.iv_del).performClick();
		// Confirms through whichever dialog was shown last, so nothing else may open a dialog
		// between the delete click and this line.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
		String notDone = main.getString(R.string.no_complete);
		// personalState turning to no_complete is the sign that the deletion reached the tab.
		// Tests then rely on every part starting from empty.
		assertTrue(AppDriver.waitFor(() -> notDone.equals(text(main, R.id.personalState)), 10000));
		main.findViewById(R.id.button_avatar).performClick();
	}

	private static JsonObject resume() {
		// Reads the stored resume of the user keyed by AppDriver.PHONE straight from the stub
		// server. Assertions check what was sent, not what the screen shows.
		return StubServer.user(AppDriver.PHONE).getAsJsonObject("resume");
	}

	/** What a picker (jobtype, professiontype, jobaddress) hands back. */
	private static Intent picked(String bundleKey, String nameKey, String name, String idKey, String id) {
		Bundle b = new Bundle();
		b.putString(nameKey, name);
		b.putString(idKey, id);
		// The name and id travel in a Bundle held under bundleKey. For example, picked("address",
		// "JobAddressName", "Beijing", "JobAddressId", "110100") gives an intent whose "address"
		// extra holds JobAddressName=Beijing and JobAddressId=110100.
		return new Intent().putExtra(bundleKey, b);
	}

	/** Picks a date in the form's date dialog. */
	private static void pickDate(android.view.View field, int year, int month, int day) {
		field.performClick();
		// The click on the field must open an alert dialog, since the latest one is taken as the
		// date dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Gives the dialog's answer time to land in the field before the caller reads it.
		AppDriver.idle(50);
	}

	@Test
	public void personalInfoIsValidatedSavedAndShownComplete() {
		emptyResume();
		main.findViewById(R.id.layout_r_personinfo).performClick();
		Intent request = started(ResumePersonInfo.class);
		Activity info = AppDriver.open(request);
		AppDriver.idle(300);
		// Saving the empty form must stop at the name check, shown by the resume_verify_name
		// toast, before any field is filled.
		info.findViewById(R.id.btn_save).performClick();
		assertEquals(info.getString(R.string.resume_verify_name), ShadowToast.getTextOfLatestToast());
		((EditText) info.findViewById(R.id.et_name)).setText("李四");
		((EditText) info.findViewById(R.id.edittextTelephone)).setText("13911112222");
		((EditText) info.findViewById(R.id.edittextResumeName)).setText("我的简历");
		((EditText) info.findViewById(R.id.act)).setText("lisi@example.com");
		((RadioButton) info.findViewById(R.id.radioFemale)).setChecked(true);
		// DatePicker months count from zero, so month 4 is May and the field reads 1990-05-20.
		pickDate(info.findViewById(R.id.birthday), 1990, 4, 20);
		assertEquals("1990-05-20", text(info, R.id.birthday));
		pickDate(info.findViewById(R.id.et_years), 2012, 6, 1);
		info.findViewById(R.id.et_address).performClick();
		// Delivers the address picker's answer with result code 300. The field shows the name,
		// while the id is what gets stored, as livecityCode 110100 below.
		shadowOf(info).receiveResult(AppDriver.nextStarted(), 300, picked("address", "JobAddressName", "Beijing", "JobAddressId", "110100"));
		assertEquals("Beijing", text(info, R.id.et_address));
		info.findViewById(R.id.btn_save).performClick();
		toasted(info, R.string.save_access);
		// Only after the finished screen's result reaches the main screen does the tab show
		// personalState as complete.
		returnResult(main, request, info);
		String done = main.getString(R.string.complete);
		assertTrue(AppDriver.waitFor(() -> done.equals(text(main, R.id.personalState)), 10000));
		JsonObject saved = resume().getAsJsonObject("info");
		assertEquals("李四", saved.get("name").getAsString());
		// radioFemale being checked is stored as sex "0".
		assertEquals("0", saved.get("sex").getAsString());
		// The picked city does not fill address, which stays an empty string. Its id goes to
		// livecityCode instead.
		assertEquals("", saved.get("address").getAsString());
		assertEquals("110100", saved.get("livecityCode").getAsString());
		assertEquals("lisi@example.com", saved.get("email").getAsString());
		// The birthday is stored as epoch milliseconds of local midnight on 1990-05-20, the same
		// instant GregorianCalendar(1990, 4, 20) gives.
		assertEquals(new java.util.GregorianCalendar(1990, 4, 20).getTimeInMillis(), saved.get("birthday").getAsLong());
	}

	@Test
	public void workStartIsSavedWithoutBirthday() {
		emptyResume();
		main.findViewById(R.id.layout_r_personinfo).performClick();
		Activity info = AppDriver.open(started(ResumePersonInfo.class));
		AppDriver.idle(300);
		((EditText) info.findViewById(R.id.et_name)).setText("李四");
		((EditText) info.findViewById(R.id.edittextTelephone)).setText("13911112222");
		((EditText) info.findViewById(R.id.edittextResumeName)).setText("我的简历");
		pickDate(info.findViewById(R.id.et_years), 2012, 6, 1);
		info.findViewById(R.id.btn_save).performClick();
		toasted(info, R.string.save_access);
		assertEquals(new java.util.GregorianCalendar(2012, 6, 1).getTimeInMillis(), resume().getAsJsonObject("info").get("workBeginTime").getAsLong());
	}

	@Test
	public void resumePhotoIsCroppedAndUploaded() throws IOException {
		// No emptyResume here, so the screen loads the stored resume. The wait on et_name showing
		// 张三 marks that the load has finished.
		main.findViewById(R.id.layout_r_personinfo).performClick();
		Activity info = AppDriver.open(started(ResumePersonInfo.class));
		assertTrue(AppDriver.waitFor(() -> "张三".equals(text(info, R.id.et_name)), 10000));
		info.findViewById(R.id.imageView).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup's android.R.id.button2 is the choice that starts an ACTION_PICK intent, as the
		// next assertion checks.
		popup.getContentView().findViewById(android.R.id.button2).performClick();
		Intent pick = AppDriver.nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		// A 400 by 300 blue bitmap, written as a PNG into the cache dir, serves as the picked
		// photo. Its file URI is returned as the pick result.
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = started(CropperResumeHelper.class);
		// The cropper gets the picked file's path, not its URI, in the "photo" extra.
		assertEquals(photo.getPath(), crop.getStringExtra("photo"));
		Activity cropper = AppDriver.open(crop);
		AppDriver.idle(200);
		// The user's img value is noted before the crop. The upload is then proven by that value
		// changing and by the stub server holding a file under the new name.
		String before = StubServer.user(AppDriver.PHONE).get("img").getAsString();
		cropper.findViewById(R.id.okBtn).performClick();
		assertTrue(AppDriver.waitFor(cropper::isFinishing, 10000));
		String img = StubServer.user(AppDriver.PHONE).get("img").getAsString();
		assertNotEquals(before, img);
		assertNotNull(StubServer.file(img));
		returnResult(info, crop, cropper);
		assertNotNull(((ImageButton) info.findViewById(R.id.imageView)).getDrawable());
		// Passes as long as the latest toast is not the get_photo_fail text.
		assertNotEquals(info.getString(R.string.get_photo_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void intentionIsValidatedSavedAndShownComplete() {
		emptyResume();
		main.findViewById(R.id.layout_r_your).performClick();
		Intent request = started(ResumeYourIntention.class);
		Activity intention = AppDriver.open(request);
		AppDriver.idle(300);
		// With nothing picked, saving stops at the resume_verify_pro toast.
		intention.findViewById(R.id.btn_save).performClick();
		assertEquals(intention.getString(R.string.resume_verify_pro), ShadowToast.getTextOfLatestToast());
		intention.findViewById(R.id.tv_position_type).performClick();
		// Each picker answer is delivered with its own result code: 200 for job type, 100 for
		// profession type and 300 for address. The result intent uses the keys that picker hands
		// back.
		shadowOf(intention).receiveResult(AppDriver.nextStarted(), 200, picked("type", "JobTypeName", "Software Engineer", "JobTypeId", "1"));
		intention.findViewById(R.id.tv_profession_type).performClick();
		shadowOf(intention).receiveResult(AppDriver.nextStarted(), 100, picked("type", "PROFESSIONTYPENAME", "Internet / Software", "professionTypeId", "1"));
		intention.findViewById(R.id.tv_job_address).performClick();
		shadowOf(intention).receiveResult(AppDriver.nextStarted(), 300, picked("address", "JobAddressName", "Beijing", "JobAddressId", "110100"));
		((CheckBox) intention.findViewById(R.id.cb_all3)).setChecked(true);
		intention.findViewById(R.id.tv_blind).performClick();
		((RangeBar) intention.findViewById(R.id.salary)).setThumbIndices(12, 15);
		((SeekBar) intention.findViewById(R.id.rb_date)).setProgress(2);
		// btn_save_next both saves and moves on. The next line checks that SelfIntroduceActivity
		// was started.
		intention.findViewById(R.id.btn_save_next).performClick();
		toasted(intention, R.string.save_access);
		started(SelfIntroduceActivity.class);
		returnResult(main, request, intention);
		String done = main.getString(R.string.complete);
		assertTrue(AppDriver.waitFor(() -> done.equals(text(main, R.id.directionState)), 10000));
		JsonObject saved = resume().getAsJsonObject("intention");
		assertEquals("1", saved.get("property").getAsString());
		assertEquals("2", saved.get("applyIntention").getAsString());
		assertEquals("1", saved.get("jobTypeIds").getAsString());
		assertEquals("1", saved.get("tradeTypeIds").getAsString());
		assertEquals("110100", saved.get("city").getAsString());
		// Range bar thumb indices 12 and 15 come back on the server as salaryBegin 15000 and
		// salaryEnd 25000. SeekBar progress 2 is stored unchanged as arrivalTime.
		assertEquals(15000, saved.get("salaryBegin").getAsInt());
		assertEquals(25000, saved.get("salaryEnd").getAsInt());
		assertEquals(2, saved.get("arrivalTime").getAsInt());
	}

	@Test
	public void selfIntroductionWithKeywordsIsSavedAndShownComplete() {
		emptyResume();
		main.findViewById(R.id.layout_r_self).performClick();
		Intent request = started(SelfIntroduceActivity.class);
		Activity self = AppDriver.open(request);
		AppDriver.idle(300);
		// An empty introduction makes the plain save stop at the resume_verify_introduction toast.
		self.findViewById(R.id.btn_save_introduce).performClick();
		assertEquals(self.getString(R.string.resume_verify_introduction), ShadowToast.getTextOfLatestToast());

		self.findViewById(R.id.rl_key_word).performClick();
		Intent keywordsRequest = started(KeyWordActivity.class);
		// The keyword screen is started with type "0" as a string extra.
		assertEquals("0", keywordsRequest.getStringExtra("type"));
		Activity keywords = AppDriver.open(keywordsRequest);
		WordWrapView chips = (WordWrapView) keywords.findViewById(R.id.view_wordwrap);
		assertTrue(AppDriver.waitFor(() -> chips.getChildCount() > 2, 10000));
		((CheckBox) chips.getChildAt(0)).setChecked(true);
		((CheckBox) chips.getChildAt(2)).setChecked(true);
		// Chips 0 and 2 are checked, and the counter reads checked/total, for example "2/"
		// followed by the chip count.
		assertEquals("2/" + chips.getChildCount(), text(keywords, R.id.tv_num));
		keywords.findViewById(R.id.rl_add).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		// Confirming the add dialog with an empty word shows resume_key_word_verify and leaves the
		// dialog usable for the second try.
		add.findViewById(R.id.okBtn).performClick();
		assertEquals(keywords.getString(R.string.resume_key_word_verify), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.editone)).setText("团队合作");
		add.findViewById(R.id.okBtn).performClick();
		assertEquals(keywords.getString(R.string.word_add_success), ShadowToast.getTextOfLatestToast());
		// Read after the word is added, so the introduction screen's first chip must match
		// whatever chip 0 is at confirm time.
		String first = ((CheckBox) chips.getChildAt(0)).getText().toString();
		keywords.findViewById(R.id.buttonKeyWord).performClick();
		returnResult(self, keywordsRequest, keywords);
		WordWrapView shown = (WordWrapView) self.findViewById(R.id.view_wordwrap);
		// The added word is not among the returned keywords. Only the two checked chips come back
		// and are shown.
		assertEquals(2, shown.getChildCount());
		assertEquals(first, ((TextView) shown.getChildAt(0)).getText().toString());

		((EditText) self.findViewById(R.id.edit_yourIntroduce)).setText("Five years of Android.");
		self.findViewById(R.id.btn_save_next).performClick();
		toasted(self, R.string.save_access);
		started(JobExperienceActivity.class);
		returnResult(main, request, self);
		String done = main.getString(R.string.complete);
		assertTrue(AppDriver.waitFor(() -> done.equals(text(main, R.id.descriptionState)), 10000));
		JsonObject saved = resume().getAsJsonObject("introduction");
		assertEquals("Five years of Android.", saved.get("selfIntroduction").getAsString());
		// introductionWord is stored as one comma-separated string, and its two entries match the
		// two chips shown above.
		assertEquals(2, saved.get("introductionWord").getAsString().split(",").length);
	}

	@Test
	public void plainSaveAfterFailedSaveAndNextStaysOnTheResume() {
		emptyResume();
		main.findViewById(R.id.layout_r_self).performClick();
		Activity self = AppDriver.open(started(SelfIntroduceActivity.class));
		AppDriver.idle(300);
		// A failed save-and-next shows the validation toast and starts nothing. The plain save
		// afterwards must finish the screen and also start nothing.
		self.findViewById(R.id.btn_save_next).performClick();
		assertEquals(self.getString(R.string.resume_verify_introduction), ShadowToast.getTextOfLatestToast());
		((EditText) self.findViewById(R.id.edit_yourIntroduce)).setText("Five years of Android.");
		self.findViewById(R.id.btn_save_introduce).performClick();
		toasted(self, R.string.save_access);
		assertTrue(self.isFinishing());
		assertNull(AppDriver.nextStarted());
	}

	@Test
	public void keywordsStopAtTwenty() {
		StringBuilder twenty = new StringBuilder("k0");
		// k0 plus k1 to k19 gives 20 comma-separated keywords in cbStr, so the screen opens at the
		// limit.
		for (int i = 1; i < 20; i++)
			twenty.append(",k").append(i);
		Intent intent = new Intent(main, KeyWordActivity.class).putExtra("type", "0").putExtra("cbStr", twenty.toString());
		Activity keywords = AppDriver.open(intent);
		WordWrapView chips = (WordWrapView) keywords.findViewById(R.id.view_wordwrap);
		assertTrue(AppDriver.waitFor(() -> chips.getChildCount() > 0, 10000));
		CheckBox chip = (CheckBox) chips.getChildAt(0);
		chip.setChecked(true);
		assertEquals(keywords.getString(R.string.key_word_max), ShadowToast.getTextOfLatestToast());
		// A 21st check is refused: the key_word_max toast appears, the chip is unchecked again,
		// and the counter still reads 20 over the chip count.
		assertFalse(chip.isChecked());
		assertEquals("20/" + chips.getChildCount(), text(keywords, R.id.tv_num));
	}

	@Test
	public void languagesAreSavedByLevel() {
		main.findViewById(R.id.layout_r_language).performClick();
		Intent request = started(LanguageActivity.class);
		Activity languages = AppDriver.open(request);
		WordWrapView professional = (WordWrapView) languages.findViewById(R.id.view_wordwrap1);
		WordWrapView normal = (WordWrapView) languages.findViewById(R.id.view_wordwrap3);
		// The normal-level group filling to 23 chips is the sign the language list has loaded.
		assertTrue(AppDriver.waitFor(() -> normal.getChildCount() == 23, 10000));
		// Professional chip 0 starts out checked from the stored resume. Checking professional
		// chip 2 makes the stored value "zh,de".
		assertTrue(((CheckBox) professional.getChildAt(0)).isChecked());
		((CheckBox) professional.getChildAt(2)).setChecked(true);
		((CheckBox) normal.getChildAt(4)).setChecked(true);
		languages.findViewById(R.id.saveBtn_language).performClick();
		toasted(languages, R.string.save_access);
		returnResult(main, request, languages);
		JsonObject saved = resume().getAsJsonObject("languages");
		assertEquals("zh,de", saved.get("languageProfessional").getAsString());
		// No chip of a good-level group is touched, so languageGood keeps its stored "en".
		assertEquals("en", saved.get("languageGood").getAsString());
		assertEquals("ja", saved.get("languageNormal").getAsString());
	}

	@Test
	public void savingBeforeTheLanguagesLoadKeepsThem() {
		main.findViewById(R.id.layout_r_language).performClick();
		// Only onCreate runs, so save is clicked before the screen can have shown the loaded
		// languages. Lifecycle steps continue afterwards.
		ActivityController<LanguageActivity> controller = Robolectric.buildActivity(LanguageActivity.class, started(LanguageActivity.class)).create();
		controller.get().findViewById(R.id.saveBtn_language).performClick();
		controller.start().resume().visible();
		// The wait's result is ignored, so the test goes on whether or not the screen finished
		// within 3 seconds. It then checks that the early save did not wipe the stored
		// professional language "zh".
		AppDriver.waitFor(controller.get()::isFinishing, 3000);
		assertEquals("zh", resume().getAsJsonObject("languages").get("languageProfessional").getAsString());
	}
}
