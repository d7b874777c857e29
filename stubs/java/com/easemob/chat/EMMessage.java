/*
 * Stand-in for the EaseMob IM (chat) SDK: one text message, with string attributes the sender may
 * attach (e.g. the sender's nickname and avatar).
 */
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
	private final String from;
	private final String to;
	private final String text;
	private final Map<String, String> attributes = new HashMap<String, String>();

	public EMMessage(String from, String to, String text) {
		this.from = from;
		this.to = to;
		this.text = text;
	}

	public String getTo() {
		return to;
	}

	public String getText() {
		return text;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	/** The attribute's value, or null if it was never set. */
	public String getStringAttribute(String key) {
		return attributes.get(key);
	}

	/** How a chat list shows the message. */
	@Override
	public String toString() {
		return from + ": " + text;
	}
}
