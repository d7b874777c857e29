package com.veltelio.chat.mdutil.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The files of one upload or download list.
 * It is itself the list, so Gson reads the JSON array of MyFileList straight into it.
 */
public class LoadBeanList extends ArrayList<LoadBean> {

	private static final long serialVersionUID = 1L;

	public List<LoadBean> getLoadBeans() {
		return this;
	}

	/** Replaces the content with the given files. */
	public void setLoadBeans(List<LoadBean> loadBeans) {
		clear();
		addAll(loadBeans);
	}
}
