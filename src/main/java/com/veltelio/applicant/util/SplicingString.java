package com.veltelio.applicant.util;

import android.content.Context;

public class SplicingString {

	//向字符串中添加数据
	public static String add(String temp, String id) {
		// Null or empty temp yields just id, so the list never starts with a comma; duplicates are
		// kept.
		if (temp != null && !"".equals(temp)) {
			// 判断字符串是否为空或null
			temp = temp + "," + id;
		} else {
			temp = id;
		}
		return temp;
	}

	// 从字符串中删除数据
	public static String remove(String temp, String id) {
		String _Temp = "";
		// A list without a comma is treated as a single item and always becomes empty.
		if (temp.contains(",")) {
			// 逐项比较，只删除与id完全相同的项
			for (String item : temp.split(",")) {
				if (!item.equals(id)) {
					_Temp = add(_Temp, item);
				}
			}
		} else {
			_Temp = "";
		}
		return _Temp;
	}

	//往指定位置替换数据
	public static String replaceIndex(int start, String str, String newStr) {
		// Replaces exactly one character; start must lie within the string. Example: (1, "abc",
		// "X") gives "aXc".
		String result = str.substring(0, start) + newStr + str.substring(start + 1);
		return result;
	}

	public static String splicingFormat(Context mContext, int id, String info) {
		// The resource's format specifier must fit the argument type, or String.format throws.
		String quoted = mContext.getResources().getString(id);
		String val = String.format(quoted, info);
		return val;
	}

	public static String splicingFormat(Context mContext, int id, int val) {
		String quoted = mContext.getResources().getString(id);
		String newStr = String.format(quoted, val);
		return newStr;
	}

	public static String splicingFormat(Context mContext, int id, float val) {
		String quoted = mContext.getResources().getString(id);
		String newStr = String.format(quoted, val);
		return newStr;
	}

}
