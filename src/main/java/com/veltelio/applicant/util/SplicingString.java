/*
 * Builds and edits comma-separated id lists held as plain strings, and fills a string resource
 * with one formatted argument. remove rebuilds its result through add, so neither method produces
 * a list that starts with a comma.
 */
package com.veltelio.applicant.util;

import android.content.Context;

public class SplicingString {

	//向字符串中添加数据
	public static String add(String list, String id) {
		// Null or empty list yields just id, so the list never starts with a comma; duplicates are
		// kept.
		if (list != null && !"".equals(list)) {
			// 判断字符串是否为空或null
			list = list + "," + id;
		} else {
			list = id;
		}
		return list;
	}

	// 从字符串中删除数据
	public static String remove(String list, String id) {
		String result = "";
		// A list without any comma yields an empty result here, whatever its single item is.
		if (list.contains(",")) {
			// 逐项比较，只删除与id完全相同的项
			for (String item : list.split(",")) {
				if (!item.equals(id)) {
					result = add(result, item);
				}
			}
		}
		return result;
	}

	//往指定位置替换数据
	public static String replaceIndex(int start, String str, String newStr) {
		// Swaps exactly the one character at start for newStr, e.g. (1, "abc", "X") gives "aXc";
		// start must be below str.length() or substring throws.
		return str.substring(0, start) + newStr + str.substring(start + 1);
	}

	public static String splicingFormat(Context mContext, int id, String info) {
		// If the resource text has no format specifier, String.format returns it unchanged and
		// info is dropped.
		String format = mContext.getResources().getString(id);
		return String.format(format, info);
	}

	public static String splicingFormat(Context mContext, int id, int val) {
		String format = mContext.getResources().getString(id);
		return String.format(format, val);
	}

	public static String splicingFormat(Context mContext, int id, float val) {
		String format = mContext.getResources().getString(id);
		return String.format(format, val);
	}

}
