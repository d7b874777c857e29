/*
 * Chat fragment subclass that stamps each message passed to its hook with the logged-in user's
 * name and image, under NickName and HeadImg.
 */
package com.veltelio.chat.widget;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.ui.EaseChatFragment;
import com.veltelio.applicant.bean.usercenter.UserLoginInfoVO;
import com.veltelio.applicant.widget.GlobalApplication;

public class UserInfo extends EaseChatFragment {

	private UserLoginInfoVO user;

	private String nickname = "";

	private String headImg = "";
	// 设置环信聊天EMMessage的属性。
	protected void onSetMessageAttributes(EMMessage message) {

		// The user model is read on every call, so later messages carry updated values; a null
		// model would throw here.
		user = GlobalApplication.getInstance().getUserModel();
		nickname = user.getName();
		headImg = user.getImg();

		message.setAttribute("NickName", nickname);
		message.setAttribute("HeadImg", headImg);

	}

}
