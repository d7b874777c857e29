/*
 * Drives the video-resume screens end to end under Robolectric, with files placed straight into
 * the resume video folder and the media player's reported lengths set per test. setUp empties the
 * folder and resets the lengths. The helpers list() and detail() walk from login through the main
 * screen to the list and detail activities, checking each started intent on the way. Tests then
 * click buttons and dialogs and check the folder's contents, the latest toast, result codes and
 * the user record held by StubServer. The upload tests fetch the stored video back by URL and
 * compare it byte for byte with what was placed.
 */
package com.veltelio.applicant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.veltelio.applicant.ui.MainActivity;
import com.veltelio.applicant.ui.myResume.BlockStreamBody;
import com.veltelio.applicant.ui.myResume.MCamera;
import com.veltelio.applicant.ui.myResume.VideoFileDetailActivity;
import com.veltelio.applicant.ui.myResume.VideoFileShowActivity;
import com.veltelio.applicant.ui.usercenter.UserCenterLoginActivity;
import com.veltelio.applicant.util.Constants;
import com.veltelio.applicant.widget.GlobalApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;
import org.apache.httpnew.client.methods.HttpPostHC4;
import org.apache.httpnew.impl.client.CloseableHttpClient;
import org.apache.httpnew.impl.client.HttpClients;
import org.apache.httpnew.impl.conn.PoolingHttpClientConnectionManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stub.server.StubServer;

