/*
 * Robolectric tests that drive the account screens through clicks and typed text, then check
 * toasts, the user records kept by StubServer, the application's session and the next activity
 * started. next() waits for the next started intent, checks its target and opens it; deliver()
 * replays a finished screen's result into the screen that started it; profile() logs in and walks
 * from the main screen's Me tab to the profile page. Several tests use more than one screen, and
 * each screen is opened only after the previous one has started it.
 */
package com.veltelio.applicant;

import static com.veltelio.applicant.AppDriver.string;
import static com.veltelio.applicant.AppDriver.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.usercenter.AgreementActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterForgetActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterForgetTwoActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterMessageActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterRegisterActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterSetActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterUpdateNickActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterUpdatePassActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterUpdatePhoneActivity;
import com.veltelio.applicant.util.Constants;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.applicant.widget.image.CropperHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** U3-U9: register (and the agreement), reset a password, profile, avatar, nickname, password, phone, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Used as the number for new accounts and as the changed phone; the failed-registration test
	 * expects no user under it at its end.
	 */
	private static final String NEW_PHONE = "13911112222";

	@Before
	public void setUp() {
		AppDriver.server();
	}

	/**
	 * Sets the whole text at once instead of typing key by key.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Only the latest toast counts, so a matching toast followed by another one no longer passes.
	 */
	private static boolean toast(int id) {
		return string(id).equals(ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Polls for up to 10000 ms through AppDriver.waitFor and fails the test if the condition never
	 * holds.
	 */
	private static void await(BooleanSupplier cond) {
		assertTrue(AppDriver.waitFor(cond, 10000));
	}

	/** The activity the app starts next, opened. */
	private static Activity next(Class<?> expected) {
		// A one-element array lets the lambda keep the intent it found, since a lambda may only
		// capture effectively final locals.
		Intent[] next = new Intent[1];
		// The assignment sits inside the condition, so the first non-null intent both ends the
		// wait and is kept.
		await(() -> (next[0] = AppDriver.nextStarted()) != null);
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return AppDriver.open(next[0]);
	}

	/** Hands the result a screen set when it finished to the screen that started it. */
	private static void deliver(Activity from, Activity to, int requestCode) {
		// A screen's result is only final once it has finished, so delivery before that point
		// fails here.
		assertTrue(from.isFinishing());
		// The replayed intent names the finished screen's class, and carries the result code and
		// data that screen set.
		shadowOf(to).receiveResult(new Intent(to, from.getClass()), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	private static Activity loginScreen() {
		return AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), UserCenterLoginActivity.class));
	}

	/** U5 as the user reaches it: Me tab, then the profile entry. */
	private static Activity profile() {
		AppDriver.login();
		Activity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.rb_person).performClick();
		// Lets the tab switch settle before the profile entry is clicked.
		AppDriver.idle(300);
		main.findViewById(R.id.person_info_id).performClick();
		Activity profile = next(UserCenterMessageActivity.class);
		String phone = AppDriver.PHONE;
		// Waits until the profile shows the logged-in phone, so the callers' checks see loaded
		// data.
		await(() -> phone.equals(text(profile, R.id.phone_number)));
		return profile;
	}

	@Test
	public void registerWithACodeThenLogInWithTheNewAccount() {
		Activity first = loginScreen();
		// The chosen country shows whole inside the spinner.
		TextView country = (TextView) ((Spinner) first.findViewById(R.id.loginCountryCode)).getSelectedView();
		// The text line must fit inside the view's inner height: with height 48 and paddings 8 and
		// 8, a line height of up to 32 passes.
		assertTrue(country.getLineHeight() <= country.getHeight() - country.getTotalPaddingTop() - country.getTotalPaddingBottom());
		first.findViewById(R.id.register_now).performClick();
		Activity reg = next(UserCenterRegisterActivity.class);
		AppDriver.register(reg, NEW_PHONE, "Newbie", "abcdef");
		await(() -> GlobalApplication.getInstance().getUserModel() != null);
		assertEquals("Newbie", StubServer.user(NEW_PHONE).get("nickname").getAsString());
		assertEquals(NEW_PHONE, GlobalApplication.getInstance().getUserModel().getPhone());
		// Registering also logs the app into chat as the IM user name the server gave the account.
		assertEquals(StubServer.user(NEW_PHONE).get("imusername").getAsString(), EMChatManager.getInstance().getCurrentUser());
		String alias = reg.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getString("alias", null);
		// The alias is "1" followed by the server's user id, so id 42 gives "142".
		assertEquals("1" + StubServer.user(NEW_PHONE).get("id").getAsString(), alias);
		await(() -> reg.isFinishing());

		// Logging out first makes the second half prove that the new password works through the
		// login screen.
		GlobalApplication.getInstance().logOut();
		Activity login = loginScreen();
		type(login, R.id.act_user_name, NEW_PHONE);
		type(login, R.id.act_user_password, "abcdef");
		// On the login screen, the button with id register submits the login.
		login.findViewById(R.id.register).performClick();
		await(() -> toast(R.string.login_success));
		assertEquals(NEW_PHONE, GlobalApplication.getInstance().getUserModel().getPhone());
	}

	@Test
	public void registrationCountsDownAndChecksTheFieldsAndTheCode() {
		Activity reg = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), UserCenterRegisterActivity.class));
		type(reg, R.id.act_user_name_t, NEW_PHONE);
		TextView codeButton = (TextView) reg.findViewById(R.id.act_verify_gain_t);
		codeButton.performClick();
		assertTrue(toast(R.string.request_sended));
		await(() -> StubServer.lastCode(NEW_PHONE) != null);
		// The code button stays unclickable while it counts down.
		assertFalse(codeButton.isClickable());
		// Advancing the main looper by 60 seconds ends the countdown, so the button shows re_rev
		// and takes taps again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(string(R.string.re_rev), codeButton.getText().toString());
		assertTrue(codeButton.isClickable());

		// Builds a six-digit code that must differ from the real one in its first digit: for a
		// real code "123456" it picks "200000", otherwise "100000".
		String wrong = StubServer.lastCode(NEW_PHONE).startsWith("1") ? "200000" : "100000";
		type(reg, R.id.act_register_verify_t, wrong);
		type(reg, R.id.nickName, "Newbie");
		// A three-letter password is rejected with pass_not_null, and the test continues only
		// after a valid one is typed.
		type(reg, R.id.password_new, "abc");
		reg.findViewById(R.id.register_t).performClick();
		assertTrue(toast(R.string.pass_not_null));
		type(reg, R.id.password_new, "abcdef");
		reg.findViewById(R.id.register_t).performClick();
		// The wrong code is answered with error_code7, and no account is created for the number.
		await(() -> toast(R.string.error_code7));
		assertNull(StubServer.user(NEW_PHONE));
	}

	@Test
	public void agreementOpensFromTheRegistrationScreen() throws Exception {
		Activity reg = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), UserCenterRegisterActivity.class));
		reg.findViewById(R.id.agreementInfo).performClick();
		Activity agreement = next(AgreementActivity.class);
		String url = shadowOf((WebView) agreement.findViewById(R.id.agreement)).getLastLoadedUrl();
		assertEquals("file:///android_asset/user_agreement_en.html", url);
		// Both language versions of the agreement must exist in the assets and run through to the
		// closing html tag.
		for (String page : new String[] { "user_agreement_en.html", "user_agreement.html" })
			try (InputStream in = agreement.getAssets().open(page)) {
				assertTrue(new String(in.readAllBytes(), "UTF-8").contains("</html>"));
			}
	}

	@Test
	public void forgottenPasswordIsResetWithACode() {
		loginScreen().findViewById(R.id.forget_password).performClick();
		Activity forget = next(UserCenterForgetActivity.class);
		type(forget, R.id.telPhone, AppDriver.PHONE);
		forget.findViewById(R.id.loginBtn).performClick();
		await(() -> StubServer.lastCode(AppDriver.PHONE) != null);
		// Types the code the server actually sent to the account's phone.
		type(forget, R.id.code, StubServer.lastCode(AppDriver.PHONE));
		forget.findViewById(R.id.ok).performClick();
		Activity two = next(UserCenterForgetTwoActivity.class);
		type(two, R.id.newPass, "654321");
		// A repeat that differs from the new password is rejected with errorPassword.
		type(two, R.id.rePass, "654320");
		two.findViewById(R.id.ok).performClick();
		assertTrue(toast(R.string.errorPassword));
		type(two, R.id.rePass, "654321");
		two.findViewById(R.id.ok).performClick();
		// A successful reset leads back to the login screen.
		next(UserCenterLoginActivity.class);
		assertTrue(toast(R.string.access));
		assertEquals("654321", StubServer.user(AppDriver.PHONE).get("password").getAsString());
	}

	@Test
	public void profileShowsTheAccountAndChangesTheNickname() {
		Activity profile = profile();
		// The field with id mobile_phone shows the nickname, as the rename check below also relies
		// on.
		assertEquals(StubServer.user(AppDriver.PHONE).get("nickname").getAsString(), text(profile, R.id.mobile_phone));
		AppDriver.assertWords(profile.getWindow().getDecorView(), R.id.relativeNick, R.string.lb_nickname,
				R.id.relativePhone, R.string.person_cellphone_text);
		profile.findViewById(R.id.relativeNick).performClick();
		Activity nick = next(UserCenterUpdateNickActivity.class);
		type(nick, R.id.edit, "Renamed");
		nick.findViewById(R.id.save).performClick();
		await(() -> nick.isFinishing());
		assertTrue(toast(R.string.update_success));
		assertEquals("Renamed", StubServer.user(AppDriver.PHONE).get("nickname").getAsString());
		// The profile shows the new nickname only after the rename screen's result is handed back
		// to it.
		deliver(nick, profile, 3);
		assertEquals("Renamed", text(profile, R.id.mobile_phone));
		assertEquals("Renamed", GlobalApplication.getInstance().getUserModel().getNickname());
	}

	@Test
	public void avatarIsCroppedUploadedAndServedBack() throws Exception {
		Activity profile = profile();
		ImageView head = (ImageView) profile.findViewById(R.id.head_image);
		Drawable before = head.getDrawable();
		head.performClick();
		// The avatar tap opens a popup, whose second button starts the gallery pick checked below.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(android.R.id.button2).performClick();
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// A 300×200 blue JPEG in the cache directory is returned as the picked image.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Activity crop = next(CropperHelper.class);
		crop.findViewById(R.id.okBtn).performClick();
		await(() -> crop.isFinishing());
		// The user record's img holds the path the server stored the upload under.
		String img = StubServer.user(AppDriver.PHONE).get("img").getAsString();
		// The file the app wrote at PRESONPHOTO must match, byte for byte, both the stored upload
		// and what the server serves under img.
		byte[] sent = Files.readAllBytes(new File(Constants.PRESONPHOTO).toPath());
		assertArrayEquals(sent, StubServer.file(img));
		try (InputStream in = new URL("http://www.jobsite.example/compass/" + img).openStream()) {
			assertArrayEquals(sent, in.readAllBytes());
		}
		deliver(crop, profile, 1);
		// Once the crop result is delivered, the head view holds a different drawable object than
		// before.
		assertNotSame(before, head.getDrawable());
	}

	@Test
	public void passwordIsChangedOnlyWithTheRightOldOne() {
		Activity profile = profile();
		profile.findViewById(R.id.relativePass).performClick();
		Activity pass = next(UserCenterUpdatePassActivity.class);
		// phone_number takes the old password, act_register_verify_t the new one and nickName its
		// repeat; a repeat that differs gives not_agreement.
		type(pass, R.id.phone_number, "000000");
		type(pass, R.id.act_register_verify_t, "abcdef");
		type(pass, R.id.nickName, "abcdeg");
		pass.findViewById(R.id.submitPass).performClick();
		assertTrue(toast(R.string.not_agreement));
		type(pass, R.id.nickName, "abcdef");
		pass.findViewById(R.id.submitPass).performClick();
		// With matching new passwords, the wrong old password "000000" is rejected with
		// error_code21.
		await(() -> toast(R.string.error_code21));
		type(pass, R.id.phone_number, AppDriver.PASSWORD);
		pass.findViewById(R.id.submitPass).performClick();
		await(() -> pass.isFinishing());
		assertTrue(toast(R.string.access));
		assertEquals("abcdef", StubServer.user(AppDriver.PHONE).get("password").getAsString());
	}

	@Test
	public void phoneIsChangedWithACodeSentToTheNewNumber() {
		Activity profile = profile();
		profile.findViewById(R.id.relativePhone).performClick();
		Activity phone = next(UserCenterUpdatePhoneActivity.class);
		// The screen starts with the current number; act_register_verify_t takes the new number
		// and nickName the code sent to it.
		assertEquals(AppDriver.PHONE, text(phone, R.id.phone_number));
		type(phone, R.id.act_register_verify_t, NEW_PHONE);
		phone.findViewById(R.id.act_verify_gain_t).performClick();
		await(() -> StubServer.lastCode(NEW_PHONE) != null);
		type(phone, R.id.nickName, StubServer.lastCode(NEW_PHONE));
		phone.findViewById(R.id.changPassword).performClick();
		await(() -> phone.isFinishing());
		assertTrue(toast(R.string.access));
		// The server now has a user under the new number.
		assertNotNull(StubServer.user(NEW_PHONE));
		deliver(phone, profile, 7);
		assertEquals(NEW_PHONE, text(profile, R.id.phone_number));
		assertEquals(NEW_PHONE, GlobalApplication.getInstance().getUserModel().getPhone());
	}

	@Test
	public void logOutClearsTheSessionAndResetsTheMePage() {
		AppDriver.login();
		Activity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.rb_person).performClick();
		String nick = StubServer.user(AppDriver.PHONE).get("nickname").getAsString();
		// Waiting for the nickname on the Me page makes its reset after logout observable.
		await(() -> nick.equals(text(main, R.id.user_center_name)));
		main.findViewById(R.id.person_set_id).performClick();
		Activity set = next(UserCenterSetActivity.class);
		set.findViewById(R.id.btn_eqit_login).performClick();
		AppDriver.idle(100);
		// Logging out puts person_name back in place of the nickname and clears the access token,
		// the user model and the chat login.
		assertEquals(string(R.string.person_name), text(main, R.id.user_center_name));
		assertNull(GlobalApplication.getInstance().getAccessToken());
		assertNull(GlobalApplication.getInstance().getUserModel());
		assertNull(EMChatManager.getInstance().getCurrentUser());
		// A second tap on the same button, now logged out, opens the login screen.
		set.findViewById(R.id.btn_eqit_login).performClick();
		next(UserCenterLoginActivity.class);
	}
}
