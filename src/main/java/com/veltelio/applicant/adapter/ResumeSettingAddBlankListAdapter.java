/*
 * Lists blacklisted companies and lets the user remove one after confirming. A row's delete button
 * calls showInfo. Its OK button stores that row in the model field and calls LoadData, which posts
 * the row's id and companyId through HttpHelper with this adapter's Handler. The reply reaches
 * handleMessage, which parses it as a CodeModel and, on code 0, removes the stored row from data
 * and redraws. The model field links the three steps, so it must still hold the confirmed row when
 * the reply arrives.
 */
package com.veltelio.applicant.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.BlankComanyVo;
import com.veltelio.applicant.bean.usercenter.CodeModel;
import com.veltelio.applicant.util.GsonUtil;
import com.veltelio.applicant.util.HttpHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResumeSettingAddBlankListAdapter extends BaseAdapter implements
		Handler.Callback {

	/**
	 * Created with this adapter as its callback, on the looper of the thread that builds the
	 * adapter, so replies delivered to it run handleMessage.
	 */
	Handler handler = new Handler(this);
	private List<BlankComanyVo> data;
	private LayoutInflater layoutInflater;
	private Activity context;

	public ResumeSettingAddBlankListAdapter(Activity context,
			List<BlankComanyVo> data) {
		this.context = context;
		this.data = data;
		this.layoutInflater = LayoutInflater.from(context);

	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Row pending deletion: set by the OK button in showInfo, read by LoadData, removed from data
	 * in handleMessage.
	 */
	BlankComanyVo model;

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;

		if (convertView == null) {
			holder = new Holder();

			convertView = layoutInflater.inflate(
					R.layout.item_resume_setting_addcompany, null);

			holder.txtCompanyName = (TextView) convertView
					.findViewById(R.id.txt_blacklistCompanyName);
			holder.btnDel = (ImageButton) convertView
					.findViewById(R.id.btn_delBlacklistcompany);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}

		if (data.size() != 0) {
			try {
				// This local shadows the field, so binding rows never changes which row is pending
				// deletion.
				BlankComanyVo model = data.get(position);

				String str_companyname = model.getCompanyName();
				if (str_companyname != null)
					holder.txtCompanyName.setText(str_companyname);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// A new listener on each bind captures this row's position, so a recycled row reports the
		// row it now shows.
		holder.btnDel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showInfo(position);
			}
		});
		return convertView;
	}

	public void showInfo(final int position) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.messge_title)
				.setMessage(R.string.enterDel)
				.setPositiveButton(R.string.ok_,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// delete the row that was clicked, not the last one bound
								model = data.get(position);
								LoadData();

							}

						})
				.setNegativeButton(R.string.no_,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	private void LoadData() {

		Map<String, String> map = new HashMap<String, String>();

		// Needs model set first; the OK handler in showInfo sets it just before calling here.
		map.put("id", model.getId());
		map.put("companyId", model.getCompanyId());

		HttpHelper.getInstance().getData(
				"http://www.jobs.example/compass/user/SaveBlacklist", context, handler, 4,
				true, map);

	}

	public final class Holder {
		public TextView txtCompanyName;
		public ImageButton btnDel;
	}

	@Override
	public boolean handleMessage(Message msg) {

		CodeModel models = GsonUtil.fromJson(msg.obj.toString(),
				CodeModel.class);

		// Only code 0 counts as success; a null parse result or any other code shows the failure
		// toast and keeps the row.
		if (models != null && models.getCode() == 0) {

			Toast.makeText(context, R.string.delete_success, Toast.LENGTH_SHORT)
					.show();
			data.remove(model);
			this.notifyDataSetChanged();

		} else {
			Toast.makeText(context, R.string.Delete_failed, Toast.LENGTH_SHORT)

			.show();

		}

		// Returning false lets the Handler run its own handleMessage next, which does nothing for
		// a plain Handler.
		return false;
	}
}
