package com.veltelio.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.chat.mdutil.bean.LoadBeanList;

/**
 * The audio or video files of an upload list (local files: upload, delete) or a download list
 * (files on the server: download, share, delete). A tap on a row button is reported to the
 * listener with its type and the row position.
 */
public class LoadAdapter extends BaseAdapter {

	private static final int TYPE_UPLOAD = 1;
	private static final int TYPE_DOWNLOAD = 2;
	private static final int TYPE_DELETE = 3;
	private static final int TYPE_SHARE = 4;

	/** Receives the button taps of the rows. */
	public interface OnLoadAdapterChangeListener {
		/**
		 * @param type 1 upload, 2 download, 3 delete, 4 share (copy the download link)
		 * @param position row of the file
		 */
		void OnLoadClick(int type, int position);
	}

	private LoadBeanList list;
	private boolean isLocal;
	private LayoutInflater inflater;
	private OnLoadAdapterChangeListener listener;

	/**
	 * @param isLocal true for local files (upload list), false for files on the server
	 */
	public LoadAdapter(Context context, LoadBeanList list, boolean isLocal) {
		this.list = list;
		this.isLocal = isLocal;
		inflater = LayoutInflater.from(context);
	}

	public void setOnLoadChangeListener(OnLoadAdapterChangeListener listener) {
		this.listener = listener;
	}

	public void updateListView(LoadBeanList list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.getLoadBeans().size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.md_item_up_and_down, null);
			holder = new Holder();
			holder.fileName = (TextView) convertView.findViewById(R.id.textviewFileName);
			holder.upload = (TextView) convertView.findViewById(R.id.load_upload);
			holder.download = (TextView) convertView.findViewById(R.id.load_download);
			holder.share = (TextView) convertView.findViewById(R.id.load_share);
			holder.delete = (TextView) convertView.findViewById(R.id.load_delete);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.fileName.setText(list.get(position).getFileName());
		holder.upload.setVisibility(isLocal ? View.VISIBLE : View.GONE);
		holder.download.setVisibility(isLocal ? View.GONE : View.VISIBLE);
		holder.share.setVisibility(isLocal ? View.GONE : View.VISIBLE);
		bind(holder.upload, TYPE_UPLOAD, position);
		bind(holder.download, TYPE_DOWNLOAD, position);
		bind(holder.share, TYPE_SHARE, position);
		bind(holder.delete, TYPE_DELETE, position);
		return convertView;
	}

	private void bind(View button, final int type, final int position) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.OnLoadClick(type, position);
			}
		});
	}

	private static final class Holder {
		TextView fileName;
		TextView upload;
		TextView download;
		TextView share;
		TextView delete;
	}
}
