/*
 * If a last video exists, copies the recorder's text and custom attributes onto its info and saves
 * it, then opens the share page with its id and the captured frame as a Bitmap. Otherwise shows a
 * short toast, whose string resource is looked up by name.
 */
package cn.milalia.recorder.impl;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.milalia.core.MilaLiaBase;
import cn.milalia.core.biz.VideoInfoBase;

import com.mob.tools.utils.R;

import java.nio.ByteBuffer;

class ShareFrameCallback implements Handler.Callback {
	final GLRecorder recorder;

	ShareFrameCallback(GLRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public boolean handleMessage(Message msg) {
		VideoInfoBase vi = recorder.getLastVideoInfo();
		if (vi != null) {
			vi.setText(recorder.text);
			vi.setCustomAttrs(recorder.customAttrs);
			vi.save();

			ByteBuffer bf = (ByteBuffer) msg.obj;
			Bitmap bmp = recorder.frameToBitmap(bf);
			MilaLiaBase.showShare(vi.getVideoId(), bmp);
		} else {
			int res = R.getStringRes(recorder.getContext(),
					"srec_there_is_no_local_video");
			Toast.makeText(recorder.getContext(), res, Toast.LENGTH_SHORT).show();
		}

		return false;
	}

}
