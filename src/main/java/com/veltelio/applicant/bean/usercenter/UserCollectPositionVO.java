package com.veltelio.applicant.bean.usercenter;

import com.veltelio.applicant.bean.PositionSimplifyVO;

/**
 * A collected position (user/p/MyCollectPosition). id is the collection entry, positionId the position.
 */
public class UserCollectPositionVO extends PositionSimplifyVO {

	private static final long serialVersionUID = 1L;

	private String positionId;

	public String getPositionId() {
		return positionId;
	}
}
