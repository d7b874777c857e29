/*
 * Process-wide mutable int flags; every field starts at 0, and any class can read or change it.
 */
package com.veltelio.applicant.util;

public class GlobalStates {
	// 用于标识是否为welcome 还是loading
	public static int WELCOMEORLOADING = 0;
	// 用于标识版本控制
	public static int VERSIONCONTROLLER = 0;
	public static int HOMEORSAMEPOSITION = 0;
	// 用于在，第二次登入时刷新MainActivity的UI
	public static int REFRESHMAINACTIVITYFRAGMENT = 0;
}
