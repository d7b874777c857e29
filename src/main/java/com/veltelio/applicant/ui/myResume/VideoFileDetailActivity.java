/*
 * Shows one stored video's thumbnail, name, date and duration, and lets the user play, rename,
 * delete or upload it; the path and metadata arrive as intent extras read in onCreate. A
 * background thread builds the thumbnail and posts to myHandler, so the ImageView is set on the
 * main thread. Upload runs on a worker thread in VieoUpload. It sends a registration request,
 * posts the file's blocks concurrently through GetThread instances that share one pooled client,
 * and then sends a merge request. The outcome is posted through handler as what 0 or 1, the values
 * handleMessage acts on. The fields videourl and file are shared by play, rename, delete and
 * upload, so a rename redirects later actions to the new path.
 */
package com.veltelio.applicant.ui.myResume;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.veltelio.applicant.R;
import com.veltelio.applicant.widget.Alert;
import com.veltelio.applicant.widget.BaseActivity;
import com.veltelio.applicant.widget.CustomDialog;
import com.veltelio.applicant.widget.DialogKeyWord;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.applicant.widget.Logs;
import com.veltelio.applicant.widget.calendar.DateUtil;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.apache.httpnew.client.methods.CloseableHttpResponse;
import org.apache.httpnew.client.methods.HttpPostHC4;
import org.apache.httpnew.impl.client.CloseableHttpClient;
import org.apache.httpnew.impl.client.HttpClients;
import org.apache.httpnew.impl.conn.PoolingHttpClientConnectionManager;

/**
 * A single onClick serves every clickable view registered in onCreate and dispatches by view id.
 */
