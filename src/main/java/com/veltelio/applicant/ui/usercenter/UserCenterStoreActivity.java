/*
 * Favorites screen with three tabs, each a fragment in the content_store container, switched by a
 * RadioGroup. When the activity is recreated, onCreate first recovers the fragments the
 * FragmentManager already holds, by tag. init then sets the title and back button and shows the
 * company tab. setTabSelection hides every fragment created so far, then adds the chosen one on
 * first use or shows it again, so each tab's fragment is created once and kept. A RESULT_OK reply
 * for request code 1 switches back to the company tab.
 */
package com.veltelio.applicant.ui.usercenter;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltelio.applicant.R;

public class UserCenterStoreActivity extends Activity {

	private RadioGroup radioGroup;
	private LinearLayout linearLayoutBreak;// 返回
	private TextView textviewTitle;
	private CollectPositionFragment collectPositionFragment;
	private CollectCompanyFragment collectCompanyFragment;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private CollectHrFragment collectHrFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_act_person_store);
		
		fragmentManager = getFragmentManager();
		// Without this lookup by tag, a recreated activity would see null fields and add a second
		// copy of each fragment on top of the ones the FragmentManager restored.
		if (savedInstanceState != null) {
			collectPositionFragment = (CollectPositionFragment) fragmentManager.findFragmentByTag("collectPosition");
			collectCompanyFragment = (CollectCompanyFragment) fragmentManager.findFragmentByTag("collectCompany");
			collectHrFragment = (CollectHrFragment) fragmentManager.findFragmentByTag("collectHr");
		}
		init();

	}

	private void init() {
		initNoTitle();

		radioGroup = (RadioGroup) findViewById(R.id.store_radio_group_f);
		// The company tab is the one shown when the screen opens.
		setTabSelection(R.id.person_store_enterprise_f);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {

				// Reads the checked id from the group rather than from arg1; both name the newly
				// checked button.
				int radioButtonId = arg0.getCheckedRadioButtonId();
				// 根据ID更换fragment
				setTabSelection(radioButtonId);
			}
		});
	}

	private void initNoTitle() {
		textviewTitle = (TextView) findViewById(R.id.title);
		textviewTitle.setText(getString(R.string.person_store_texts));// 我的收藏
		linearLayoutBreak = (LinearLayout) findViewById(R.id.backBtn); // 返回箭头
		linearLayoutBreak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserCenterStoreActivity.this.finish();
			}
		});
	}

	/**
	 * Each call starts a new transaction stored in the field. The tag passed to add must match the
	 * one onCreate looks up, or the fragment would be created again after recreation.
	 */
	private void setTabSelection(int radioButtonId) {
		transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (radioButtonId) {
		case R.id.person_store_position_f:
			if (null == collectPositionFragment) {
				collectPositionFragment = new CollectPositionFragment();
				transaction.add(R.id.content_store, collectPositionFragment, "collectPosition");
			} else {
				transaction.show(collectPositionFragment);
			}
			break;
		case R.id.person_store_enterprise_f:
			if (null == collectCompanyFragment) {
				collectCompanyFragment = new CollectCompanyFragment();
				transaction.add(R.id.content_store, collectCompanyFragment, "collectCompany");
			} else {
				transaction.show(collectCompanyFragment);
			}
			break;
		case R.id.person_store_recruiter_f:
			if (null == collectHrFragment) {
				collectHrFragment = new CollectHrFragment();
				transaction.add(R.id.content_store, collectHrFragment, "collectHr");
			} else {
				transaction.show(collectHrFragment);
			}
			break;
		// An unknown id still commits the hides, leaving every fragment hidden.
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * Hides only fragments that have been created; on the very first call all three fields are
	 * null, so nothing is hidden.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (collectCompanyFragment != null) {
			transaction.hide(collectCompanyFragment);
		}
		if (collectPositionFragment != null) {
			transaction.hide(collectPositionFragment);
		}
		if (collectHrFragment != null) {
			transaction.hide(collectHrFragment);
		}

	}

	/*
	 * 在Activity中得到新打开Activity关闭后返回的数据，需要重写onActivityResult方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 with RESULT_OK selects the company tab, then init runs again, which
		// repeats the title setup, selects the company tab a second time and sets a new radio
		// listener.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				setTabSelection(R.id.person_store_enterprise_f);
				init();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
