/*
 * Serializable holder for a list of job address beans, whose size, getItem and toString pass
 * straight through to that list.
 */
package com.veltelio.applicant.widget.jobaddress;

import java.io.Serializable;
import java.util.List;

public class JobAddressBeanList implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts null, so setJobAddressBeans must be called before size, getItem or toString are used.
	 */
	List<JobAddressBean> jobAddressBeans = null;

	public List<JobAddressBean> getJobAddressBeans() {
		return jobAddressBeans;
	}

	public void setJobAddressBeans(List<JobAddressBean> jobAddressBeans) {
		this.jobAddressBeans = jobAddressBeans;
	}

	@Override
	public String toString() {
		return this.jobAddressBeans.toString();
	}

	public int size() {
		return this.jobAddressBeans.size();
	}
	
	public JobAddressBean getItem(int position){
		return jobAddressBeans.get(position);
	}

}
