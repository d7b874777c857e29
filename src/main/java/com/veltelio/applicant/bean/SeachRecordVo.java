package com.veltelio.applicant.bean;

import com.veltelio.applicant.bean.usercenter.UserCenterHistorySearchMode;

/**
 * A stored search on the advanced search screen: the same row as the search history of the
 * user centre (user/GetHistory type 3).
 */
public class SeachRecordVo extends UserCenterHistorySearchMode {
}
