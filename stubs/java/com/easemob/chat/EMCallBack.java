/*
 * Stand-in for the EaseMob IM (chat) SDK: the result callback of an asynchronous call.
 */
package com.easemob.chat;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);
}
