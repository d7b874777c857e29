/*
 * Tests the ways into a chat: from a position's detail, from the HR's profile, and from the chat
 * tab of the main screen, with login state set by AppDriver.login(). position() opens the detail
 * of position 101 and waits until the HR's nickname is shown, so the detail's buttons are ready
 * before a test clicks them. Sent messages are read back from EMChatManager's conversation with
 * the HR's IM id. The chat tab's ListView is checked for the conversations it lists, including
 * after logout.
 */
package com.veltelio.applicant;

import static com.veltelio.applicant.AppDriver.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.homeActivity.HRinfoDetail;
import com.veltelio.applicant.ui.homeActivity.PositionDetailActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterSetActivity;
import com.veltelio.chat.ui.ChatActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** CH1-CH3: the chat tab, chat with an HR from a position or the HR's profile (login-gated), IM sign-out. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	/** Position 101 of the seed, whose HR 301 (李娜) is IM user hr301. */
	private static final String POSITION = "101", HR_IM = "hr301", HR_NAME = "李娜";

	@Before
	public void setUp() {
		AppDriver.server();
	}

	/** The position's detail screen, once its reply has been shown. */
	private static Activity position() {
		// Company 201 goes with position 101; the wait for the HR's nickname gives up after 10
		// seconds.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PositionDetailActivity.class)
				.putExtra("PositionId", POSITION).putExtra("companyId", "201");
		Activity detail = AppDriver.open(intent);
		assertTrue(AppDriver.waitFor(() -> AppDriver.texts(detail.getWindow().getDecorView()).contains(HR_NAME), 10000));
		return detail;
	}

	/** Clicks a view and returns the intent of the screen this started. */
	private static Intent click(Activity screen, int id) {
		// Returns the started Intent without opening it, so callers can see where a click leads,
		// including to the login screen when no one is logged in.
		screen.findViewById(id).performClick();
		AppDriver.idle(100);
		return AppDriver.nextStarted();
	}

	/** Types text into the chat and sends it. */
	private static void send(Activity chat, String text) {
		// The first EditText and Button under the chat container are taken as the input field and
		// the send button.
		View root = chat.findViewById(R.id.container);
		find(root, EditText.class).setText(text);
		find(root, Button.class).performClick();
	}

	@Test
	public void chatFromAPositionIsSentAndListedOnTheChatTab() {
		AppDriver.login();
		// Conversations are cleared first, so the chat tab later lists exactly the one
		// conversation this test creates.
		EMChatManager.getInstance().getAllConversations().clear();
		Intent started = click(position(), R.id.PositonContent_Chat);
		assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
		Activity chat = AppDriver.open(started);
		assertEquals(HR_NAME, ((TextView) chat.findViewById(R.id.title)).getText().toString());
		assertEquals("Android开发工程师", ((TextView) chat.findViewById(R.id.tv_position_name)).getText().toString());

		send(chat, "Is the job still open?");
		AppDriver.idle(100);
		// The chat view shows the message prefixed with u25 and a colon.
		assertTrue(AppDriver.texts(chat.findViewById(R.id.container)).contains("u25: Is the job still open?"));
		List<EMMessage> sent = EMChatManager.getInstance().getConversation(HR_IM);
		assertEquals(1, sent.size());
		assertEquals("Is the job still open?", sent.get(0).getText());
		// The message carries, as its NickName attribute, the user's name from the record on
		// StubServer.
		assertEquals(StubServer.user(AppDriver.PHONE).get("name").getAsString(), sent.get(0).getStringAttribute("NickName"));

		Activity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.rb_chat).performClick();
		AppDriver.idle(200);
		// The chat tab lists the conversation as the HR's IM id, a colon and the last message;
		// tapping it starts the chat again with that id as userId.
		ListView list = find(main.findViewById(R.id.tab_container), ListView.class);
		assertEquals(1, list.getCount());
		assertEquals(HR_IM + ": Is the job still open?", list.getItemAtPosition(0));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent reopened = AppDriver.nextStarted();
		assertEquals(ChatActivity.class.getName(), reopened.getComponent().getClassName());
		assertEquals(HR_IM, reopened.getStringExtra("userId"));
	}

	@Test
	public void hrProfileOpensTheChatWithThatHr() {
		AppDriver.login();
		Intent profile = click(position(), R.id.linear_layout_hr_info);
		assertEquals(HRinfoDetail.class.getName(), profile.getComponent().getClassName());
		Intent started = click(AppDriver.open(profile), R.id.hr_chat);
		assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(HR_IM, started.getStringExtra("userId"));
		assertEquals(HR_NAME, started.getStringExtra("nickName"));
	}

	@Test
	public void chatAsksALoggedOutUserToLogIn() {
		// Without AppDriver.login(), the chat button leads to the login screen instead of the
		// chat.
		Intent started = click(position(), R.id.PositonContent_Chat);
		assertEquals(UserCenterLoginActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void afterLogoutTheChatTabNoLongerShowsThatUsersConversations() {
		AppDriver.login();
		send(AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", HR_IM)), "hello");
		Activity settings = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), UserCenterSetActivity.class));
		// Logout comes after a message was sent, so the empty chat tab that follows shows that the
		// conversation was dropped, not that it never existed.
		settings.findViewById(R.id.btn_eqit_login).performClick();

		Activity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.rb_chat).performClick();
		AppDriver.idle(200);
		assertEquals(0, find(main.findViewById(R.id.tab_container), ListView.class).getCount());
	}
}
