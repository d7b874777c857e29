package com.veltelio.applicant.widget.professiontype;

import java.io.Serializable;

/**
 * One trade type from the dictionary asset (tradeList); parentId 0 marks a top-level trade.
 */
public class ProfessionTypeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String tradeTypeName;
	private int parentId;
	private boolean isChecked;

	public int getId() {
		return id;
	}

	public String getTradeTypeName() {
		return tradeTypeName;
	}

	public int getParentId() {
		return parentId;
	}

	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
