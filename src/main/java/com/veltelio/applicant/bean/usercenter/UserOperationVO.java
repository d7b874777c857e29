package com.veltelio.applicant.bean.usercenter;

/**
 * One row of the recent history (user/GetHistory type 0); the fields are those of
 * UserCenterHistoryRecentlyMode.
 */
public class UserOperationVO extends UserCenterHistoryRecentlyMode {

	private static final long serialVersionUID = 1L;
}
