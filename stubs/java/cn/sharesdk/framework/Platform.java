/*
 * Stand-in for the ShareSDK social-share service: one share platform (WeChat, Weibo, ...). The
 * app only reads its string form, which holds the platform's class name, e.g.
 * "cn.sharesdk.wechat.friends.Wechat".
 */
package cn.sharesdk.framework;

public class Platform {
	private final String className;

	public Platform(String className) {
		this.className = className;
	}

	@Override
	public String toString() {
		return className + "@" + Integer.toHexString(hashCode());
	}
}
