/*
 * Stand-in for the JPush SDK: the callback that answers JPushInterface.setAliasAndTags.
 */
package cn.jpush.android.api;

import java.util.Set;

/** Receives the result of an alias/tags call; code 0 means success. */
public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