public class VideoFileDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * File for the current video; fileRename replaces it on success, and the delete dialog deletes
	 * whatever it holds at that moment.
	 */
	private File file;
	/**
	 * Written by the thumbnail thread and read by myHandler on the main thread; it may be null if
	 * no frame could be extracted.
	 */
	private Bitmap bitmap;
	private ImageView imageviewIcon;
	private TextView textviewFileName;
	private TextView textviewFileDate;
	private TextView textviewFileTime;
	private Button buttonUpdate, buttonRename, buttonDel;
	/**
	 * videourl is the absolute path used to play, check and upload the file, and a rename updates
	 * it; basePath is the directory where renamed files are created.
	 */
	private String videourl, basePath;
	private String time;
	/**
	 * Duration extra kept as text and parsed only when upload is pressed, where values above 31000
	 * are refused.
	 */
	private String seconds;
	private String name;
	private Long date;
	/**
	 * Input of the most recently opened rename dialog; each call to fileRename reassigns it.
	 */
	private EditText etRename;
	private LinearLayout backBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_resume_video_detail);
		// getExtras() must be non-null and url must be present, because new File(videourl) below
		// throws on a null path.
		videourl = getIntent().getExtras().getString("url");
		name = getIntent().getExtras().getString("name");
		// getLong yields 0 when the date extra is absent.
		date = getIntent().getExtras().getLong("date");
		time = getIntent().getExtras().getString("time");
		seconds = getIntent().getExtras().getString("seconds");
		basePath = getIntent().getExtras().getString("basePath");
		file = new File(videourl);
		imageviewIcon = (ImageView) findViewById(R.id.imageviewIcon);
		textviewFileName = (TextView) findViewById(R.id.textviewFileName);
		textviewFileDate = (TextView) findViewById(R.id.textviewDate);
		textviewFileTime = (TextView) findViewById(R.id.textviewTime);
		buttonRename = (Button) findViewById(R.id.buttonRename);
		buttonUpdate = (Button) findViewById(R.id.buttonUpdate);
		buttonDel = (Button) findViewById(R.id.buttonDelVideo);
		backBtn= (LinearLayout) findViewById(R.id.backBtn);
		// All five listeners point to this activity, so onClick needs a case for each of these
		// ids.
		imageviewIcon.setOnClickListener(this);
		buttonRename.setOnClickListener(this);
		buttonUpdate.setOnClickListener(this);
		buttonDel.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		String lastTime = DateUtil.getDateLongToString(date, "yyyy-MM-dd HH:mm");
		textviewFileName.setText(name);
		textviewFileDate.setText(lastTime);
		textviewFileTime.setText(time);
		
		 // Extraction reads the video, so it runs off the main thread; its result reaches the UI
		 // only through myHandler message 1, and an exception just leaves the layout's image in
		 // place.
		 new Thread(new Runnable(){
			   @Override  
               public void run() {  
                   try {   
                    	// If extraction returns null, message 1 is still sent and the image view
                    	// is cleared.
                    	bitmap =  ThumbnailUtils. createVideoThumbnail(videourl, 1);   
                    	myHandler.sendEmptyMessage(1);  
                   } catch (Exception e) {   
                       e.printStackTrace();  
                   }         
               
           }
		}).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, not only back, sets result 99 before the default key handling runs.
		setResult(99);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			setResult(99);
			finish();
			break;
		case R.id.imageviewIcon:
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri = Uri.parse("file://" + videourl);
			i.setDataAndType(uri, "video/*");
			startActivity(i);
			break;
		case R.id.buttonUpdate:
			
			// Size is checked first, then duration. A missing file does nothing, and any
			// exception, such as a null or non-numeric seconds value, is printed and the click
			// does nothing.
			try {
				File file = new File(videourl);
				if (file.exists()) {
					long videoSize = file.length();
					// bytes2kb rounds up to two decimals, so 15728640 bytes gives 15.0 and passes,
					// while 15728641 bytes gives 15.01 and is refused.
					String videoMb = bytes2kb(videoSize);
					// 视频限制：文件大小
					if ((Float.parseFloat(videoMb) > 15)) {
						Toast.makeText(VideoFileDetailActivity.this,
								R.string.upload_video_limit, Toast.LENGTH_SHORT)
								.show();

					} else {
						// 视频限制：时长
						if ((Integer.parseInt(seconds) > 31000)) {
							Toast.makeText(VideoFileDetailActivity.this,
									R.string.upload_video_limit,
									Toast.LENGTH_SHORT).show();
						} else {
							// VieoUpload returns as soon as its worker thread starts; the result
							// arrives later as a handler message.
							VieoUpload();
						}
					}
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.buttonDelVideo:
			// The file is deleted only after confirmation, and result 99 lets the caller know the
			// screen ended after a delete.
			CustomDialog dialog = new CustomDialog.Builder(this).setMessage(
					getResources().getString(R.string.enterDel)).setPositiveButton(
					getResources().getString(R.string.confirm),
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							file.delete();
							setResult(99);
							Toast.makeText(VideoFileDetailActivity.this,
									R.string.delete_success, Toast.LENGTH_SHORT)
									.show();
							finish();

						}
					}).setNegativeButton(
					getResources().getString(R.string.cancel),
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();

						}
					}).create();
			dialog.show();
			break;
		case R.id.buttonRename:
			fileRename(file);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens a dialog prefilled with the current name. On confirm, the trimmed text plus .mp4
	 * becomes the new file in basePath. An empty name or an existing target shows a toast and
	 * calls fileRename again to open a fresh dialog.
	 */
	private void fileRename(final File file) {
		View view = getLayoutInflater().inflate(R.layout.dialog_input_layout,
				null);
		etRename = (EditText) view.findViewById(R.id.messageKey);
		// replace removes every .mp4 occurrence, so clip.mp4 shows as clip.
		etRename.setText(name.replace(".mp4", ""));
		DialogKeyWord dialog = new DialogKeyWord.Builder(this).setContentView(
				view).setPositiveButton(
				getResources().getString(R.string.confirm),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String newFileName = etRename.getText().toString()
								.trim();
						if("".equals(newFileName)){
							Toast.makeText(VideoFileDetailActivity.this, 
									R.string.resume_verify_file_name, Toast.LENGTH_SHORT).show();
							fileRename(file);
						}else{
							// The new name is resolved against basePath, not the current file's
							// directory, and .mp4 is always appended.
							File newFile = new File(basePath, newFileName+".mp4");
							if (newFile.exists()) {
								Toast.makeText(VideoFileDetailActivity.this,  
										R.string.resume_file_exist, Toast.LENGTH_SHORT).show();
								fileRename(file);
							} else {
								// State changes only when renameTo succeeds; on failure the dialog
								// still closes and the old path stays in use.
								if (file.renameTo(newFile)) {
									textviewFileName.setText(newFile.getName());
									videourl = newFile.getAbsolutePath();
									// The qualified form targets the field, because the parameter
									// named file shadows it.
									VideoFileDetailActivity.this.file = newFile;
								}
								dialog.cancel();
							}
						}
					}
				}).setNegativeButton(
				getResources().getString(R.string.cancel),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create();
		dialog.show();
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initObj() {
	}

	/**
	 * Built during field initialisation on the main thread, so it is bound to the main looper and
	 * may touch views.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				imageviewIcon.setImageBitmap(bitmap);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Needs a non-empty videourl, otherwise it only logs. Each exit of the worker that sends a
	 * result message first dismisses the progress indicator shown here.
	 */
	public void VieoUpload() throws IOException {

		if (videourl != null && !videourl.equals("")) {
			Logs.w("this patch = " + videourl);
			Alert.showProgress(true, this);
			new Thread(new Runnable() {
				public void run() {
					// The access token is read once when the worker starts and is reused for every
					// request of this upload.
					String uploadurl = "https://www.jobsite.example/compass/user/UploadVideo?access_token="
							+GlobalApplication.getInstance().getAccessToken();
					HttpPostHC4 post = null;
					CloseableHttpClient httpClient = null;
					try {
						File file = new File(videourl);
						Logs.w("file.length = " + file.length());
						// blockNum is the file length divided by the block size and rounded up, so
						// a length of two and a half blocks gives 3. A zero-length file gives 0,
						// and no block requests are sent.
						BigDecimal totalLen = BigDecimal.valueOf(file.length());
						long blockSize = BlockStreamBody.defaultSize;
						Integer blockNum = totalLen.divide(
								new BigDecimal(blockSize), 0, RoundingMode.UP)
								.intValue();
						Logs.w("blockNum = " + blockNum);
						String fileId = "";
						MultipartEntityBuilder httpBuilder;
						HttpEntity entity;
						String result;
						Gson gson;
						Map<String, Object> data;
						String fileName = file.getName();
						
				        // One pooled client serves the registration, every block thread and the
				        // merge; finally closes it on every exit.
				        PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager();
				        connectionManager.setMaxTotal(10);// 最大连接数

				        httpClient = HttpClients.custom()
				                .setConnectionManager(connectionManager)
				                .build();
						Logs.w("fileName = " + fileName);
						// 第一步：登记上传，取得 fileId
						post = new HttpPostHC4(uploadurl);
						httpBuilder = MultipartEntityBuilder.create();
						httpBuilder.addPart("uid",
								new StringBody("1", ContentType.TEXT_PLAIN));
						httpBuilder.addPart("type",
								new StringBody("1", ContentType.TEXT_PLAIN));
						httpBuilder.addPart("fileId",
								new StringBody(fileId, ContentType.TEXT_PLAIN));
						httpBuilder.addPart("blockNum", new StringBody(String
								.valueOf(blockNum), ContentType.TEXT_PLAIN));
						post.setEntity(httpBuilder.build());
						entity = httpClient.execute(post).getEntity();
						if (entity != null) {
							result = EntityUtils.toString(entity);
							gson = new Gson();
							// Gson maps JSON numbers in an untyped Map to Double, which is why
							// codes are compared as 101.0, 102.0 and so on.
							data = gson.fromJson(result, Map.class);
							Logs.w("result = " + result);
							if (data != null) {
								String code = String.valueOf(data.get("code"));
								// Code 101.0 uploads every block from 1 to blockNum under the
								// fileId returned here.
								if ("101.0".equals(code)) {
									fileId = String
											.valueOf(data.get("fileId"));
									Logs.w("fileId = " + fileId);
									// All threads start before any join, so the blocks are posted
									// concurrently, limited only by the connection pool.
									GetThread[] threads = new GetThread[blockNum];
									Logs.w("threads.length = "+threads.length);
									for (int i = 0; i < threads.length; i++) {
										post = new HttpPostHC4(
												uploadurl);
										httpBuilder = MultipartEntityBuilder
												.create();
										int block = i + 1;
										BlockStreamBody streambody = new BlockStreamBody(
												blockNum, block, file);
										httpBuilder
												.addPart("file", streambody);
										httpBuilder
												.addPart("uid", new StringBody(
														"1",
														ContentType.TEXT_PLAIN));
										httpBuilder
												.addPart("type", new StringBody(
														"2",
														ContentType.TEXT_PLAIN));
										httpBuilder
												.addPart("fileId",
														new StringBody(fileId,
																ContentType.TEXT_PLAIN));
										httpBuilder.addPart("block",
												new StringBody(String
														.valueOf(block),
														ContentType.TEXT_PLAIN));
										httpBuilder
												.addPart("blockNum",
														new StringBody(
																String.valueOf(blockNum),
																ContentType.TEXT_PLAIN));
										post.setEntity(httpBuilder.build());
										threads[i] = new GetThread(httpClient, post,
												block);
										threads[i].start();
									}

									// Threads are joined in order, and the first one flagged
									// failed raises an IOException. That skips the merge and ends
									// in the catch with failure message 1. Only exceptions set
									// failed, so a request that completes with any HTTP status
									// counts as sent.
									for (int i = 0; i < threads.length; i++) {
										threads[i].join();
										if (threads[i].failed) {
											throw new IOException("block upload failed");
										}
									}
								} else if ("102.0".equals(code)) {
									List<String> uplist = (List<String>) data
											.get("uplist");
									{
										List<String> unUplist = new ArrayList<String>();
										for (int i = 0; i < blockNum; i++) {
											unUplist.add(String.valueOf(i + 1));
										}
										// Entries are matched by string equality, so only uplist
										// items equal to strings such as 1 or 2 are removed. A
										// null uplist makes removeAll throw, which ends on the
										// failure path.
										unUplist.removeAll(uplist);
										GetThread[] threads = new GetThread[unUplist
												.size()];
										for (int i = 0; i < threads.length; i++) {
											post = new HttpPostHC4(
													uploadurl);
											httpBuilder = MultipartEntityBuilder
													.create();
											int block = Integer
													.valueOf(unUplist.get(i));
											BlockStreamBody streambody = new BlockStreamBody(
													blockNum, block, file);
											httpBuilder.addPart("file",
													streambody);
											httpBuilder
													.addPart("uid",
															new StringBody(
																	"1",
																	ContentType.TEXT_PLAIN));
											httpBuilder
													.addPart("fileId",
															new StringBody(
																	fileId,
																	ContentType.TEXT_PLAIN));
											httpBuilder
													.addPart("type",
															new StringBody(
																	"2",
																	ContentType.TEXT_PLAIN));
											httpBuilder
													.addPart("block",
															new StringBody(
																	String.valueOf(block),
																	ContentType.TEXT_PLAIN));
											httpBuilder
													.addPart("blockNum",
															new StringBody(
																	String.valueOf(blockNum),
																	ContentType.TEXT_PLAIN));
											post.setEntity(httpBuilder.build());
											threads[i] = new GetThread(
													httpClient, post, block);
											threads[i].start();
										}
										for (int i = 0; i < threads.length; i++) {
											threads[i].join();
											if (threads[i].failed) {
												throw new IOException("block upload failed");
											}
										}
									}
								} else if ("1013.0".equals(code)) {
									Alert.dismissProgress();
									return;
								}
								// 最后一步：通知服务端合并分块
								post = new HttpPostHC4(uploadurl);
								MultipartEntityBuilder httpBuilder1 = MultipartEntityBuilder
										.create();
								httpBuilder1.addPart("uid", new StringBody("1",
										ContentType.TEXT_PLAIN));
								httpBuilder1.addPart("type", new StringBody(
										"3", ContentType.TEXT_PLAIN));
								httpBuilder1.addPart("fileId", new StringBody(
										fileId, ContentType.TEXT_PLAIN));
								httpBuilder1.addPart("fileName",
										new StringBody(fileName,
												ContentType.APPLICATION_JSON));
								httpBuilder1.addPart("blockNum", new StringBody(String
										.valueOf(blockNum), ContentType.TEXT_PLAIN));
								post.setEntity(httpBuilder1.build());
								HttpEntity entity1 = httpClient.execute(post)
										.getEntity();
								if (entity1 != null) {
									result = EntityUtils.toString(entity1);
									gson = new Gson();
									data = gson.fromJson(result, Map.class);
									String code1 = String.valueOf(data
											.get("code"));
									// Only 0.0 counts as success and posts what 0; any other code
									// posts what 1.
									if ("0.0".equals(code1)) {
										Alert.dismissProgress();
										Logs.w("success");
										handler.sendEmptyMessage(0);
										return;
									} else {
										Alert.dismissProgress();
										handler.sendEmptyMessage(1);
									}
								}
								
							}
						}
						
					} catch (Exception e) {
						// An exception in registration, block joins or the merge dismisses
						// progress and posts failure message 1.
						e.printStackTrace();
						Alert.dismissProgress();
						handler.sendEmptyMessage(1);
					} finally {
						// finally also runs on the early returns after success and after code
						// 1013.0, so the client is closed on those paths too.
						if(null != httpClient){
							try {
								httpClient.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						Logs.w("finally");
					}
				}
			}).start();
		} else {
			Logs.w("this patch is null or no");
			return;
		}
	}

	/**
	 * Runs one prepared block POST on the shared client with its own HttpContext, so concurrent
	 * requests keep separate per-request state.
	 */
	class GetThread extends Thread {
		private final CloseableHttpClient httpClient;
		private final HttpContext context;
		private final HttpPostHC4 post;
		private int key;// 分块序号
		/**
		 * Set only when execute or reading the response throws; the uploading thread reads it
		 * after join.
		 */
		volatile boolean failed;
	
		public GetThread(CloseableHttpClient httpClient, HttpPostHC4 post, int i) {
			this.httpClient = httpClient;
			this.context = new BasicHttpContext();
			this.post = post;
			this.key = i;
		 
	
		}
	
		@Override
		public void run() {
			try {
				// The inner finally closes the response, releasing its pooled connection even if
				// reading the body fails.
				CloseableHttpResponse response = httpClient.execute(post, context);
				try {
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						String result = EntityUtils.toString(entity);
						// The body is only printed next to the block number and does not affect
						// failed.
						System.out.println("no:"+key+"--"+result);
					}
				} finally {
					response.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
		}
	
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			setResult(99);
			Toast.makeText(this, R.string.vieo_access, Toast.LENGTH_SHORT)
					.show();
			finish();
			break;
		case 1:
			Toast.makeText(this, R.string.vieo_bad, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 单位为 bytes 转为 M 的值，保留两位小数。1 MB = 1024 KB = 1048576 Bytes
	 */
	public String bytes2kb(long bytes) {
		BigDecimal filesize = new BigDecimal(bytes);
		BigDecimal megabyte = new BigDecimal(1024 * 1024);
		// Rounding mode 0 is BigDecimal.ROUND_UP, so any remainder raises the last digit: 1 byte
		// gives 0.01.
		float returnValue = filesize.divide(megabyte, 2, 0).floatValue();
		return "" + returnValue;
	}
}
