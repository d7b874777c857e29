package com.veltelio.applicant.util;

import java.util.regex.Pattern;

/**
 * Input checks for the account forms.
 */
public class CheckCode {
	private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");
	private static final Pattern NUMERIC = Pattern.compile("[0-9]+");

	/** True when text contains at least one Chinese character. */
	public static boolean isContainChinese(String text) {
		return CHINESE.matcher(text).find();
	}

	/** True when text is one or more digits and nothing else. */
	public static boolean isNumeric(String text) {
		return NUMERIC.matcher(text).matches();
	}
}
