package com.veltelio.applicant.bean.usercenter;

import com.veltelio.applicant.bean.PositionSimplifyVO;

/**
 * A collected HR (user/p/MyCollectHr): the position-list fields plus the HR's own position.
 */
public class UserCollectHrVO extends PositionSimplifyVO {

	private static final long serialVersionUID = 1L;

	private String position;

	public String getPosition() {
		return position;
	}
}
