package com.veltelio.applicant.widget.jobtype;

import java.io.Serializable;

/**
 * One job type from the dictionary asset (jobList).
 * Type 1 is a heading, 2 a group and 3 a selectable entry; parentId links an entry to its group.
 * The ids are int, not the Integer of dbModel.JobType, because callers compare them with ==.
 * equals/hashCode stay Object's: JobTypeActivity looks its map up with the same instances,
 * and isChecked changes while a bean is a key.
 */
public class JobTypeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String jobTypeName;
	private int parentId;
	private int type;
	private boolean isChecked;

	public int getId() {
		return id;
	}

	public String getJobTypeName() {
		return jobTypeName;
	}

	public int getParentId() {
		return parentId;
	}

	public int getType() {
		return type;
	}

	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
