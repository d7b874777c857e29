/*
 * Lets the user turn push notifications on or off with one switch whose state is kept in the
 * UserCenterRemind preferences under noticeButtonIsChecked. initViews loads the stored value into
 * the switch, defaulting to on. Each change of the switch writes the value back, then either stops
 * push or resumes it.
 */
package com.veltelio.applicant.ui.usercenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Switch;

import cn.jpush.android.api.JPushInterface;

import com.veltelio.applicant.R;
import com.veltelio.applicant.widget.BaseActivity;

/**
 * 我:消息提醒活动,设置是否开启推送通知
 */
public class UserCenterRemindActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener ,AdapterView.OnItemSelectedListener {
	private Switch userCenterWechatSound;//”微信提醒“标签
	private SharedPreferences sharedPreferences;//定义偏好设置对象,此对象是用来读取和保存数据
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_second_remind);
		context=this;
		init();
	}

	/**
	 * 客户端与服务器端请求成功数据返回后回传接口
	 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initViews() {
		title.setText(R.string.notice_management);
		userCenterWechatSound = (Switch) findViewById(R.id.userCenterWechatSound);
		userCenterWechatSound.setOnCheckedChangeListener(this);//开关状态变化时回调下面的onCheckedChanged
		sharedPreferences = getSharedPreferences("UserCenterRemind",MODE_PRIVATE);//打开偏好设置文件,MODE_PRIVATE表示只能在本应用内部访问

		//从偏好设置中读数据,若不存在"noticeButtonIsChecked",则返回默认值true
		boolean isChecked = sharedPreferences.getBoolean("noticeButtonIsChecked", true);

		// The listener is attached above, so if setChecked here changes the switch's state,
		// onCheckedChanged runs, writes the same value back and applies it to push.
		if(isChecked){//如果存的值是true
			userCenterWechatSound.setChecked(true);//设置“微信提醒”开关
		}else{
			userCenterWechatSound.setChecked(false);
		}
	}

	@Override
	protected void initObj() {

	}

	@Override
	public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
		SharedPreferences.Editor editor = sharedPreferences.edit();//sharedPreferences.edit(),获取编辑器
		if(isChecked){
			editor.putBoolean("noticeButtonIsChecked", true);//存入boolean类型的数据
			// Resume is called only while push is stopped, so switching on when push is already
			// running adds no call.
			if(JPushInterface.isPushStopped(this)){// 如果消息推送被停止了
				JPushInterface.resumePush(this);// 恢复推送消息
			}

		}else{
			editor.putBoolean("noticeButtonIsChecked", false);
			JPushInterface.stopPush(this);// 本应用将不能再接收来自服务器的推送消息
		}
		// commit writes synchronously, so the value is stored before this method returns.
		editor.commit();//提交修改
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}

	/** 要求服务器发送消息的处理机制 Handler
	*/
	 Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			msg.obj.toString();
		}
	 };
	
}
