/*
 * Shows saved search conditions, each row with a delete icon that opens one shared confirmation
 * dialog built in the constructor. Tapping the icon records the row with setPosition and shows the
 * dialog. OK calls the listener given through setConfirmClickLinstener and closes the dialog,
 * while the other button only closes it. The adapter removes nothing itself; the listener learns
 * the row from getPosition.
 */
package com.veltelio.applicant.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.SeachRecordVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeachRecordAdapter extends BaseAdapter {

	private Map<String, String> map = new HashMap<String, String>();
	private List<SeachRecordVo> list;
	private SeachRecordVo model;
	private LayoutInflater layoutInflater;
	private Context context;
	private Button btn_No;
	private Button btn_Ok;
	private Activity act;
	/**
	 * Row whose delete icon was tapped last; the only link between a row and the shared dialog.
	 */
	private int position;
	private View view;
	private Dialog dialog;
	private TextView txtClearThisData;

	public SeachRecordAdapter(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		// Built once, so every row shares the same dialog, OK button and message.
		Dialog();
	}
	/*
	 * 删除条目的弹窗提示
	 */

	private void Dialog() {

		view = LayoutInflater.from(context).inflate(R.layout.dialog_select_tf,
				null);
		dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		// Touching outside closes the dialog without calling the listener.
		dialog.setCanceledOnTouchOutside(true);

		txtClearThisData = (TextView) view
				.findViewById(R.id.txtClearThisData);
		txtClearThisData.setText(context.getResources().getString(
				R.string.confirm_delete_item));
		btn_Ok = (Button) view.findViewById(R.id.btnOk);
		btn_No = (Button) view.findViewById(R.id.btnBreak);

		btn_No.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	/*
	 * 传进来的数据...
	 */
	public void setList(List<SeachRecordVo> seachRecordList) {
		// Must run before the adapter serves a list view, since getCount reads list.size(); it
		// issues no notifyDataSetChanged.
		this.list = seachRecordList;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public int getCount() {
		return list.size();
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

		final Holder holder;
		// The shared model field is overwritten on every bind and read at once below, so it holds
		// only the row bound last.
		model = list.get(position);
		if (convertView == null) {
			holder = new Holder();

			convertView = layoutInflater.inflate(R.layout.item_seach_record,
					null);
			holder.txt_record = (TextView) convertView
					.findViewById(R.id.txt_record);
			holder.btn_del_record = (ImageView) convertView
					.findViewById(R.id.btn_del_record);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.txt_record.setText(model.getQueryCondition());

		holder.btn_del_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The position captured at bind time is stored for the dialog's OK handler to
				// expose through getPosition.
				SeachRecordAdapter.this.setPosition(position);
				dialog.show();
			}
		});
		// The OK listener is replaced on every bind, but each copy does the same thing. A listener
		// must be registered before OK is pressed, as confirmClick is called on it directly.
		btn_Ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				confirmClickLinstener.confirmClick();
				dialog.dismiss();

			}
		});
		return convertView;
	}

	public final class Holder {
		public TextView txt_record;
		public ImageView btn_del_record;
	}

	private ConfirmClickLinstener confirmClickLinstener;

	/**
	 * Callback for a confirmed delete; it takes no arguments, so the row comes from getPosition.
	 */
	public interface ConfirmClickLinstener {
		public void confirmClick();
	}

	public void setConfirmClickLinstener(
			ConfirmClickLinstener confirmClickLinstener) {
		this.confirmClickLinstener = confirmClickLinstener;
	}

}
