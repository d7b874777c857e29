/*
 * Holds the profession beans shared by the activity and adapter; size, get and getItem read the
 * list given to setProfessionTypeBeans, so it must be set first or they throw.
 */
package com.veltelio.applicant.widget.professiontype;

import java.io.Serializable;
import java.util.List;

public class ProfessionTypeBeanList implements Serializable {
	private static final long serialVersionUID = 1L;
	List<ProfessionTypeBean> professionTypeBeans;

	public List<ProfessionTypeBean> getProfessionTypeBeans() {
		return professionTypeBeans;
	}

	public void setProfessionTypeBeans(List<ProfessionTypeBean> professionTypeBeans) {
		this.professionTypeBeans = professionTypeBeans;
	}


	public int size() {
		return professionTypeBeans.size();
	}


	public ProfessionTypeBean get(int position) {
		return professionTypeBeans.get(position);
	}

	public ProfessionTypeBean getItem(int position) {
		return professionTypeBeans.get(position);
	}
}
