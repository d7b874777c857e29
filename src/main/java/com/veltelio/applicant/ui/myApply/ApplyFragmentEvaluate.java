/*
 * Lists HR entries awaiting a rating, taken from the waitEval array of user/MySchedule.
 * onCreateView builds the adapter over the shared listData and loads when a login is present.
 * onAttach registers with the parent ApplyFragment so that a sort there reloads. The rating
 * dialog's callback reloads too. Each reply reaches the handler, which rebuilds listData and
 * toggles the empty view.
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
import android.widget.ListView;
import android.widget.Toast;

import com.veltelio.applicant.R;
import com.veltelio.applicant.adapter.ApplyAdapterEvaluate;
import com.veltelio.applicant.interfaces.ApplyCallBack;
import com.veltelio.applicant.ui.mainFragment.ApplyFragment;
import com.veltelio.applicant.util.HttpHelper;
import com.veltelio.applicant.util.WriteAndReadSdk;
import com.veltelio.applicant.widget.GlobalApplication;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Evaluate tab of the apply screen: the HRs waiting for a rating (the waitEval part of the schedule).
 * A row's dialog (DialogAddRvaluate) sends the rating and calls back here.
 */
public class ApplyFragmentEvaluate extends Fragment implements ApplyCallBack {
	private ListView listView;
	private View emptyView;
	private ApplyAdapterEvaluate adapter;
	private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.apply_evaluate, null);
		listView = (ListView) view.findViewById(R.id.listviewEvaluate);
		emptyView = view.findViewById(R.id.alerm_layout);
		adapter = new ApplyAdapterEvaluate(getActivity(), listData, this);
		listView.setAdapter(adapter);
		// Without a login no request is sent, so the list stays empty until a sort or rating
		// reloads it.
		if (GlobalApplication.getInstance().autoLogin())
			loadData();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		((ApplyFragment) getParentFragment()).setOnEvaluateListener(new ApplyFragment.OnEvaluateListener() {
			@Override
			public void onSort(String selectedType) {
				// selectedType is not used; every sort reloads the whole schedule.
				loadData();
			}
		});
	}

	private void loadData() {
		// what 0 is the only code the handler accepts; the parameter map is empty.
		HttpHelper.getInstance().getData("http://www.jobserver.example/compass/user/MySchedule?", getActivity(),
				handler, 0, false, new HashMap<String, String>());
	}

	/** The rating dialog was answered: the row leaves the list. */
	@Override
	public void applyCallBack(String id, String resumeName, String talentName) {
		loadData();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// listView is null before onCreateView, so an early reply touches no views.
			if (msg.what != 0 || listView == null)
				return;
			try {
				JSONArray array = new JSONObject(msg.obj.toString()).getJSONArray("waitEval");
				// The list is cleared only after getJSONArray succeeds. A reply without waitEval
				// therefore keeps the previous rows and shows the no-data toast.
				listData.clear();
				for (int i = 0; i < array.length(); i++) {
					JSONObject bean = array.getJSONObject(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					for (String key : new String[] { "id", "positionName", "companyName", "salary", "type" }) {
						// optString gives "" for a missing key, so each row has all five keys.
						map.put(key, bean.optString(key));
					}
					// The schedule names the city by its code, the HR by nickname, and the rating
					// period by resumeBeginTime and resumeEndTime (as CalendarActivity reads them).
					map.put("city", WriteAndReadSdk.getStrAdrress(bean.optString("city"), getActivity()));
					map.put("hrName", bean.optString("nickname"));
					map.put("time", bean.optString("resumeBeginTime"));
					map.put("overTime", bean.optString("resumeEndTime"));
					listData.add(map);
				}
				adapter.setListData(listData);
				// Example: "waitEval":[] leaves listData empty, and the empty view becomes
				// visible.
				emptyView.setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);
			} catch (JSONException e) {
				Toast.makeText(getActivity(), R.string.no_data, Toast.LENGTH_SHORT).show();
			}
		}
	};
}
