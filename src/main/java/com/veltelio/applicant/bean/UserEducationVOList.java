/*
 * Wraps a list of UserEducationVO so it can be passed around as a single serializable object. The
 * list is stored and returned by reference and stays null until set.
 */
package com.veltelio.applicant.bean;

import java.io.Serializable;
import java.util.List;

public class UserEducationVOList implements Serializable {
	private static final long serialVersionUID = 1L;

	List<UserEducationVO> userEducationVOs;

	public List<UserEducationVO> getUserEducationVOs() {
		return userEducationVOs;
	}

	public void setUserEducationVOs(List<UserEducationVO> userEducationVOs) {
		this.userEducationVOs = userEducationVOs;
	}
}
