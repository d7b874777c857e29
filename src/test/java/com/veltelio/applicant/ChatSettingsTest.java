/*
 * Tests the chat settings screen and the audio file lists behind it against StubServer. Navigation
 * goes through clickThrough, which clicks a view, takes the next started Intent, checks its class
 * and opens it. File-list rows are found by their visible text and acted on through tap and
 * rowAction. Results are checked in the user's chatFiles on StubServer, in files under the
 * Constants paths, in toasts and on the clipboard. The audio test depends on order: it uploads the
 * file before opening the download list, and deletes it only after downloading it back.
 */
package com.veltelio.applicant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltelio.applicant.ui.usercenter.UserCenterSetActivity;
import com.veltelio.applicant.util.Constants;
import com.veltelio.chat.ui.BlacklistActivity;
import com.veltelio.chat.ui.ChatActivity;
import com.veltelio.chat.ui.ChatSettingActivity;
import com.veltelio.chat.ui.MDDownloadAudioActivity;
import com.veltelio.chat.ui.MDUploadAudioActivity;
import com.veltelio.chat.widget.MDVideoChatDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** CH4, CH5: chat settings (blacklist, video quality) and the chat audio files on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsTest {

	@Before
	public void setUp() {
		AppDriver.server();
	}

	/** Clicks a view and opens the screen it starts, which must be of type cls. */
	private static Activity clickThrough(Activity screen, int id, Class<?> cls) {
		// The idle lets the click's posted work start the next screen before its Intent is taken;
		// an Intent for a different class fails the assertion.
		screen.findViewById(id).performClick();
		AppDriver.idle(100);
		Intent started = AppDriver.nextStarted();
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return AppDriver.open(started);
	}

	/** The chat settings, reached from the chat with an HR. */
	private static Activity chatSettings() {
		// Only the HR's id and nickname are passed, since no position extras are needed to reach
		// the settings button.
		Activity chat = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
				.putExtra("userId", "hr301").putExtra("nickName", "李娜"));
		return clickThrough(chat, R.id.chat_setting, ChatSettingActivity.class);
	}

	/** Taps the button (R.id.load_*) of a file list's row that shows name. */
	private static void tap(Activity screen, String name, int button) {
		// Only rows currently laid out as child views are searched, so a row outside the visible
		// area is not found; every row whose texts contain name gets the click, not just the
		// first.
		ListView list = (ListView) screen.findViewById(R.id.md_load_list);
		for (int i = 0; i < list.getChildCount(); i++)
			if (AppDriver.texts(list.getChildAt(i)).contains(name))
				list.getChildAt(i).findViewById(button).performClick();
	}

	/** tap, then the confirm dialog's OK. */
	private static void rowAction(Activity screen, String name, int button) {
		tap(screen, name, button);
		// The latest dialog is taken, so nothing may open another dialog between the row's button
		// and this confirm.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
	}

	/** The stand-in's record of the user's chat file with this name, or null. */
	private static JsonObject heldFile(String name) {
		// Scans the user's chatFiles on StubServer for an exact fileName match and returns the
		// first match; null means the server no longer holds the file.
		for (JsonElement e : StubServer.user(AppDriver.PHONE).getAsJsonArray("chatFiles"))
			if (name.equals(e.getAsJsonObject().get("fileName").getAsString()))
				return e.getAsJsonObject();
		return null;
	}

	private static boolean toastSays(String text) {
		// Compares only the latest toast, so a matching toast turns false as soon as a newer one
		// appears.
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	private static File emptyDir(String path) {
		// mkdirs ensures there is a directory for listFiles to list; only its direct entries are
		// deleted.
		File dir = new File(path);
		dir.mkdirs();
		for (File f : dir.listFiles())
			f.delete();
		return dir;
	}

	@Test
	public void blacklistedUserIsListedAndRemoved() {
		// hr302 is put on the IM blacklist before the settings open, so the list must show exactly
		// that one user.
		EMChatManager.getInstance().addUserToBlackList("hr302");
		Activity settings = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), UserCenterSetActivity.class));
		Activity blacklist = clickThrough(settings, R.id.linearLayoutBlankList, BlacklistActivity.class);
		ListView list = (ListView) blacklist.findViewById(R.id.list);
		assertEquals(1, list.getCount());
		assertEquals("hr302", list.getItemAtPosition(0));

		// A tap on the row asks for confirmation. After OK the list is empty, the IM blacklist is
		// empty and the no-data text is visible.
		list.performItemClick(list.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(100);
		assertEquals(0, list.getCount());
		assertTrue(EMChatManager.getInstance().getBlackListUsernames().isEmpty());
		assertEquals(View.VISIBLE, blacklist.findViewById(R.id.txtNoHaveData).getVisibility());
	}

	@Test
	public void chatSettingsOpenTheBlacklistAndSaveTheVideoQuality() {
		Activity settings = chatSettings();
		clickThrough(settings, R.id.ll_black_list, BlacklistActivity.class);

		settings.findViewById(R.id.ll_voideo_set).performClick();
		Dialog quality = ShadowDialog.getLatestDialog();
		assertTrue(quality instanceof MDVideoChatDialog);
		// The large resolution must store 640 by 480 under the dialog's width and height keys in
		// the default shared preferences; 0 is what the reads return if nothing was stored.
		quality.findViewById(R.id.resolutionBig).performClick();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
		assertEquals(640, prefs.getInt(MDVideoChatDialog.VIDEOWIDTH, 0));
		assertEquals(480, prefs.getInt(MDVideoChatDialog.VIDEOHEIGHT, 0));

		settings.findViewById(R.id.backBtn).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void localAudioUploadsDownloadsBackAndIsDeleted() throws Exception {
		AppDriver.login();
		// Over one 5 MiB block, so the upload sends two blocks.
		byte[] audio = new byte[5 * 1024 * 1024 + 1000];
		// A fixed seed gives the same 5,243,880 bytes (5 × 1,048,576 + 1000) on every run, so a
		// failure can be repeated exactly.
		new Random(11).nextBytes(audio);
		Files.write(new File(emptyDir(Constants.LOCALAUDIOPATH), "memo.amr").toPath(), audio);
		File downloads = emptyDir(Constants.DOWNLOADAUDIOPATH);

		Activity settings = chatSettings();
		Activity upload = clickThrough(settings, R.id.ll_uploaded_audio_to_server_list, MDUploadAudioActivity.class);
		rowAction(upload, "memo.amr", R.id.load_upload);
		// The upload completes asynchronously, so the test polls up to 10 seconds for the
		// completion toast. The stored record must then have type 2, and the bytes at its path
		// must equal the local file byte for byte.
		assertTrue(AppDriver.waitFor(() -> toastSays("file upload over"), 10000));
		JsonObject held = heldFile("memo.amr");
		assertEquals("2", held.get("type").getAsString());
		assertArrayEquals(audio, StubServer.file(held.get("path").getAsString()));

		// The server's audio list: the seeded recording and the upload.
		Activity download = clickThrough(settings, R.id.ll_download_audio_to_local_list, MDDownloadAudioActivity.class);
		ListView list = (ListView) download.findViewById(R.id.md_load_list);
		// Two rows are expected: the recording StubServer already holds for the user, and the
		// upload.
		assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 2, 10000));
		rowAction(download, "memo.amr", R.id.load_download);
		// The download is taken as finished when its completion toast shows, and the file in the
		// download directory must match the original bytes.
		assertTrue(AppDriver.waitFor(() -> toastSays("文件下载完成"), 10000));
		assertArrayEquals(audio, Files.readAllBytes(new File(downloads, "memo.amr").toPath()));

		// Deleting must remove both the user's record and the stored bytes; the bytes are looked
		// up by the path saved before the delete.
		rowAction(download, "memo.amr", R.id.load_delete);
		assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 1, 10000));
		assertFalse(AppDriver.texts(list).contains("memo.amr"));
		assertNull(heldFile("memo.amr"));
		assertNull(StubServer.file(held.get("path").getAsString()));
	}

	@Test
	public void sharingAServerFileCopiesItsLinkAndCode() {
		AppDriver.login();
		Activity download = clickThrough(chatSettings(), R.id.ll_download_audio_to_local_list, MDDownloadAudioActivity.class);
		ListView list = (ListView) download.findViewById(R.id.md_load_list);
		// Without an upload, the list shows only the one recording already held for the user.
		assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 1, 10000));
		tap(download, "通话录音.amr", R.id.load_share);
		// Sharing shows the copy toast and puts text on the clipboard. That text must start with
		// the download label, the file's link and a space, then the code label; the code itself is
		// not checked. On failure, the copied text is printed as the assertion message.
		assertTrue(AppDriver.waitFor(() -> toastSays(download.getString(R.string.copy_clip_md)), 10000));
		ClipboardManager clip = (ClipboardManager) download.getSystemService(Context.CLIPBOARD_SERVICE);
		String copied = clip.getText().toString();
		assertTrue(copied, copied.startsWith(download.getString(R.string.download_md) + "http://www.appserver.example/compass/chat/25/951.amr "
				+ download.getString(R.string.vcode_md)));
	}
}
