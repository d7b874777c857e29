package com.veltelio.applicant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.easemob.easeui.ui.EaseConversationListFragment;
import com.veltelio.applicant.R;
import com.veltelio.applicant.ui.mainFragment.ApplyFragment;
import com.veltelio.applicant.ui.mainFragment.HomeFragment;
import com.veltelio.applicant.ui.mainFragment.PersonFragment;
import com.veltelio.applicant.ui.mainFragment.ResumeFragment;
import com.veltelio.applicant.util.Constants;
import com.veltelio.applicant.util.GlobalStates;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.chat.ui.ChatActivity;

/**
 * Main screen: five bottom tabs (home, apply, chat, resume, me), each created when first opened and then
 * switched with show/hide. Each tab registers its refresh callback here when it is created.
 */
public class MainActivity extends FragmentActivity implements HomeFragment.NoticeListener,
		RadioGroup.OnCheckedChangeListener {

	private static final int[] TABS = { R.id.rb_home, R.id.rb_apply, R.id.rb_chat, R.id.rb_resume, R.id.rb_person };

	private Fragment[] fragments;
	private boolean[] opened = new boolean[TABS.length];
	private RadioGroup tabBar;

	private IMainCallBack mainCallBack;
	private IMyApply myApplyCallback;
	private IResume resumeCallBack;
	private IUserCenter userCenterCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Fragment restoredChats = getSupportFragmentManager().findFragmentByTag("tab2");
		EaseConversationListFragment chats = restoredChats != null ? (EaseConversationListFragment) restoredChats
				: new EaseConversationListFragment();
		// A tapped conversation opens the chat with that partner.
		chats.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
			@Override
			public void onListItemClicked(String userName) {
				startActivity(new Intent(MainActivity.this, ChatActivity.class).putExtra("userId", userName)
						.putExtra("nickName", userName));
			}
		});
		fragments = new Fragment[] { new HomeFragment(), new ApplyFragment(), chats, new ResumeFragment(),
				new PersonFragment() };
		// Tabs restored with the saved state are reused instead of added again.
		for (int i = 0; i < TABS.length; i++) {
			Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
			if (restored != null) {
				fragments[i] = restored;
				opened[i] = true;
			}
		}
		tabBar = (RadioGroup) findViewById(R.id.tab_bar);
		tabBar.setOnCheckedChangeListener(this);
		// "settable" comes back from the language switch, which is made on the Me tab.
		tabBar.check("settable".equals(getIntent().getStringExtra("settable")) ? R.id.rb_person : R.id.rb_home);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < TABS.length; i++) {
			if (TABS[i] != checkedId) {
				if (opened[i])
					transaction.hide(fragments[i]);
			} else if (opened[i]) {
				transaction.show(fragments[i]);
			} else {
				// A tab is created the first time it is opened; its callback registers then.
				transaction.add(R.id.tab_container, fragments[i], "tab" + i);
				opened[i] = true;
			}
		}
		transaction.commitAllowingStateLoss();
	}

	/**
	 * A home notice opens the apply tab on the sub-tab HomeFragment has put in Constants. An apply tab
	 * created here selects that sub-tab itself once its children attach (ApplyFragment.onCreateView).
	 */
	@Override
	public void Notice(String noticeType) {
		boolean created = opened[1];
		tabBar.check(R.id.rb_apply);
		if (created)
			((ApplyTabSelectListener) fragments[1]).onApplyTabSelection("" + Constants.SETTABEL, "" + Constants.SETTABELVIEW);
	}

	/** Login (4, 4000) or the profile (6666) came back: refresh every tab. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A login that succeeded, or a user signed in on return (registration or a password reset closed
		// the login screen), refreshes the tabs; after a cancelled login they would ask again.
		GlobalStates.REFRESHMAINACTIVITYFRAGMENT = 0;
		if (resultCode == RESULT_OK || GlobalApplication.getInstance().autoLogin()) {
			// Tabs not opened yet have no callback; they load fresh data when they are created.
			if (mainCallBack != null)
				mainCallBack.mainCallBack();
			if (myApplyCallback != null)
				myApplyCallback.callBack();
			if (resumeCallBack != null)
				resumeCallBack.callBack();
			if (userCenterCallback != null)
				userCenterCallback.callBack();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	public void setMainCallback(IMainCallBack mainCallBack) {
		this.mainCallBack = mainCallBack;
	}

	public void setMyApplyCallback(IMyApply myApplyCallback) {
		this.myApplyCallback = myApplyCallback;
	}

	public void setResumeCallBack(IResume resumeCallBack) {
		this.resumeCallBack = resumeCallBack;
	}

	public void setUserCenterCallback(IUserCenter userCenterCallback) {
		this.userCenterCallback = userCenterCallback;
	}
}
