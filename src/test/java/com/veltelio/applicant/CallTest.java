/*
 * Drives the call screen under Robolectric. Each test opens the chat with IM user hr301 from an
 * Intent carrying position extras, clicks one of its call buttons, checks that the started Intent
 * targets CallActivity, and opens that Intent through AppDriver. The tests then act on the open
 * call screen: the call timer, the chat embedded in its container view, and the tools menu. The
 * tools menu is a PopupWindow whose GridView cells are tapped by position. Results are read back
 * from EMChatManager's conversation with hr301, from the directory at Constants.LOCALAUDIOPATH and
 * from the system AudioManager.
 */
package com.veltelio.applicant;

import static com.veltelio.applicant.AppDriver.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.veltelio.applicant.util.Constants;
import com.veltelio.chat.ui.CallActivity;
import com.veltelio.chat.ui.ChatActivity;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** CH6: the call screen started from the chat, with its timer, the chat during the call and the in-call tools. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

	/**
	 * JUnit runs this before every test method, so each test starts after AppDriver.server() and
	 * does not rely on the order the tests run in.
	 */
	@Before
	public void setUp() {
		AppDriver.server();
	}

	/** The chat with HR hr301 about a position, as the position's chat button opens it. */
	private static Activity chat() {
		// Salary, experience and education arrive as strings, with education as a comma-separated
		// pair, so the chat's position header has values to show; the video test later compares
		// the shared text with that header.
		return AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
				.putExtra("userId", "hr301").putExtra("nickName", "李娜").putExtra("positionName", "Android开发工程师")
				.putExtra("salaryBegin", "15").putExtra("salaryEnd", "25").putExtra("workExpBegin", "3")
				.putExtra("workExpEnd", "5").putExtra("education", "3,4"));
	}

	/** The call screen, started from the chat by one of its call buttons. */
	private static Activity call(Activity chat, int button) {
		// The click does not open the call screen itself. The next started Intent is taken and its
		// class asserted before it is opened, so a button that started some other screen fails
		// here.
		chat.findViewById(button).performClick();
		Intent started = AppDriver.nextStarted();
		assertEquals(CallActivity.class.getName(), started.getComponent().getClassName());
		return AppDriver.open(started);
	}

	/** Opens the tools menu and taps its cell at position. */
	private static void tool(Activity call, int position) {
		// The menu is found as the application's latest popup window, so this must run right after
		// the more button opens it; a popup opened in between would be picked instead.
		call.findViewById(R.id.btn_call_more).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		GridView grid = (GridView) menu.getContentView().findViewById(R.id.gridview);
		// performItemClick with a null view still reaches the grid's item click listener, and
		// position also serves as the id. The idle lets posted work run, and the menu must be
		// dismissed afterwards.
		grid.performItemClick(null, position, position);
		AppDriver.idle(100);
		assertFalse(menu.isShowing());
	}

	/**
	 * Presses the positive button and idles so that whatever the button posts has run before the
	 * caller checks results.
	 */
	private static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(100);
	}

	@Test
	public void voiceCallTimesTheCallKeepsTheChatAndRecordsAMemo() {
		// The directory is created and emptied first, so the later file count only sees what this
		// test records.
		File audio = new File(Constants.LOCALAUDIOPATH);
		audio.mkdirs();
		for (File f : audio.listFiles())
			f.delete();
		Activity call = call(chat(), R.id.btn_voice_call);
		assertEquals("李娜", ((TextView) call.findViewById(R.id.tv_nick)).getText().toString());
		// Robolectric leaves the window's visibility at GONE; on a device it turns visible when the screen shows.
		call.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		// Idling 1100 ms, just past one second, advances the chronometer to 00:01; less than 1000
		// ms would still read 00:00.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals("00:01", ((TextView) call.findViewById(R.id.chronometer)).getText().toString());

		// The chat stays inside the call screen's container, so the first EditText and Button
		// found there act as its input and send button; the sent text must become the last message
		// of hr301's conversation.
		View chat = call.findViewById(R.id.container);
		find(chat, EditText.class).setText("Can you hear me?");
		find(chat, Button.class).performClick();
		List<EMMessage> messages = EMChatManager.getInstance().getConversation("hr301");
		assertEquals("Can you hear me?", messages.get(messages.size() - 1).getText());

		// In a voice call, cell 0 asks for a memo name. After OK exactly one file must exist,
		// named with the given text, then 14 digits, then .amr, for example memo followed by a
		// 14-digit stamp.
		tool(call, 0);
		AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
		find(name.getWindow().getDecorView(), EditText.class).setText("memo");
		ok(name);
		String[] recorded = audio.list();
		assertEquals(1, recorded.length);
		assertTrue(recorded[0].matches("memo\\d{14}\\.amr"));
		// A second tap on cell 0 with its dialog confirmed leaves the count at one, so this round
		// adds no file.
		tool(call, 0);
		ok(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, audio.list().length);

		// Hanging up must finish the call activity.
		call.findViewById(R.id.btn_hangup_call).performClick();
		assertTrue(call.isFinishing());
	}

	@Test
	public void videoCallToolsSwitchTheAudioAndShareThePositionInTheChat() {
		// The chat activity is kept because the shared text is later compared with what its
		// position header shows.
		Activity chat = chat();
		Activity call = call(chat, R.id.btn_video_call);
		AudioManager audio = (AudioManager) call.getSystemService(Context.AUDIO_SERVICE);
		// The starting values are read first, because each toggle is checked as the opposite of
		// its prior state rather than as a fixed value.
		boolean muted = audio.isMicrophoneMute(), speaker = audio.isSpeakerphoneOn();
		// In a video call, cell 0 flips the microphone mute and cell 1 flips the speakerphone.
		tool(call, 0);
		assertEquals(!muted, audio.isMicrophoneMute());
		tool(call, 1);
		assertEquals(!speaker, audio.isSpeakerphoneOn());
		// Cell 4 sends the position as a chat message. Its text is the chat's header fields for
		// name, salary, years and education, in that order, joined by a comma and a space.
		tool(call, 4);
		List<EMMessage> messages = EMChatManager.getInstance().getConversation("hr301");
		EMMessage shared = messages.get(messages.size() - 1);
		assertEquals(String.join(", ", AppDriver.text(chat, R.id.tv_position_name), AppDriver.text(chat, R.id.tv_salary),
				AppDriver.text(chat, R.id.tv_years), AppDriver.text(chat, R.id.tv_edu)), shared.getText());
		// The message must also appear in the call's embedded chat, matched by the message's
		// toString, not only in the stored conversation.
		assertTrue(AppDriver.texts(call.findViewById(R.id.container)).contains(shared.toString()));
	}
}
