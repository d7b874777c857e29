/*
 * Lets the user crop the photo passed in the "photo" extra and uploads the result as their head
 * image. The photo is compressed, turned upright from its EXIF orientation and shown in the clip
 * layout. The OK button clips it, writes it as JPEG to outputPath() and uploads that file. A
 * successful server reply updates the stored user profile and closes with RESULT_OK. A rejected
 * reply sets flag, so that pressing back deletes the written file.
 */
package com.veltelio.applicant.widget.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.veltelio.applicant.R;
import com.veltelio.applicant.util.Constants;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.widget.Alert;
import com.veltelio.applicant.widget.BaseActivity;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.chat.userinfo.PrefUtils;
import com.veltelio.chat.userinfo.UserApiModel;
import com.veltelio.chat.userinfo.UserInfoCacheSvc;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片裁剪
 */
public class CropperHelper extends BaseActivity {
	private Bitmap img;
	private Button btnSave;
	private Bitmap bitmap;
	private ByteArrayOutputStream baos;
	private ClipImageLayout mClipImageLayout;
	private String photo_path = "";
	private String phoneNumber;
	/**
	 * Set only when the server answers with a missing or non-zero code; onKeyDown reads it.
	 */
	private boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropper);
		mClipImageLayout = (ClipImageLayout) findViewById(R.id.image);
		init();
	}

	@Override
	protected void initObj() {
		// Any exception while loading, rotating or showing the image ends the activity.
		try {
			photo_path = getIntent().getStringExtra("photo");
			img = ImageUtil.compressImage(photo_path);
			if (img == null) {
				this.finish();
			}
			int degree = readPictureDegree(photo_path);
			// Only 90, 180 and 270 are corrected; 0 leaves the image as it was loaded.
			if (degree > 0) {
				img = rotate(img, degree);
			}
			mClipImageLayout.setImage(img);
		} catch (Exception e) {
			e.printStackTrace();
			this.finish();
		}
	}

	/**
	 * 读取照片的旋转角度
	 * 
	 * @param path
	 *            照片绝对路径
	 * @return degree 照片的角度
	 */
	public int readPictureDegree(String path) {
		// Returns 0 for normal, flipped or unknown orientations, and when the EXIF data cannot be
		// read.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			// 图片的方向信息
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	// 对图片进行处理
	public Bitmap rotate(Bitmap sourceBitmap, int angle) {
		// Callers must use the returned bitmap. Once a rotated copy exists the source is recycled,
		// but the source comes back unchanged for angle 0, a null source or an out-of-memory
		// failure.
		if (angle != 0 && sourceBitmap != null) {
			Matrix matrix = new Matrix();
			matrix.setRotate(angle, sourceBitmap.getWidth(), sourceBitmap.getHeight());
			try {
				Bitmap bm = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
				if (sourceBitmap != bm) {
					sourceBitmap.recycle();
					sourceBitmap = bm;
				}
			} catch (OutOfMemoryError o) {
				o.printStackTrace();
			}
		}
		return sourceBitmap;
	}

	@Override
	protected void initViews() {
		title.setText(R.string.Clipping_image);
		btnSave = (Button) findViewById(R.id.okBtn);

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bitmap = mClipImageLayout.clip();
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				// The progress shown here is dismissed by handleMessage when the reply arrives, or
				// by showUploadFailed.
				Alert.showProgress(false, CropperHelper.this);
				uploadPortrait();
			}
		});
	}
	
	/** Where the clipped image is written and uploaded from. */
	protected String outputPath() {
		return Constants.PRESONPHOTO;
	}

	// 保存图片
	private void uploadPortrait() {
		// A missing access token is sent as an empty access_token value.
		String token = null;
		if (GlobalApplication.getInstance().getAccessToken() == null) {
			token = "";
		} else {
			token = GlobalApplication.getInstance().getAccessToken();
		}
		File f = new File(outputPath());
		try {
			// The upload reads from outputPath(), so the clipped image must be written
			// there first; the reply comes to the handler with what 0.
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
			try {
				// Quality 100 keeps the clipped image at full JPEG quality; the finally block
				// closes the stream even if compressing fails.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			    bos.flush();
			} finally {
			    bos.close();
			}
			
			HttpHelper.getInstance().uploadFileService(CropperHelper.this, handler,
					"user/uploadheadimg?", "access_token=" + token, outputPath(), 0);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			showUploadFailed();
		} catch (IOException e) {
			e.printStackTrace();
			showUploadFailed();
		}catch (Exception e) {
			e.printStackTrace();
			showUploadFailed();
		}
	}

	/**
	 * Covers failures in writing the file or starting the upload, where no reply will come to
	 * dismiss the progress.
	 */
	private void showUploadFailed() {
		Alert.dismissProgress();
		Toast.makeText(CropperHelper.this, R.string.upload_fail, Toast.LENGTH_SHORT).show();
	}
	
	
	@Override
	public boolean handleMessage(Message paramMessage) {
		// Progress is dismissed for every message before the reply is examined.
		Alert.dismissProgress();
		switch (paramMessage.what) {
		case 0:// 上传头像返回值
			try {
				JSONObject jsonObject = new JSONObject(paramMessage.obj.toString());
				// Success needs a code field equal to 0. The data field holds the server's image
				// path: it is stored with a URL prefix as the resume photo, and without the prefix
				// in preferences and the user cache.
				if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
					GlobalApplication.getInstance().setResumePhoto("http://www.app-server.example/compass/" + jsonObject.getString("data"));
					UserApiModel userApiModel = new UserApiModel();
					// Email keeps its default and is stored as it is.
					userApiModel.HeadImg = jsonObject.getString("data");
					userApiModel.Username = PrefUtils.getUserName();
					userApiModel.EaseMobUserName = PrefUtils.getUserChatId();
					userApiModel.Id = String.valueOf(GlobalApplication.getInstance().getUserModel().getId());
					userApiModel.EaseMobPassword = GlobalApplication.getInstance().getUserModel().getImpassword();
					
					PrefUtils.setUserPic(userApiModel.HeadImg);
					PrefUtils.setUserId(userApiModel.Id);
					PrefUtils.setUserEmail(userApiModel.Email);
					PrefUtils.setUserName(userApiModel.Username);
					PrefUtils.setUserChatId(userApiModel.EaseMobUserName);
					PrefUtils.setUserChatPwd(userApiModel.EaseMobPassword);
					UserInfoCacheSvc.createOrUpdate(userApiModel);
					//更新数据库UserInfo表
					Intent intent = getIntent();
					// Returns the launching intent unchanged with RESULT_OK, so the caller knows
					// the head image changed.
					this.setResult(Activity.RESULT_OK, intent);
					this.finish();
				} else {
					flag = true;
					Toast.makeText(CropperHelper.this, R.string.upload_fail , Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				// A malformed reply is only logged: no toast is shown and the activity stays open.
				e.printStackTrace();
			}
			break;
		}

		return false;
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// bitmap is set only once OK is pressed, so it may still be null here.
		if(bitmap != null){
			bitmap.recycle();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The file is deleted only after a rejected upload; after a write failure, or before
			// any upload, it stays.
			if (flag) {
				File f = new File(outputPath());
				if(f.exists()){
					f.delete();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