/**
 * V1-V3: the video resumes in the resume folder, reached from the resume tab's video button:
 * listed with their durations, recorded, uploaded in blocks, renamed and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoResumeTest {
	/** The folder the resume tab names (parentId 3). */
	private static final File FOLDER = new File(Constants.VIDEO_RESUME + "3/");
	/** What the media player reads as the length of every video, unless a test says otherwise. */
	private static final int MILLIS = 12000;

	@Before
	public void setUp() {
		AppDriver.server();
		// mkdirs comes first because listFiles returns null for a folder that does not exist, and
		// the loop would then throw.
		FOLDER.mkdirs();
		for (File f : FOLDER.listFiles())
			f.delete();
		// Sets every file back to MILLIS, so a per-file length set by one test does not carry into
		// the next.
		durations(null, 0);
	}

	/** The media player (a device) reads MILLIS for every video, or millis for this one file. */
	private static void durations(File file, int millis) {
		// The provider matches the player's DataSource against the one built from the file's path.
		// For example, durations(longer, 32000) makes long.mp4 read 32000 ms while big.mp4 still
		// reads 12000 ms. The second MediaInfo argument is a preparation delay of 0.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(
				file != null && source.equals(DataSource.toDataSource(file.getPath())) ? millis : MILLIS, 0));
	}

	private static Activity mainOnResumeTab() {
		Activity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.rb_resume).performClick();
		// Drains every intent started while the main screen came up, so the next nextStarted call
		// returns only what the following click starts.
		AppDriver.idle(300);
		while (AppDriver.nextStarted() != null)
			;
		return main;
	}

	/** Logs in and opens the video resumes with the resume tab's video button. */
	private static Activity list() {
		// Login must come first, because a logged-out user is sent to the login screen instead
		// (see videoButtonAsksALoggedOutUserToLogIn).
		AppDriver.login();
		mainOnResumeTab().findViewById(R.id.video).performClick();
		Intent next = AppDriver.nextStarted();
		assertEquals(VideoFileShowActivity.class.getName(), next.getComponent().getClassName());
		Activity list = AppDriver.open(next);
		// Lets the list load its rows before callers read them.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/** Taps row i of the list and opens the detail screen it asks for. */
	private static Activity detail(Activity list, int i) {
		ListView rows = (ListView) list.findViewById(R.id.listviewVideo);
		// Position and id are both i. The click must start the detail screen, which is asserted
		// next.
		rows.performItemClick(rows.getChildAt(i), i, i);
		Intent next = AppDriver.nextStarted();
		assertEquals(VideoFileDetailActivity.class.getName(), next.getComponent().getClassName());
		return AppDriver.open(next);
	}

	private static File place(String name, byte[] data) throws IOException {
		File f = new File(FOLDER, name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(data);
		}
		return f;
	}

	private static byte[] random(int size) {
		byte[] data = new byte[size];
		// Seeding with the size makes the bytes reproducible for a given size.
		new Random(size).nextBytes(data);
		return data;
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The uploaded resume video, fetched back from the stand-in at the path it gave the resume. */
	private static byte[] uploadedVideo() throws IOException {
		// The user record's resume.videoPath stays "" until an upload succeeds, as
		// videoOverTheLimitGetsTheAppsOwnMessage checks.
		String path = StubServer.user(AppDriver.PHONE).getAsJsonObject("resume").get("videoPath").getAsString();
		assertFalse(path.isEmpty());
		// The stored file is served under the same base URL as the API, with the record's path
		// appended.
		try (InputStream in = new URL("http://www.jobsite.example/compass/" + path).openStream()) {
			return in.readAllBytes();
		}
	}

	private static void clickPositive(Dialog dialog) {
		dialog.findViewById(R.id.dialog_positive).performClick();
		// Runs the click's queued main-thread work so the dialog's effects are visible to the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void videoButtonAsksALoggedOutUserToLogIn() {
		mainOnResumeTab().findViewById(R.id.video).performClick();
		assertEquals(UserCenterLoginActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
	}

	@Test
	public void recordedVideoShowsInTheListWithItsDuration() {
		// The microphone (a device) gives about 20 ms of sound per read.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				try {
					// Each read blocks 20 ms and reports a full buffer, so recording time passes
					// in real time, like a live microphone.
					Thread.sleep(20);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return size;
			}
		});
		Activity list = list();
		assertEquals(View.VISIBLE, list.findViewById(R.id.relativelayoutNodata).getVisibility());
		list.findViewById(R.id.buttonRecording).performClick();
		Intent recording = AppDriver.nextStarted();
		assertEquals(MCamera.class.getName(), recording.getComponent().getClassName());
		Activity camera = AppDriver.open(recording);
		camera.findViewById(R.id.btn_video_start).performClick();
		// Once recording has started, the same button turns into the stop button.
		assertEquals(camera.getString(R.string.sb_record_stop), AppDriver.text(camera, R.id.btn_video_start));

		// Stopped too soon: the recorder says so and goes on.
		camera.findViewById(R.id.btn_video_start).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(camera.getString(R.string.srec_duration_of_video_must_longger_than_4_secends), toast());
		assertFalse(camera.isFinishing());

		// Waits past the recorder's 4000 ms minimum length, so the next stop is accepted.
		AppDriver.idle(4000);
		camera.findViewById(R.id.btn_video_start).performClick();
		assertTrue(camera.isFinishing());
		// 99 is the result code the list expects from a finished recording; it is passed back to
		// the list below.
		assertEquals(99, shadowOf(camera).getResultCode());
		// Only one video may exist, the one just recorded, and it must hold bytes.
		String[] names = FOLDER.list();
		assertEquals(1, names.length);
		assertTrue(new File(FOLDER, names[0]).length() > 0);

		shadowOf(list).receiveResult(recording, 99, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, list.findViewById(R.id.relativelayoutNodata).getVisibility());
		// The row shows the name and the length in whole seconds: 12000 / 1000 = 12, followed by
		// the "second" string.
		assertTrue(AppDriver.texts(list.findViewById(R.id.listviewVideo))
				.containsAll(Arrays.asList(names[0], MILLIS / 1000 + list.getString(R.string.second))));
	}

	@Test
	public void uploadLeavesTheSameBytesOnTheStandIn() throws IOException {
		// 11 MiB and a bit: a first, a middle and a last block.
		byte[] data = random(11 * 1024 * 1024 + 123);
		// The only file in the folder, so it is row 0.
		place("mine.mp4", data);
		Activity detail = detail(list(), 0);
		assertEquals("mine.mp4", AppDriver.text(detail, R.id.textviewFileName));
		assertEquals(MILLIS / 1000 + detail.getString(R.string.second), AppDriver.text(detail, R.id.textviewTime));
		detail.findViewById(R.id.buttonUpdate).performClick();
		// The upload ends by finishing the detail screen; this waits up to 20 s for that.
		assertTrue(AppDriver.waitFor(detail::isFinishing, 20000));
		assertEquals(detail.getString(R.string.vieo_access), toast());
		assertEquals(99, shadowOf(detail).getResultCode());
		// The bytes fetched back must equal all 11534459 bytes placed.
		assertArrayEquals(data, uploadedVideo());
	}

	@Test
	public void interruptedUploadGoesOnWithTheMissingBlocks() throws IOException {
		byte[] data = random(11 * 1024 * 1024);
		File file = place("mine.mp4", data);
		Activity list = list();
		// Leaves the server with block 1 of 3 already stored, so tapping upload must send only
		// what is still missing.
		sendFirstBlockOnly(file, 3);
		Activity detail = detail(list, 0);
		detail.findViewById(R.id.buttonUpdate).performClick();
		assertTrue(AppDriver.waitFor(detail::isFinishing, 20000));
		assertEquals(detail.getString(R.string.vieo_access), toast());
		assertArrayEquals(data, uploadedVideo());
	}

	/** An earlier upload of the file that was cut off after its first block. */
	private static void sendFirstBlockOnly(File file, int blockNum) throws IOException {
		String url = "http://www.jobsite.example/compass/user/UploadVideo?access_token="
				+ GlobalApplication.getInstance().getAccessToken();
		try (CloseableHttpClient client = HttpClients.custom()
				.setConnectionManager(new PoolingHttpClientConnectionManager()).build()) {
			HttpPostHC4 post = new HttpPostHC4(url);
			// A type 1 request with an empty fileId asks the server for a new fileId.
			post.setEntity(MultipartEntityBuilder.create().addPart("type", text("1")).addPart("fileId", text(""))
					.addPart("blockNum", text("" + blockNum)).build());
			Map<?, ?> reply = new Gson().fromJson(EntityUtils.toString(client.execute(post).getEntity()), Map.class);
			// Gson reads JSON numbers as Double, hence 101.0.
			assertEquals(101.0, reply.get("code"));
			post = new HttpPostHC4(url);
			// Sends the file's first block under the fileId just received, tagged as block 1 of
			// blockNum.
			post.setEntity(MultipartEntityBuilder.create().addPart("file", new BlockStreamBody(blockNum, 1, file))
					.addPart("type", text("2")).addPart("fileId", text((String) reply.get("fileId")))
					.addPart("block", text("1")).addPart("blockNum", text("" + blockNum)).build());
			// Reads the whole reply before the client is closed.
			EntityUtils.consume(client.execute(post).getEntity());
		}
	}

	private static StringBody text(String s) {
		return new StringBody(s, ContentType.TEXT_PLAIN);
	}

	@Test
	public void emptyVideoRefusedByTheStandInClosesTheProgress() throws IOException {
		// A zero-byte video, which the server refuses.
		place("empty.mp4", new byte[0]);
		Activity detail = detail(list(), 0);
		detail.findViewById(R.id.buttonUpdate).performClick();
		// The upload tap opens a progress dialog; it must close again even though the upload
		// fails.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertTrue(AppDriver.waitFor(() -> !progress.isShowing(), 10000));
	}

	@Test
	public void videoOverTheLimitGetsTheAppsOwnMessage() throws IOException {
		// Over 15 MB.
		try (RandomAccessFile big = new RandomAccessFile(new File(FOLDER, "big.mp4"), "rw")) {
			// setLength gives 15728641 bytes, one over 15 MiB, without writing any data.
			big.setLength(15 * 1024 * 1024 + 1);
		}
		// Over 31 seconds.
		File longer = place("long.mp4", new byte[1000]);
		durations(longer, 32000);
		Activity list = list();
		// Both videos are over a limit, so the order of the rows does not matter.
		for (int i = 0; i < 2; i++) {
			Activity detail = detail(list, i);
			// Clears older toasts so toast() reads this tap's message.
			ShadowToast.reset();
			detail.findViewById(R.id.buttonUpdate).performClick();
			assertEquals(detail.getString(R.string.upload_video_limit), toast());
			// The detail screen stays open after the refusal.
			assertFalse(detail.isFinishing());
		}
		// Neither tap reached the server, so the resume still has no video.
		assertEquals("", StubServer.user(AppDriver.PHONE).getAsJsonObject("resume").get("videoPath").getAsString());
	}

	@Test
	public void renameChangesTheFolder() throws IOException {
		place("old.mp4", new byte[1000]);
		Activity detail = detail(list(), 0);
		detail.findViewById(R.id.buttonRename).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = (EditText) dialog.findViewById(R.id.messageKey);
		// The rename dialog shows the name without its .mp4 extension.
		assertEquals("old", name.getText().toString());
		name.setText("mine");
		clickPositive(dialog);
		assertFalse(dialog.isShowing());
		assertEquals("mine.mp4", AppDriver.text(detail, R.id.textviewFileName));
		// The file was renamed, not copied: old.mp4 is gone.
		assertArrayEquals(new String[] { "mine.mp4" }, FOLDER.list());
	}

	@Test
	public void renameRefusesAnEmptyOrTakenName() throws IOException {
		place("old.mp4", new byte[1000]);
		place("taken.mp4", new byte[1000]);
		Activity detail = detail(list(), 0);
		String[] before = FOLDER.list();
		Arrays.sort(before);
		String[] messages = { detail.getString(R.string.resume_verify_file_name), detail.getString(R.string.resume_file_exist) };
		// A blank name gets the verify-name message; "taken" clashes with taken.mp4.
		String[] names = { " ", "taken" };
		detail.findViewById(R.id.buttonRename).performClick();
		for (int i = 0; i < 2; i++) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.messageKey)).setText(names[i]);
			clickPositive(dialog);
			assertEquals(messages[i], toast());
			// The dialog asks again.
			assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
		}
		String[] after = FOLDER.list();
		Arrays.sort(after);
		// Neither refused name changed any file.
		assertArrayEquals(before, after);
	}

	@Test
	public void deleteChangesTheFolder() throws IOException {
		place("mine.mp4", new byte[1000]);
		Activity list = list();
		Activity detail = detail(list, 0);
		detail.findViewById(R.id.buttonDelVideo).performClick();
		clickPositive(ShadowDialog.getLatestDialog());
		assertEquals(detail.getString(R.string.delete_success), toast());
		assertTrue(detail.isFinishing());
		assertEquals(0, FOLDER.list().length);

		// Hands the detail screen's result back to the list, which then reloads and finds the
		// folder empty.
		shadowOf(list).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, list.findViewById(R.id.relativelayoutNodata).getVisibility());
	}

	@Test
	public void longPressMenuRenamesAndDeletes() throws IOException {
		place("old.mp4", new byte[1000]);
		Activity list = list();
		ListView rows = (ListView) list.findViewById(R.id.listviewVideo);
		// Rename (the menu's second entry) to "mine".
		rows.getChildAt(0).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) rename.findViewById(R.id.arc_hf_file_rename)).setText("mine");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The long-press rename keeps the .mp4 extension and updates the row.
		assertArrayEquals(new String[] { "mine.mp4" }, FOLDER.list());
		assertTrue(AppDriver.texts(rows).contains("mine.mp4"));
		// Delete (the first entry).
		rows.getChildAt(0).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, FOLDER.list().length);
		// The list's adapter is now empty.
		assertEquals(0, rows.getCount());
	}
}
