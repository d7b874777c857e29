/*
 * Holds one language entry as a serializable bean of seven boxed fields. It is filled by the full
 * constructor or by setters, and values are read back unchanged. UserLanguageVOList groups several
 * of them.
 */
package com.veltelio.applicant.bean;

import java.io.Serializable;

public class UserLanguageVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private Integer uid;

	private String languageName;

	/**
	 * level and grade are both Integer and sit next to each other in the constructor, so swapping
	 * them in a call compiles without error. This class places no range on either value.
	 */
	private Integer level;

	private Integer grade;

	private Integer isDel;

	private Long createTime;

	public UserLanguageVO() {
	}

	public UserLanguageVO(Integer id, Integer uid, String languageName,
			Integer level, Integer grade, Integer isDel, Long createTime) {
		this.id = id;
		this.uid = uid;
		this.languageName = languageName;
		this.level = level;
		this.grade = grade;
		this.isDel = isDel;
		this.createTime = createTime;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public Integer getUid() {
		return uid;
	}

	public void setLanguageName(String languageName) {
		this.languageName = languageName;
	}

	public String getLanguageName() {
		return languageName;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Integer getLevel() {
		return level;
	}

	public void setGrade(Integer grade) {
		this.grade = grade;
	}

	public Integer getGrade() {
		return grade;
	}

	public void setIsDel(Integer isDel) {
		this.isDel = isDel;
	}

	public Integer getIsDel() {
		return isDel;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Long getCreateTime() {
		return createTime;
	}
}
