/*
 * Wraps a list of UserOperationVO as one Serializable object; the setter stores the given list by
 * reference, and the field is null until set.
 */
package com.veltelio.applicant.bean.usercenter;

import java.io.Serializable;
import java.util.List;

/**
 * 查询有效岗位信息
 * 
 * 
 */
public class UserOperationVOList implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<UserOperationVO> userOperationVOs;

	public List<UserOperationVO> getUserOperationVOs() {
		return userOperationVOs;
	}

	public void setUserOperationVOs(List<UserOperationVO> userOperationVOs) {
		this.userOperationVOs = userOperationVOs;
	}

}
