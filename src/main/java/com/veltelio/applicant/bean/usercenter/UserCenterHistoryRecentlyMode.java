package com.veltelio.applicant.bean.usercenter;

/**
 * Has no fields and, unlike the other beans here, is not Serializable.
 */
public class UserCenterHistoryRecentlyMode {
}
