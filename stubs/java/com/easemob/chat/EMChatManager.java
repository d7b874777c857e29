/*
 * Stand-in for the EaseMob IM (chat) SDK: the chat service, in memory. There is no IM server here:
 * login succeeds for any non-empty user name (the password is not checked), sent messages are kept
 * per signed-in user and conversation partner (each user sees only their own conversations), and
 * the blacklist is a list of user names. Nothing survives the process. Callbacks arrive on the main thread, as from a network call.
 */
package com.easemob.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	/** Error code of a login without a user name. */
	public static final int ERROR_INVALID_USER_NAME = 101;

	private static EMChatManager instance;

	private String currentUser;
	/** Conversations by signed-in user, then by partner. */
	private final Map<String, Map<String, List<EMMessage>>> conversations = new HashMap<String, Map<String, List<EMMessage>>>();
	private final List<String> blackList = new ArrayList<String>();

	private EMChatManager() {
	}

	public static synchronized EMChatManager getInstance() {
		if (instance == null) {
			instance = new EMChatManager();
		}
		return instance;
	}

	/** Sets the service up for the app; there is nothing to set up here. */
	public void init(Context context) {
	}

	/** Signs {@code user} in; the callback gets onSuccess, or onError for an empty user name. */
	public void login(final String user, String password, final EMCallBack callback) {
		final boolean ok = !TextUtils.isEmpty(user);
		if (ok) {
			synchronized (this) {
				currentUser = user;
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (ok) {
					callback.onSuccess();
				} else {
					callback.onError(ERROR_INVALID_USER_NAME, "user name is empty");
				}
			}
		});
	}

	public synchronized void logout() {
		currentUser = null;
	}

	/** The signed-in user, or null. */
	public synchronized String getCurrentUser() {
		return currentUser;
	}

	/**
	 * The messages the signed-in user exchanged with {@code user}, oldest first (created empty on
	 * first use).
	 */
	public synchronized List<EMMessage> getConversation(String user) {
		List<EMMessage> messages = getAllConversations().get(user);
		if (messages == null) {
			messages = new ArrayList<EMMessage>();
			getAllConversations().put(user, messages);
		}
		return messages;
	}

	/** Every conversation of the signed-in user, by partner user name. */
	public synchronized Map<String, List<EMMessage>> getAllConversations() {
		Map<String, List<EMMessage>> mine = conversations.get(currentUser);
		if (mine == null) {
			mine = new LinkedHashMap<String, List<EMMessage>>();
			conversations.put(currentUser, mine);
		}
		return mine;
	}

	/** Sends the message: it is stored in the conversation with its receiver. */
	public synchronized void sendMessage(EMMessage message) {
		getConversation(message.getTo()).add(message);
	}

	public synchronized void addUserToBlackList(String user) {
		if (!blackList.contains(user)) {
			blackList.add(user);
		}
	}

	public synchronized void deleteUserFromBlackList(String user) {
		blackList.remove(user);
	}

	public synchronized List<String> getBlackListUsernames() {
		return new ArrayList<String>(blackList);
	}
}
