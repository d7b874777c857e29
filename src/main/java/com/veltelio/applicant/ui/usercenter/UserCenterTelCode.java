package com.veltelio.applicant.ui.usercenter;

/**
 * Countries offered for a phone number, in the same order in all three arrays: the names in
 * Chinese, the names in English and the dialling codes.
 */
public class UserCenterTelCode {

	public static String[] TelCodeCN = { "中国", "中国香港", "中国澳门", "中国台湾", "美国", "加拿大",
			"英国", "法国", "德国", "意大利", "西班牙", "俄罗斯", "日本", "韩国", "新加坡", "马来西亚",
			"泰国", "印度", "澳大利亚", "新西兰" };

	public static String[] TelCodeEN = { "China", "Hong Kong", "Macau", "Taiwan", "USA", "Canada",
			"UK", "France", "Germany", "Italy", "Spain", "Russia", "Japan", "Korea", "Singapore",
			"Malaysia", "Thailand", "India", "Australia", "New Zealand" };

	public static String[] telCode = { "86", "852", "853", "886", "1", "1", "44", "33", "49", "39",
			"34", "7", "81", "82", "65", "60", "66", "91", "61", "64" };
}
