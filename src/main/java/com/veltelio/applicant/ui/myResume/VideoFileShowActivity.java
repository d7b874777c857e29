/*
 * Lists the video files in the folder passed as the "path" extra, newest first, and lets the user
 * play, rename, delete or record them. addFile reads the folder and either shows the empty page or
 * installs fileAdapter; showFileItems then fills the parallel arrays (names, paths, createTime,
 * seconds, longTime), all indexed by the same list position that the adapter, item clicks and the
 * context menu use. Thumbnails are built on a background thread into videoBitmap, and message 1
 * from that thread makes handleMessage redraw the list. After the recorder or detail screen
 * returns result 99, the folder is read again.
 */
package com.veltelio.applicant.ui.myResume;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelio.applicant.R;
import com.veltelio.applicant.widget.BaseActivity;
import com.veltelio.applicant.widget.calendar.DateUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 视频简历
 * */
public class VideoFileShowActivity extends BaseActivity{
	private LinearLayout backBtn;
	private TextView title;
	private ListView listviewVideo;
	private RelativeLayout relativelayoutNodata;//空白页面
	private Button buttonRecording;//开始录像
	
	private BaseAdapter adapter = null;
	private int parentId=3;
	private String path;
	private File[] files;
	private String[] names;
	private String[] paths;
	private String[] seconds;
	private String[] longTime;
	private Long[] createTime;
	private Bitmap[] videoBitmap = null;
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.map_file_show);
		
		relativelayoutNodata=(RelativeLayout) findViewById(R.id.relativelayoutNodata);
		listviewVideo=(ListView)findViewById(R.id.listviewVideo);
		registerForContextMenu(listviewVideo);
		backBtn=(LinearLayout)findViewById(R.id.backBtn);
		// Result code 5 is what this screen hands back to its caller when the user goes back.
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(5);
				finish();
			}
		}); 
		title=(TextView) findViewById(R.id.title);
		title.setText(getString(R.string.person_video_resume_text));
		buttonRecording=(Button) findViewById(R.id.buttonRecording);
		buttonRecording.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startRecorder();
			}
		});
		// Each extra is read from the parallel arrays at the tapped row's index, so these arrays
		// must have been filled by showFileItems for the current folder contents.
		listviewVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent=new Intent(VideoFileShowActivity.this,VideoFileDetailActivity.class);
				intent.putExtra("url", paths[arg2]);
				intent.putExtra("name", names[arg2]);
				intent.putExtra("date", createTime[arg2]);
				intent.putExtra("basePath", path);
				intent.putExtra("time", longTime[arg2]);
				intent.putExtra("seconds", seconds[arg2]);
				startActivityForResult(intent,99);
				
			}
		});
		
		addFile();
		
	}

	@Override
	protected void initViews() {
	}

	/**
	 * Reads the folder path from the launching Intent, so the screen needs that extra. A null
	 * listing, such as for a missing folder, or an empty listing shows the no-data page, and no
	 * adapter is created in that case.
	 */
	private void addFile() {

		path = getIntent().getStringExtra("path");
		File file = new File(path);

		files = file.listFiles();
		if (files == null || "[]".equals(files.toString()) || files.length == 0) {
			relativelayoutNodata.setVisibility(View.VISIBLE);
			listviewVideo.setVisibility(View.GONE);
		}else {
			relativelayoutNodata.setVisibility(View.GONE);
			listviewVideo.setVisibility(View.VISIBLE);
			adapter = new fileAdapter(VideoFileShowActivity.this);
			listviewVideo.setAdapter(adapter);
			showFileItems();
		}
	}

	@Override
	protected void initObj() {
	}

	/**
	 * The menu header shows the pressed row's file name; if the menu info is not an adapter entry,
	 * the method returns and no menu items are added.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo menuInfo2;
		try {
			menuInfo2 = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			return;
		}
		menu.setHeaderTitle(names[menuInfo2.position]);
		menu.add(0, MENU_DELETE, 1, R.string.delete);
		menu.add(0, MENU_RENAME, 2, R.string.rename);
	}

	/** Item之MenuItem点击处理侦听器 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result;
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The file to act on comes from paths at the pressed row. Delete removes it from disk and
		// rebuilds every array, and rename opens a dialog whose OK button rebuilds them later.
		File file = new File(paths[menuInfo.position]);
		switch (item.getItemId()) {
		case MENU_DELETE:
			file.delete();
			showFileItems();
			result = true;
			break;
		case MENU_RENAME:
			fileRename(file);
			result = true;
			break;
		default:
			result = super.onContextItemSelected(item);
		}
		return result;
	}

	private static final int MENU_DELETE = 1;
	private static final int MENU_RENAME = 2;
	class fileAdapter extends BaseAdapter{
		Context context;
		public fileAdapter(Context context){
			this.context = context;
		}
		@Override
		public int getCount() {
			return files.length;
		}

		@Override
		public Object getItem(int position) {
			return names[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled, so the icon is reset for every row. Video files get the thumbnail at
		 * the same index, which stays empty until the background thread fills it, and other files
		 * get back the default drawable saved when the row was first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    ViewHolder holder = null;
			String lastTime;
		    if (convertView == null) {
		    	holder = new ViewHolder();
		    	convertView = getLayoutInflater().inflate(R.layout.map_file_item, null);
		    	holder.icon = (ImageView) convertView.findViewById(R.id.imageviewIcon);
		    	holder.defaultIcon = holder.icon.getDrawable();
		    	holder.name = (TextView) convertView.findViewById(R.id.textviewFileName);
		    	holder.date=(TextView) convertView.findViewById(R.id.textviewDate);
		    	holder.time=(TextView) convertView.findViewById(R.id.textviewTime);
		    	convertView.setTag(holder);
		    }else{
		        holder = (ViewHolder) convertView.getTag();
		     }
		    if (VideoFileShowActivity.thisFileType(names[position]).equals("video/*")) {
				holder.icon.setImageBitmap(videoBitmap[position]);
			} else {
				holder.icon.setImageDrawable(holder.defaultIcon);
			}
			lastTime = DateUtil.getDateLongToString(createTime[position],"yyyy-MM-dd HH:mm");
			holder.date.setText(lastTime);
		    holder.name.setText(names[position]);
		    holder.time.setText(""+longTime[position]);
		    
			return convertView;
		}
		
		 class ViewHolder {      
		    ImageView icon;
		    Drawable defaultIcon;
		    TextView date;
		    TextView name;
		    TextView time;
		  }
		
	}
	
	// newest file first
	static class CompratorByLastModified implements Comparator<File> {
		public int compare(File f1, File f2) {
			long diff = f2.lastModified() - f1.lastModified();
			if (diff > 0)
				return 1;
			else if (diff == 0)
				return 0;
			else
				return -1;
		}
	}

	/**
	 * Lists the folder again and sizes every array to the new file count, so deletes and renames
	 * are reflected; the adapter's row count is taken from the same files array.
	 */
	private void showFileItems() {
		File file = new File(path);
		files = file.listFiles();
		Arrays.sort(files, new CompratorByLastModified());
		int size = files.length;
		names = new String[size];
		paths = new String[size];
		longTime=new String[size];
		seconds=new String[size];
		createTime=new Long[size];
		for (int i = 0; i < size; i++) {
			final File f = files[i];
			names[i] = f.getName();
			paths[i] = f.getPath();
			createTime[i]=f.lastModified();
			// Each file is opened with a fresh MediaPlayer only to read its length; exceptions are
			// printed, and the player is released on every pass.
			MediaPlayer mp = new MediaPlayer();  
	        try {  
	            mp.setDataSource(f.getPath());  
	            mp.prepare();  
	        } catch (IllegalArgumentException e) {  
	            e.printStackTrace();  
	        } catch (SecurityException e) {  
	            e.printStackTrace();  
	        } catch (IllegalStateException e) {  
	            e.printStackTrace();  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        }  
			// seconds keeps the raw millisecond count as text for the detail screen, while
			// longTime shows whole seconds plus the localized unit. For example, 65432 ms becomes
			// "65" followed by that unit.
			seconds[i]=""+mp.getDuration();
			longTime[i]=mp.getDuration()/1000+getString(R.string.second);
			mp.release();
		}
		adapter.notifyDataSetChanged();//数据源改变，通知adapter
		
		videoBitmap = new Bitmap[size];
		// The thread writes into the arrays captured here, so a later rebuild that replaces
		// videoBitmap and paths leaves this run's writes in its own arrays.
		final String[] threadPaths = paths;
		final Bitmap[] threadBitmaps = videoBitmap;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					for (int i = 0; i < threadPaths.length; i++) {
						// After each thumbnail a message is sent, so the list redraws once per
						// file rather than once at the end.
						Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(threadPaths[i], 1);// 赋予缩略图
						threadBitmaps[i] = bitmap;
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	public static String thisFileType(String path) {
		String tmp = path.substring(path.lastIndexOf(".") + 1, path.length())
				.toLowerCase();// 后缀名
		String subType;
		if (tmp.equals("jpg")) {
			subType = "image";
		} else if (tmp.equals("mp4")) {
			subType = "video";
		} else {
			subType = "*";
		}
		return subType + "/*";
	}

	private EditText etRename;
	private File file;
	/**
	 * The file is stored in a field because the dialog callback runs later. The new name is always
	 * given the ".mp4" suffix inside the same folder.
	 */
	private void fileRename(File file) {
		this.file = file;
		View v = getLayoutInflater().inflate(R.layout.map_file_rename, null);
		etRename = (EditText) v.findViewById(R.id.arc_hf_file_rename);
		new AlertDialog.Builder(this)
				.setView(v)
				.setPositiveButton(R.string.ok_,
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								String strOffice = etRename.getText()
										.toString().trim();
								File f = new File(path, strOffice
										+ ".mp4");
								// If the target name is taken, a message is shown and the rename
								// is skipped. Either way the list is rebuilt.
								if (f.exists()) {
									showMsg(strOffice
											+ "plese repeate input!");
								} else {
									VideoFileShowActivity.this.file
											.renameTo(f);
								}
								showFileItems();
							}
						}).setNegativeButton(R.string.no_, null)
				.show();
	}
	private Toast toast;
	/**
	 * A single Toast is reused: it is cancelled and given new text, so quick messages replace each
	 * other instead of queueing.
	 */
	public void showMsg(String msg) {
		if (toast == null) {
			toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			toast.cancel();
			toast.setText(msg);
		}
		toast.show();
	}
	public void startRecorder() {
		Intent intent = new Intent();
		intent.setClass(VideoFileShowActivity.this, MCamera.class);
		intent.putExtra("parentId", parentId);
		startActivityForResult(intent,99);
	}
	/**
	 * Only the result code is checked. 99 re-reads the folder, which also covers a list that was
	 * empty before recording.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 99:
			addFile();
			adapter.notifyDataSetChanged();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Message 1 is the thumbnail thread's cue that another bitmap is ready.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			adapter.notifyDataSetChanged();
			break;
		}
		return false;
	}
}
