package com.veltelio.chat.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.veltelio.applicant.R;
import com.veltelio.applicant.ui.myResume.BlockStreamBody;

import java.io.File;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;
import org.apache.httpnew.client.methods.HttpPostHC4;
import org.apache.httpnew.impl.client.CloseableHttpClient;
import org.json.JSONObject;

/** The rest of a chat file upload (MDUploadAudioActivity, MDUploadVideoActivity) once it is registered. */
public class MDBlockUpload {

	/**
	 * Sends the registration, whose reply names the upload by its fileId (101 new, 102 an unfinished one, whose
	 * blocks are all sent again); the handler gets 0, each block goes up on its own MDGetThread
	 * (the screen's OnRunResult gets one call each), and a last request merges the blocks: the
	 * handler gets 2, or -1 with the error upload_fail.
	 */
	public static <S extends Context & MDGetThread.OnRunResultChangeListener> void send(S screen, Handler handler,
			CloseableHttpClient httpClient, HttpPostHC4 registration, String url, File file, int blockNum) throws Exception {
		JSONObject reply = new JSONObject(EntityUtils.toString(httpClient.execute(registration).getEntity()));
		if (reply.optInt("code") != 101 && reply.optInt("code") != 102) {
			Message failMsg = handler.obtainMessage(-1);
			failMsg.getData().putString("error", screen.getString(R.string.upload_fail));
			handler.sendMessage(failMsg);
			return;
		}
		String fileId = reply.getString("fileId");
		handler.sendEmptyMessage(0);
		MDGetThread[] threads = new MDGetThread[blockNum];
		for (int i = 0; i < blockNum; i++) {
			HttpPostHC4 post = new HttpPostHC4(url);
			MultipartEntityBuilder block = MultipartEntityBuilder.create();
			block.addPart("file", new BlockStreamBody(blockNum, i + 1, file));
			block.addPart("uid", new StringBody("1", ContentType.TEXT_PLAIN));
			block.addPart("type", new StringBody("2", ContentType.TEXT_PLAIN));
			block.addPart("fileId", new StringBody(fileId, ContentType.TEXT_PLAIN));
			block.addPart("block", new StringBody(String.valueOf(i + 1), ContentType.TEXT_PLAIN));
			block.addPart("blockNum", new StringBody(String.valueOf(blockNum), ContentType.TEXT_PLAIN));
			post.setEntity(block.build());
			threads[i] = new MDGetThread(httpClient, post, i + 1);
			threads[i].setOnRunResultListener(screen);
			threads[i].start();
		}
		for (MDGetThread thread : threads) {
			thread.join();
		}
		HttpPostHC4 merge = new HttpPostHC4(url);
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.addPart("uid", new StringBody("1", ContentType.TEXT_PLAIN));
		builder.addPart("type", new StringBody("3", ContentType.TEXT_PLAIN));
		builder.addPart("fileId", new StringBody(fileId, ContentType.TEXT_PLAIN));
		builder.addPart("fileName", new StringBody(file.getName(), ContentType.APPLICATION_JSON));
		builder.addPart("blockNum", new StringBody(String.valueOf(blockNum), ContentType.TEXT_PLAIN));
		merge.setEntity(builder.build());
		reply = new JSONObject(EntityUtils.toString(httpClient.execute(merge).getEntity()));
		if (reply.optInt("code") == 0) {
			handler.sendEmptyMessage(2);
		} else {
			Message msg = handler.obtainMessage(-1);
			msg.getData().putString("error", screen.getString(R.string.upload_fail));
			handler.sendMessage(msg);
		}
	}
}
