/*
 * Serializable wrapper around a list of job type beans that the adapter and the side bar read by
 * position. Its size, get, getItem and toString pass through to the wrapped list.
 */
package com.veltelio.applicant.widget.jobtype;

import android.app.LauncherActivity;

import java.io.Serializable;
import java.util.List;

public class JobTypeBeanList extends LauncherActivity.ListItem implements
		Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts null and must be set before size, get, getItem or toString are called.
	 */
	List<JobTypeBean> jobTypeBeans;

	public List<JobTypeBean> getJobTypeBeans() {
		return jobTypeBeans;
	}

	public void setJobTypeBeans(List<JobTypeBean> jobTypeBeans) {
		this.jobTypeBeans = jobTypeBeans;
	}

	@Override
	public String toString() {
		return this.jobTypeBeans.toString();
	}

	public int size() {
		return this.jobTypeBeans.size();
	}

	/**
	 * get and getItem return the same element for a given position.
	 */
	public JobTypeBean get(int position) {
		return this.jobTypeBeans.get(position);
	}

	public JobTypeBean getItem(int position) {
		return jobTypeBeans.get(position);
	}

}
