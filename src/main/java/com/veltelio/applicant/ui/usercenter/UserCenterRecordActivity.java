/*
 * Shows a browsing-history screen with four tabs, each held by one fragment that is created on
 * first selection and afterwards only hidden and shown inside content_history. Tab changes come
 * from the radio group or from the search fragment through SendMessageValue, and both go through
 * setTabSelection. setTabSelection hides every existing fragment before it adds or shows the
 * chosen one. The title's delete button finds the visible fragment and asks for confirmation, then
 * the confirm step calls whichever listener that fragment registered through its setter.
 */
package com.veltelio.applicant.ui.usercenter;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltelio.applicant.R;
import com.veltelio.applicant.widget.CustomDialog;
import com.veltelio.applicant.widget.Logs;

public class UserCenterRecordActivity extends Activity implements HistorySearchFragment.CallBackValue {
	private int radioButtonId;
	private Context context;
	private FragmentManager fragmentManager;
	private RadioGroup radioGroup;
	private LinearLayout linearLayoutBreak;
	private TextView textviewTitle;
	private ImageView imgRight;
	private HistoryPositionFragment historyPositionFragment;//职位
	private HistoryRecentlyFragment historyRecentlyFragment;//最近
	private HistoryCompanyFragment historyCompanyFragment;//企业
	private HistorySearchFragment historySearchFragment;//搜索
	/**
	 * Delete listeners, one per tab, filled by the setters below and read only when the confirm
	 * button in showInfo is pressed.
	 */
	private UsercenterHistotyInterface historyPosItemClickListener;
	private UsercenterHistotyInterface historyComItemClickListener;
	private UsercenterHistotyInterface historySerItemClickListener;
	private UsercenterHistotyInterface historyRelItemClickListener;
	private TextView deleteItem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_second_record);
		fragmentManager = this.getFragmentManager();
		// After recreation the framework has already restored the fragments, so they are looked up
		// by the same tags that setTabSelection uses when adding them. Without this the fields
		// would be null and setTabSelection would add a second copy of each on top of the restored
		// one.
		if (savedInstanceState != null) {
			historyRecentlyFragment = (HistoryRecentlyFragment) fragmentManager.findFragmentByTag("recently");
			historyPositionFragment = (HistoryPositionFragment) fragmentManager.findFragmentByTag("position");
			historyCompanyFragment = (HistoryCompanyFragment) fragmentManager.findFragmentByTag("company");
			historySearchFragment = (HistorySearchFragment) fragmentManager.findFragmentByTag("search");
		}
		init();
	}
	private void init() {
		initNoTitle();
		radioGroup = (RadioGroup)findViewById(R.id.record_radio_group);
		// The position tab is shown first on every creation, including after a restore.
		setTabSelection(R.id.person_record_profession);
		// Attached after the first selection, so the initial tab comes only from the call above;
		// every later check change passes the checked button's id to setTabSelection.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				radioButtonId = group.getCheckedRadioButtonId();
				setTabSelection(radioButtonId);
			}
		});
		
	}
	
	private void initNoTitle() {
		textviewTitle=(TextView)findViewById(R.id.title);
		deleteItem=(TextView)findViewById(R.id.deleteItem);
			textviewTitle.setText(getString(R.string.user_center_history_text));
			linearLayoutBreak=(LinearLayout)findViewById(R.id.backBtn);
			linearLayoutBreak.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		// Only one fragment is visible at a time, so the first visible one in this chain decides
		// the code: position 3, recently 4, company 2, search 1, matching showInfo's num. If no
		// fragment is visible the click does nothing.
		deleteItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(historyPositionFragment!=null&&historyPositionFragment.isVisible()){
					showInfo(3);
				}else if(historyRecentlyFragment!=null&&historyRecentlyFragment.isVisible()){
					showInfo(4);
				}else if(historyCompanyFragment!=null&&historyCompanyFragment.isVisible()){
					showInfo(2);
				}else if(historySearchFragment!=null&&historySearchFragment.isVisible()){
					showInfo(1);
				}
			}
		});
	}
	/**
	 * index is a radio button id, not a position. An id outside the four cases still hides every
	 * fragment and commits, which leaves the container showing nothing.
	 */
	private void setTabSelection(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case R.id.person_record_recently: //最近
			// The first visit creates the fragment and adds it with its tag; later visits only
			// show it, so its state survives tab switches.
			if (historyRecentlyFragment == null) {
				historyRecentlyFragment = new HistoryRecentlyFragment();
				transaction.add(R.id.content_history, historyRecentlyFragment, "recently");
			} else {
				transaction.show(historyRecentlyFragment);
			}
			break;
		case R.id.person_record_profession: //职位
			if (historyPositionFragment == null) {
				historyPositionFragment = new HistoryPositionFragment();
				transaction.add(R.id.content_history, historyPositionFragment, "position");
			} else {
				transaction.show(historyPositionFragment);
			}
			break;
		case R.id.person_record_enterprise: //企业
			if (historyCompanyFragment == null) {
				Logs.w("po");
				historyCompanyFragment = new HistoryCompanyFragment();
				transaction.add(R.id.content_history, historyCompanyFragment, "company");
			} else {
				transaction.show(historyCompanyFragment);
			}
			break;
		case R.id.person_record_search: //搜索
			if (historySearchFragment == null) {
				historySearchFragment = new HistorySearchFragment();
				transaction.add(R.id.content_history, historySearchFragment, "search");
			}else{
				transaction.show(historySearchFragment);
			}
			break;
		}
		transaction.commit();
	}
	/**
	 * Hides every fragment that exists, so the one shown or added afterwards in the same
	 * transaction is the only one visible.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (historyCompanyFragment != null) {
			transaction.hide(historyCompanyFragment);
		}
		if (historyPositionFragment != null) {
			transaction.hide(historyPositionFragment);
		}
		if (historyRecentlyFragment != null) {
			transaction.hide(historyRecentlyFragment);
		}
		if(historySearchFragment != null){
			transaction.hide(historySearchFragment);
		}
	}
	@Override
	public void SendMessageValue(int index) {
		// Maps the search fragment's index 0 to 3 onto the recently, position, company and search
		// tabs; any other value changes nothing. For example 2 calls setTabSelection with the
		// enterprise id, which shows the company fragment.
		switch (index) {
		case 0://最近
			setTabSelection(R.id.person_record_recently);
			break;
		case 1://职位
			setTabSelection(R.id.person_record_profession);
			break;
		case 2://企业
			setTabSelection(R.id.person_record_enterprise);
			break;
		case 3://搜索
			setTabSelection(R.id.person_record_search);
			break;
		}
	}
	/**
	 * 点击删除职位 上部title中删除按钮的监听工具类 由UserCenterRecordActivity中的上部title中删除按钮和HistoryPositionFragment联用 HistoryPositionFragment中调用setHistoryPosItemClickListener接口
	 */
	public void setHistoryPosItemClickListener(UsercenterHistotyInterface clickListener) {
		historyPosItemClickListener = clickListener;
	}
	/**
	 * 点击删除企业 上部title中删除按钮的监听工具类 由UserCenterRecordActivity中的上部title中删除按钮和HistoryCompanyFragment联用 HistoryCompanyFragment中调用setHistoryComItemClickListener接口
	 */
	public void setHistoryComItemClickListener(UsercenterHistotyInterface clickListener) {
		historyComItemClickListener = clickListener;
	}
	/**
	 * 点击删除搜索 上部title中删除按钮的监听工具类 由UserCenterRecordActivity中的上部title中删除按钮和HistorySearchFragment联用 HistorySearchFragment中调用setHistorySerItemClickListener接口
	 */
	public void setHistorySerItemClickListener(UsercenterHistotyInterface clickListener) {
		historySerItemClickListener = clickListener;
	}
	/**
	 * 点击删除最近 上部title中删除按钮的监听工具类 由UserCenterRecordActivity中的上部title中删除按钮和HistoryRecentlyFragment联用 HistoryRecentlyFragment中调用setHistoryRelItemClickListener接口
	 */
	public void setHistoryRelItemClickListener(UsercenterHistotyInterface clickListener){
		historyRelItemClickListener = clickListener;
	}
	
	/**
	 * 上部title中的删除核实是否确定删除
	 * @param num 1搜索 2企业 3职位 4最近
	 */
	public void showInfo(final int num) {
		// Confirm closes the dialog, then passes num unchanged to the matching tab's listener, so
		// 3 reaches historyPosItemClickListener.onClickItem(3); cancel only closes the dialog.
		CustomDialog dialog1=new CustomDialog.Builder(this)
				.setMessage(getResources().getString(R.string.enterDel))
				.setPositiveButton(getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						switch (num) {
						case 1:
							historySerItemClickListener.onClickItem(num);
							break;
						case 2:
							historyComItemClickListener.onClickItem(num);
							break;
						case 3:
							historyPosItemClickListener.onClickItem(num);
							break;
						case 4:
							historyRelItemClickListener.onClickItem(num);
							break;
						}
					}
				})
				.setNegativeButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create();
		dialog1.show();
	}
}
