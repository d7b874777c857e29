/*
 * Shows a list of the user's server files, requested with type "1", and lets the user share,
 * delete or download an entry. Requests go through HttpHelper with a reply code, and handlerData
 * uses that code to fill the list, copy a share text taken from a nested data object, or drop a
 * deleted entry locally. A download runs on a worker thread in downFile, which writes into
 * Constants.DOWNLOADVIDEOPATH. It passes progress to handler through the shared fileSize and
 * downLoadFileSize fields. The position field carries the index of the latest share or delete
 * request through to the handling of its reply.
 */
package com.veltelio.chat.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelio.applicant.R;
import com.veltelio.applicant.util.Constants;
import com.veltelio.applicant.util.FileHelper;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.widget.Logs;
import com.veltelio.applicant.widget.ReAuth;
import com.veltelio.chat.adapter.LoadAdapter;
import com.veltelio.chat.mdutil.bean.LoadBeanList;
import com.veltelio.chat.widget.MDCustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MDDownloadVideoActivity extends Activity implements
		LoadAdapter.OnLoadAdapterChangeListener {
	private Context context;
	/**
	 * Holds the parsed list; adapter positions and the stored position index into it, and a delete
	 * reply shrinks it in place.
	 */
	private LoadBeanList mList;
	protected ImageButton backBtn;
	protected TextView title;
	private ListView listView;
	private LoadAdapter adapter;
	private ReAuth reAuth;
	/**
	 * Set by ShareFile and DelFile. handlerData case 2 removes the entry at this index, so it
	 * always refers to the most recent such request.
	 */
	private int position;
	private LinearLayout alermLL;
	private MDCustomDialog.Builder builder;
	/**
	 * Runs on the thread that created the activity and maps status codes to the UI: -1 shows an
	 * error toast, 0 shows the progress area and sets its max, 1 refreshes the progress, and 2
	 * hides it with a completion toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int status = msg.what;// 获得消息，0：开始下载，1：下载中，2：下载完成
			// While the UI thread's interrupt flag is set, messages reach only the base class.
			if (Thread.currentThread().isInterrupted()) {
				super.handleMessage(msg);
				return;
			}
        	switch (status) {
        	case -1:
        		String error = msg.getData().getString("error");
        		progressShow.setVisibility(View.GONE);
        		Toast.makeText(MDDownloadVideoActivity.this.context, error,
        				Toast.LENGTH_LONG).show();
        		break;
        	case 0:
        		Logs.w("fileSize = "+fileSize);
        		progressShow.setVisibility(View.VISIBLE);
        		// With no break here, case 0 goes on into case 1 so the bar and text start at 0%.
        		pb.setMax(fileSize);
        		// 继续执行，刷新进度
        	case 1:
        		pb.setProgress(downLoadFileSize);
        		// The long multiply avoids int overflow on large files. For example, 768 of 1024
        		// bytes gives 76800 / 1024 = 75, shown as "75%". fileSize is positive here because
        		// downFile throws before posting 0 otherwise.
        		int result=(int) (downLoadFileSize*100L/fileSize);
        		tv.setText(result+"%");
        		break;
        	case 2:
        		progressShow.setVisibility(View.GONE);
        		Toast.makeText(MDDownloadVideoActivity.this.context, "文件下载完成", 
        				Toast.LENGTH_LONG).show();
        		break;
        	}
        	super.handleMessage(msg);
        }
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.md_act_upload_audio);
		init();
	}
	private TextView textViewTitle;
	private LinearLayout linearLayoutBackBtn;
	/**
	 * Binds the views that handler and the list use, then issues the first list request.
	 */
	private void init(){
		textViewTitle = (TextView)findViewById(R.id.title);
		textViewTitle.setText(getString(R.string.server_video_list));
		linearLayoutBackBtn = (LinearLayout)findViewById(R.id.backBtn);
		linearLayoutBackBtn.setOnClickListener(new View.OnClickListener() { //返回
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		reAuth = new ReAuth(context);
		listView = (ListView)findViewById(R.id.md_load_list);
		alermLL = (LinearLayout)findViewById(R.id.alerm_layout);
		pb = (ProgressBar) findViewById(R.id.down_pb);
		tv = (TextView) findViewById(R.id.tv_pb);
		progressShow = (LinearLayout)findViewById(R.id.md_progress_show);
		LoadData();
	}
	/**
	 * Requests the list with type "1"; the reply goes to case 0. Unlike a delete on the audio
	 * screen, a delete here does not call this again.
	 */
	private void LoadData() {
		Map<String ,String> map = new HashMap<String, String>();
		map.put("type", "1");
		HttpHelper.getInstance().getData("http://www.appserver.example/compass/MyFileList", MDDownloadVideoActivity.this, handlerData, 0, true, map);
	}
	/**
	 * Stores position for later use and sends the entry's id; the reply is handled by case 1.
	 */
	private void ShareFile(int position) {
		Map<String ,String> map = new HashMap<String, String>();
		this.position = position;
		map.put("id", ""+mList.get(position).getId());
		HttpHelper.getInstance().getData("http://www.appserver.example/compass/ShareFile", MDDownloadVideoActivity.this, handlerData, 1, true, map);
	}
	/**
	 * Stores position and sends the entry's id with code 2. Case 2 then removes that entry locally
	 * instead of reloading the list.
	 */
	private void DelFile(int position) {
		Map<String ,String> map = new HashMap<String, String>();
		this.position = position;
		map.put("id", ""+mList.get(position).getId());
		HttpHelper.getInstance().getData("http://www.appserver.example/compass/DelFile", MDDownloadVideoActivity.this, handlerData, 2, true, map);
	}
	/**
	 * Handles server replies: msg.obj is the body text, and msg.what is the code given to getData.
	 */
	Handler handlerData=new Handler(){
		public void handleMessage(Message msg) {
			String data = msg.obj.toString();
			switch (msg.what) {
				case 0:
					try {
						JSONArray po = new JSONArray(data);
						// An array with no elements shows the notice layout in place of the list.
						// A body that is not a JSON array does the same through the catch.
						if(po.toString()==null||po.toString().equals("[]")||po.length()==0){
							alermLL.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
						else{
							// The raw reply text is mapped onto LoadBeanList. A new adapter is set
							// on each load, with the activity as its row-action listener.
							mList = GsonUtil.fromJson(data,
									LoadBeanList.class);
							if (mList!=null) {
								adapter = new LoadAdapter(context,mList,false);
								listView.setAdapter(adapter);
								adapter.setOnLoadChangeListener(MDDownloadVideoActivity.this);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						alermLL.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
					break;
				case 1:
					try {
						// Here url and vcode sit inside a "data" object. Any failure, including a
						// missing field, is caught by the general catch and only printed, and
						// nothing is copied.
						JSONObject po = new JSONObject(data);
						JSONObject dataObject = po.getJSONObject("data");
						String strUrl = dataObject
								.getString("url").toString();
						String strVcode = dataObject.getString("vcode").toString();
						String str = MDDownloadVideoActivity.this.context
								.getString(R.string.download_md) + strUrl
								+ " " + MDDownloadVideoActivity.this.context
								.getString(R.string.vcode_md) + strVcode;
						Logs.w("str = " + str);
						@SuppressWarnings("deprecation")
						ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						clip.setText(str);
						Toast.makeText(MDDownloadVideoActivity.this.context,
								R.string.copy_clip_md, Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 2:
					try {
						// The entry at the stored index is removed locally and the adapter is
						// refreshed with the same list, with no new request. An out-of-range index
						// is caught and only printed.
						mList.getLoadBeans().remove(position);
						adapter.updateListView(mList);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		};
	};
	@Override
	public void OnLoadClick(int type,final int position) {
		Logs.w("type = "+type);
		Logs.w("position = "+position);
		builder = new MDCustomDialog.Builder(context);
		switch (type) {
		case 1://上传
			builder.setTitle(R.string.is_uploaded_video_to_server);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Logs.w("upload test");
				}
			});
			
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Logs.w("this is cancel");
				}
			});
			
			builder.create().show();
			break;
		case 2://下载
			builder.setTitle(R.string.is_download_video_to_local);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// The blocking download runs on a new thread. An IOException from it becomes a
					// -1 message that hides the progress area and shows an error toast.
					new Thread() {
						@Override
						public void run() {
							try {
								downFile(position);
							} catch (IOException e) {
								e.printStackTrace();
								Message msg = new Message();
								msg.what = -1;
								Bundle data = new Bundle();
								data.putString("error", "文件下载失败");
								msg.setData(data);
								handler.sendMessage(msg);
							}
						}
					}.start();
					Logs.w("upload test");
				}
			});
			
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Logs.w("this is cancel");
				}
			});
			
			builder.create().show();
			break;
		case 3://删除
			builder.setTitle(R.string.is_delete);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					DelFile(position);
					Logs.w("download test OK");
				}
			});
			
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Logs.w("this is cancel");
				}
			});
			
			builder.create().show();
			break;
		case 4:
			Logs.w("copy");
			ShareFile(position);
			break;
		}
		
	}
	private ProgressBar pb;
	private TextView tv;
	private int fileSize;// 文件大小
	private int downLoadFileSize;// 已下载文件大小
	/**
	 * Gets a download address with a token from ReAuth for the entry's id and streams it under the
	 * video download path, using the entry's file name. Progress is reported to handler as it
	 * reads. It must run off the UI thread.
	 */
	public void downFile(int position) throws IOException {
		String url =reAuth.addToken("http://www.appserver.example/compass/Download", mList.get(position).getId());
		String path= Constants.DOWNLOADVIDEOPATH;
		URL myURL = new URL(url);
		URLConnection conn = myURL.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();
		FileOutputStream fos = null;
		File outFile = null;
		boolean done = false;
		try {
			this.fileSize = conn.getContentLength();// 根据响应获取文件大小
			// A content length of zero or less stops the download before any file is created,
			// which keeps handler from dividing by zero.
			if (this.fileSize <= 0){
				throw new IOException("无法获知文件大小 ");
			}
			if (is == null){
				throw new RuntimeException("stream is null");
			}
			// localFileName strips directories from the server's name, so the file always lands
			// directly under the download path.
			outFile = FileHelper.getFilePath(
					path, localFileName(mList.get(position).getFileName()));
			fos = new FileOutputStream(outFile);
			// 把数据存入路径+文件名
			byte buf[] = new byte[1024];
			// Resetting before message 0 makes the bar start at 0.
			downLoadFileSize = 0;
			sendMsg(0);
			do {
				// 循环读取
				int numread = is.read(buf);
				// Reading stops when read returns -1. Each chunk is written, added to the counter
				// and followed by one progress message.
				if (numread == -1) {
					break;
				}
				fos.write(buf, 0, numread);
				downLoadFileSize += numread;
				// 更新进度条
				sendMsg(1);
			} while (true);
			// Reached only if the loop finished without an exception, which marks the file as
			// complete.
			done = true;
			sendMsg(2);// 表示下载完成
		} finally {
			// The output stream is closed first, then the input stream. Each close is null-checked
			// and has its own try, so one failure does not skip the other.
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception ex) {
				Logs.w("error: " + ex.getMessage()+ex);
			}
			try {
				if (is != null) {
					is.close();
				}
				Logs.w("close");
			} catch (Exception ex) {
				Logs.w("error: " + ex.getMessage()+ex);
			}
			// A partly written file is deleted when the download fails after the file was opened.
			if (!done && outFile != null) {
				outFile.delete();
			}
		}
	}
	/**
	 * Returns only the last name part, so "videos/clip.mp4" becomes "clip.mp4". An empty, "." or
	 * ".." result throws IOException, which the worker reports as a failed download.
	 */
	private static String localFileName(String fileName) throws IOException {
		String name = new File(fileName).getName();
		if (name.length() == 0 || name.equals(".") || name.equals("..")) {
			throw new IOException("invalid file name: " + fileName);
		}
		return name;
	}
	private LinearLayout progressShow;
	/**
	 * Sends only the status code. handler reads fileSize and downLoadFileSize itself when it
	 * processes the message.
	 */
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}
}
