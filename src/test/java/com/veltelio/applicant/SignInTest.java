/*
 * Signs in through the login screen against the stub server and checks what the app keeps
 * afterwards: the user model, access token, auto-login flag, chat user and push alias. loginScreen
 * builds the login activity directly, fills phone and password, and submits. started polls for the
 * next activity start and returns null on timeout. The token tests make the server expire the
 * access token, or the refresh token too, then open the profile screen. The app must then either
 * refresh quietly or send the user back to log in.
 */
package com.veltelio.applicant;

import static com.veltelio.applicant.AppDriver.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.myResume.SeachBlankListActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterMessageActivity;
import com.veltelio.applicant.widget.GlobalApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** U2, U10, CH3: logging in, the login gate, staying signed in and the IM / push sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Before
	public void setUp() {
		AppDriver.server();
	}

	private static Activity loginScreen(String phone, String password) {
		// Built and set up to resumed directly; the register button submits the two fields.
		Activity login = Robolectric.buildActivity(UserCenterLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.act_user_name)).setText(phone);
		((EditText) login.findViewById(R.id.act_user_password)).setText(password);
		login.findViewById(R.id.register).performClick();
		return login;
	}

	private static Intent started(long ms) {
		// A one-element array lets the lambda store the intent it saw, because a captured local
		// cannot be reassigned.
		Intent[] next = new Intent[1];
		AppDriver.waitFor(() -> (next[0] = AppDriver.nextStarted()) != null, ms);
		return next[0];
	}

	private static Activity profile() {
		return AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), UserCenterMessageActivity.class));
	}

	@Test
	public void loginSavesTheSessionAndSignsIntoChatAndPush() {
		Activity login = loginScreen(AppDriver.PHONE, AppDriver.PASSWORD);
		// The user model is set once the login reply is handled; the short idle then lets the
		// toast and the finish follow.
		assertTrue(AppDriver.waitFor(() -> GlobalApplication.getInstance().getUserModel() != null, 10000));
		AppDriver.idle(300);
		assertEquals(string(R.string.login_success), ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());
		String id = StubServer.user(AppDriver.PHONE).get("id").getAsString();
		assertEquals(id, String.valueOf(GlobalApplication.getInstance().getUserModel().getId()));
		// autoLogin reports true after a successful login, and false once the refresh token is
		// dead, as a later test checks.
		assertTrue(GlobalApplication.getInstance().autoLogin());
		assertTrue(GlobalApplication.getInstance().getAccessToken().length() > 0);
		assertEquals(StubServer.user(AppDriver.PHONE).get("imusername").getAsString(), EMChatManager.getInstance().getCurrentUser());
		String alias = RuntimeEnvironment.getApplication().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getString("alias", null);
		// The push alias is the digit 1 followed by the user id, so id 42 gives "142".
		assertEquals("1" + id, alias);
		SharedPreferences chatUser = RuntimeEnvironment.getApplication().getSharedPreferences("chat_user", Context.MODE_PRIVATE);
		// The chat user id is written later than the login itself, so it is waited for instead of
		// read at once.
		assertTrue(AppDriver.waitFor(() -> id.equals(chatUser.getString("UserId", null)), 10000));
	}

	@Test
	public void wrongPasswordIsRefused() {
		loginScreen(AppDriver.PHONE, "654321");
		// The refusal arrives with the server's reply, so the toast is waited for; no user model
		// or token may be kept.
		assertTrue(AppDriver.waitFor(() -> string(R.string.error_code4).equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertNull(GlobalApplication.getInstance().getUserModel());
		assertNull(GlobalApplication.getInstance().getAccessToken());
	}

	@Test
	public void emptyPasswordAsksForBothFields() {
		loginScreen(AppDriver.PHONE, "");
		// The empty field is caught before any request, so the toast is there right after the
		// click. The idle gives any request time to land before the check that no token was
		// stored.
		assertEquals(string(R.string.regiser_userPassIsNull), ShadowToast.getTextOfLatestToast());
		AppDriver.idle(300);
		assertNull(GlobalApplication.getInstance().getAccessToken());
	}

	@Test
	public void meTabOfALoggedOutUserLogsInAndComesBackFilled() {
		Activity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.rb_person).performClick();
		// Logged out, the Me tab must start the login screen within 5000 ms; a null intent here
		// fails with NullPointerException.
		Intent next = started(5000);
		assertEquals(UserCenterLoginActivity.class.getName(), next.getComponent().getClassName());
		Activity login = AppDriver.open(next);
		((EditText) login.findViewById(R.id.act_user_name)).setText(AppDriver.PHONE);
		((EditText) login.findViewById(R.id.act_user_password)).setText(AppDriver.PASSWORD);
		login.findViewById(R.id.register).performClick();
		assertTrue(AppDriver.waitFor(login::isFinishing, 10000));
		// The login result is handed back to main by hand, after which main fills the user centre
		// with the server's nickname.
		shadowOf(main).receiveResult(next, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		String nick = StubServer.user(AppDriver.PHONE).get("nickname").getAsString();
		assertTrue(AppDriver.waitFor(() -> nick.equals(((TextView) main.findViewById(R.id.user_center_name)).getText().toString()), 10000));
	}

	@Test
	public void expiredAccessTokenIsRefreshedUnseen() {
		AppDriver.login();
		String old = GlobalApplication.getInstance().getAccessToken();
		// Only the access token expires and the refresh token still works. The profile therefore
		// gets a new token and loads without starting the login screen.
		StubServer.expireAccessToken(AppDriver.PHONE);
		Activity profile = profile();
		String nick = StubServer.user(AppDriver.PHONE).get("nickname").getAsString();
		assertTrue(AppDriver.waitFor(() -> nick.equals(((TextView) profile.findViewById(R.id.mobile_phone)).getText().toString()), 10000));
		assertNotEquals(old, GlobalApplication.getInstance().getAccessToken());
		assertNull(AppDriver.nextStarted());
	}

	@Test
	public void expiredAccessTokenIsRefreshedForTheLoopjScreensToo() {
		AppDriver.login();
		String old = GlobalApplication.getInstance().getAccessToken();
		StubServer.expireAccessToken(AppDriver.PHONE);
		// This screen refreshes the token through its own HTTP path. The profile then reuses that
		// fresh token, which must not change again.
		AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), SeachBlankListActivity.class));
		assertTrue(AppDriver.waitFor(() -> !old.equals(GlobalApplication.getInstance().getAccessToken()), 10000));
		String fresh = GlobalApplication.getInstance().getAccessToken();
		Activity profile = profile();
		String nick = StubServer.user(AppDriver.PHONE).get("nickname").getAsString();
		assertTrue(AppDriver.waitFor(() -> nick.equals(((TextView) profile.findViewById(R.id.mobile_phone)).getText().toString()), 10000));
		assertEquals(fresh, GlobalApplication.getInstance().getAccessToken());
		assertNull(AppDriver.nextStarted());
	}

	@Test
	public void deadRefreshTokenSendsTheUserToLogIn() {
		AppDriver.login();
		StubServer.expireAccessToken(AppDriver.PHONE);
		// With the refresh token also dead, the profile finishes, the login screen starts, and
		// auto-login is off.
		StubServer.killRefreshToken(AppDriver.PHONE);
		Activity profile = profile();
		Intent next = started(10000);
		assertEquals(UserCenterLoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(profile.isFinishing());
		assertFalse(GlobalApplication.getInstance().autoLogin());

		// Logging in again with the right password starts a new session.
		Activity login = loginScreen(AppDriver.PHONE, AppDriver.PASSWORD);
		// autoLogin turning true again marks the new session.
		assertTrue(AppDriver.waitFor(() -> GlobalApplication.getInstance().autoLogin(), 10000));
		AppDriver.idle(300);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}
}
