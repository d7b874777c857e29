/*
 * Wraps a list of UserLanguageVO as one serializable object. The setter keeps the caller's list
 * reference and the getter hands back that same list, which is null until set.
 */
package com.veltelio.applicant.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户语言列表
 */
public class UserLanguageVOList implements Serializable {

	private static final long serialVersionUID = 1L;

	List<UserLanguageVO> userLanguageVOs;

	public List<UserLanguageVO> getUserLanguageVOs() {
		return userLanguageVOs;
	}

	public void setUserLanguageVOs(List<UserLanguageVO> userLanguageVOs) {
		this.userLanguageVOs = userLanguageVOs;
	}

}
