/*
 * Holds one selectable location as Gson reads it from the JSON data. Two extra fields serve the
 * list: sortLetters, the group header that the activity sets, and isChecked, the selection flag
 * that the adapter and activity toggle.
 */
package com.veltelio.applicant.widget.jobaddress;

import java.io.Serializable;

public class JobAddressBean  implements Serializable{
	private static final long serialVersionUID = 1L;

	private String sortLetters;  //显示数据拼音的首字母
	private String  codeType;
	
	private String  spelling;
	
	private String  simpleCode;
	
	private int isDel; 
	
	private String  code;
	
	private String  name;
	
	private int id;
	
	/**
	 * Starts false, so a fresh bean stays unchecked until the adapter finds its code in the
	 * selected id string.
	 */
	private Boolean isChecked = false;
	
	
	

	public String getCodeType() {
		return codeType;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public Boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getSpelling() {
		return spelling;
	}

	public void setSpelling(String spelling) {
		this.spelling = spelling;
	}

	public String getSimpleCode() {
		return simpleCode;
	}

	public void setSimpleCode(String simpleCode) {
		this.simpleCode = simpleCode;
	}

	public int getIsDel() {
		return isDel;
	}

	public void setIsDel(int isDel) {
		this.isDel = isDel;
	}
	

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	@Override
	public String toString() {
		// Leaves out sortLetters, codeType and isChecked, so two beans that differ only in those
		// fields print the same.
		return "spelling ="+spelling+", simpleCode ="+simpleCode+", isDel ="+isDel+", code ="+code+", name ="+name+", id ="+id;
	}

}
