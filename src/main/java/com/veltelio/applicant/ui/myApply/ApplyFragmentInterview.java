/*
 * Lists interview invitations from user/MySchedule and lets the user accept or decline each open
 * one. The adapter reads straight from the interviews array, which the handler replaces on each
 * what-0 reply. Accept and decline send user/InterviewRespond with what 1 or 2; those replies show
 * a toast and start a new schedule load. The parent ApplyFragment's sort listener, registered in
 * onAttach, also reloads. listView doubles as a flag: onDestroyView nulls it so late replies are
 * dropped.
 */
package com.veltelio.applicant.ui.myApply;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelio.applicant.R;
import com.veltelio.applicant.ui.mainFragment.ApplyFragment;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.util.WriteAndReadSdk;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.applicant.widget.calendar.DateUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interview tab of the apply screen: the interview invitations of the schedule, each accepted or declined
 * through user/InterviewRespond.
 */
public class ApplyFragmentInterview extends Fragment {
	private ListView listView;
	private View emptyView;
	private JSONArray interviews = new JSONArray();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.apply_interview, null);
		listView = (ListView) view.findViewById(R.id.listviewInterview);
		emptyView = view.findViewById(R.id.alerm_layout);
		// adapter is a field set at construction, so it exists before this line runs.
		listView.setAdapter(adapter);
		if (GlobalApplication.getInstance().autoLogin())
			loadData();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so the handler ignores replies that arrive after the view is gone.
		listView = null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		((ApplyFragment) getParentFragment()).setInterviewListener(new ApplyFragment.OnInterviewListener() {
			@Override
			public void onSort(String selectedType) {
				loadData();
			}
		});
	}

	private void loadData() {
		HttpHelper.getInstance().getData("http://www.jobserver.example/compass/user/MySchedule?", getActivity(),
				handler, 0, false, new HashMap<String, String>());
	}

	/** type "1" accepts the invitation, "0" declines it. */
	private void respond(String id, String type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("type", type);
		HttpHelper.getInstance().getData("http://www.jobserver.example/compass/user/InterviewRespond?", getActivity(),
				handler, "1".equals(type) ? 1 : 2, true, map);
	}

	private BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			// The count comes from the current array, so replacing interviews and calling
			// notifyDataSetChanged refreshes the rows.
			return interviews.length();
		}

		public Object getItem(int position) {
			return interviews.optJSONObject(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are recycled. Every text and both listeners are set again for each
			// position, so a reused row shows none of its previous content.
			if (convertView == null)
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_apply_interview, null);
			// Final so the click listeners below capture this row's object.
			final JSONObject jb = interviews.optJSONObject(position);
			((TextView) convertView.findViewById(R.id.tv_title)).setText(jb.optString("title"));
			((TextView) convertView.findViewById(R.id.tv_company_name)).setText(jb.optString("companyName"));
			((TextView) convertView.findViewById(R.id.tv_city))
					.setText(WriteAndReadSdk.getStrAdrress(jb.optString("city"), getActivity()));
			((TextView) convertView.findViewById(R.id.tv_salary)).setText(jb.optString("salary"));
			((TextView) convertView.findViewById(R.id.tv_address)).setText(jb.optString("address"));
			((TextView) convertView.findViewById(R.id.tv_interviewTime)).setText(getString(R.string.apply_time)
					+ DateUtil.getDateLongToString(jb.optLong("interviewTime"), "yyyy-MM-dd"));
			String status = jb.optString("status");
			// Only status "0" is open: both buttons are enabled then and disabled for any other
			// value, including a missing status, which optString turns into "". An open row's
			// answer label is empty.
			boolean open = "0".equals(status);
			// The answer, as CalendarActivity shows it: "1" accepted, "2" declined.
			((TextView) convertView.findViewById(R.id.tv_resend)).setText("1".equals(status) ? getString(R.string.resume_accept)
					: "2".equals(status) ? getString(R.string.resume_refuse) : "");
			View accept = convertView.findViewById(R.id.rl_send_apply);
			View decline = convertView.findViewById(R.id.rl_apply_no);
			accept.setEnabled(open);
			decline.setEnabled(open);
			accept.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Sends the id of the row's captured object, not the list position.
					respond(jb.optString("id"), "1");
				}
			});
			decline.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					respond(jb.optString("id"), "0");
				}
			});
			return convertView;
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Checked before what, so respond replies are dropped too once the view is gone.
			if (listView == null)
				return;
			// A respond reply's body is not read. The toast names the answer that was sent, and
			// the reload then shows the invitation's new status.
			if (msg.what != 0) {
				Toast.makeText(getActivity(), msg.what == 1 ? R.string.resume_accept : R.string.resume_refuse,
						Toast.LENGTH_SHORT).show();
				loadData();
				return;
			}
			try {
				// A reply without an interview array keeps the old array and shows the no-data
				// toast.
				interviews = new JSONObject(msg.obj.toString()).getJSONArray("interview");
				adapter.notifyDataSetChanged();
				// Example: "interview":[] gives length 0, so the empty view shows.
				emptyView.setVisibility(interviews.length() == 0 ? View.VISIBLE : View.GONE);
			} catch (JSONException e) {
				Toast.makeText(getActivity(), R.string.no_data, Toast.LENGTH_SHORT).show();
			}
		}
	};
}
