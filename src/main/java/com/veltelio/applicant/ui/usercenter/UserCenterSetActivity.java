/*
 * Settings screen that shows the size of the cache directory and the installed version name, and
 * sends each row tap to another screen or action. onCreate inflates the layout, and initViews
 * makes this activity the click listener for the rows, the back button and the exit button, so
 * onClick dispatches on the view id. Two rows set a GlobalStates flag before acting: the welcome
 * row sets WELCOMEORLOADING before opening ViewPagerActivity, and the version row sets
 * VERSIONCONTROLLER before asking VersionManager for the version. The exit button logs out of both
 * chat and application when a user model exists; otherwise it opens the login screen.
 */
package com.veltelio.applicant.ui.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelio.applicant.R;
import com.veltelio.applicant.bean.usercenter.UserLoginInfoVO;
import com.veltelio.applicant.interfaces.VersionCallBack;
import com.veltelio.applicant.ui.guidePages.ViewPagerActivity;
import com.veltelio.applicant.util.Constants;
import com.veltelio.applicant.util.FileHelper;
import com.veltelio.applicant.util.GlobalStates;
import com.veltelio.applicant.widget.GlobalApplication;
import com.veltelio.applicant.widget.versions.VersionManager;
import com.veltelio.chat.mdutil.controller.MDUserManagerment;
import com.veltelio.chat.ui.BlacklistActivity;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class UserCenterSetActivity extends Activity implements View.OnClickListener, VersionCallBack {

	private RelativeLayout relativeNick, user_center_setting;
	private RelativeLayout relativePass, welcomePages,aboutUs;
	private RelativeLayout relativePhone;
	private TextView cache;
	private TextView text;
	private LinearLayout linearLayoutBreak , linearLayoutBlankList;// 返回
	private TextView textviewTitle;
	private Button btn_eqit_login;
	/**
	 * Built during field initialization with this activity as both context and VersionCallBack;
	 * only the welcomePages row calls requestVersion on it.
	 */
	private VersionManager manager = new VersionManager(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_center_set);
		initViews();
	}

	/**
	 * Looks up views from act_user_center_set, so it must run after setContentView; if an id is
	 * missing from that layout, findViewById returns null and the setOnClickListener call that
	 * follows throws.
	 */
	private void initViews() {
		
		textviewTitle = (TextView) findViewById(R.id.title);
		textviewTitle.setText(getString(R.string.person_seting_text));// 设置
		linearLayoutBreak = (LinearLayout) findViewById(R.id.backBtn); // 返回
		linearLayoutBreak.setOnClickListener(this);
		linearLayoutBlankList=(LinearLayout)findViewById(R.id.linearLayoutBlankList);
		linearLayoutBlankList.setOnClickListener(this);
		
		welcomePages=(RelativeLayout) findViewById(R.id.welcomePages);
		btn_eqit_login = (Button) findViewById(R.id.btn_eqit_login);
		relativeNick = (RelativeLayout) findViewById(R.id.relativeNick);
		aboutUs = (RelativeLayout) findViewById(R.id.aboutUs);
		
		relativeNick.setOnClickListener(this);
		text = (TextView) findViewById(R.id.text);
		cache = (TextView) findViewById(R.id.cache);
		relativePass = (RelativeLayout) findViewById(R.id.relativePass);
		relativePass.setOnClickListener(this);
		relativePhone = (RelativeLayout) findViewById(R.id.relativePhone);
		relativePhone.setOnClickListener(this);
		aboutUs.setOnClickListener(this);
		welcomePages.setOnClickListener(this);
		btn_eqit_login.setOnClickListener(this);
		// 缓存
		File files = new File(Constants.PARENTPATH);
		// Shows the total size of the directory at Constants.PARENTPATH, as summed by
		// FileHelper.getDirSize, as a human-readable size with a unit.
		cache.setText(Formatter.formatFileSize(this, FileHelper.getDirSize(files)));

		try {
			// 版本号
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			// Appends the installed versionName to the current_version label; if the package
			// lookup throws, the label keeps the text from the layout.
			text.setText(getResources().getString(R.string.current_version) + pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.relativeNick:// 意见和建议
			Intent intent=new Intent(UserCenterSetActivity.this,SuggestionActivity.class);
			startActivity(intent);
			break;
		case R.id.relativePass: // 清理缓存
			Toast.makeText(UserCenterSetActivity.this, R.string.cleaning,
					Toast.LENGTH_SHORT).show();
			new Thread() {
				public void run() {

					try {
						sleep(1000);

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();

			Toast.makeText(UserCenterSetActivity.this, R.string.clean_over,
					Toast.LENGTH_LONG).show();

			break;
		case R.id.relativePhone: // 欢迎页
			
			// The global flag is set before startActivity, so it is already in place when
			// ViewPagerActivity starts.
			GlobalStates.WELCOMEORLOADING = 1;
			Intent intent1 = new Intent(UserCenterSetActivity.this,
					ViewPagerActivity.class);
			startActivity(intent1);

			break;

		case R.id.backBtn:
			UserCenterSetActivity.this.finish();
			break;
			
		case R.id.linearLayoutBlankList:
			Intent intent_balck_list=new Intent (UserCenterSetActivity.this,BlacklistActivity.class);
			startActivity(intent_balck_list);
			break;

		case R.id.welcomePages:

			// Set before requestVersion so the global flag is in place while VersionManager
			// handles the request; versionCallBack below does nothing with the result.
			GlobalStates.VERSIONCONTROLLER = 1;
			manager.requestVersion();
			break;
		case R.id.aboutUs:
			Intent intentAbout = new Intent(UserCenterSetActivity.this,
					UserCenterAboutActivity.class);
			startActivity(intentAbout);
			break;
		case R.id.btn_eqit_login:			
			// A non-null user model means someone is logged in. The setEvent goes out first, then
			// the chat account is logged out using the IM user name read from the model, and only
			// after that is GlobalApplication.logOut called.
			if(GlobalApplication.getInstance().getUserModel()!=null){// 拿去不为空的数据
				
				EventBus.getDefault().post(new setEvent("registSuccess"));
				UserLoginInfoVO user= GlobalApplication.getInstance().getUserModel();
				MDUserManagerment.getInStance().logout(user.getImusername(), this, 0);
				GlobalApplication.getInstance().logOut();
				
			}else{
				// With no user model there is nothing to log out, so the same button opens the
				// login screen instead.
				Intent intentLogin = new Intent(UserCenterSetActivity.this, UserCenterLoginActivity.class);
				startActivity(intentLogin);
			}
			
			break;
		}
	}

	@Override
	public void versionCallBack() {

	}
}
