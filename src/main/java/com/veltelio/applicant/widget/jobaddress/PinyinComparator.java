package com.veltelio.applicant.widget.jobaddress;

import java.util.Comparator;

/**
 * Orders places by their index letter A-Z; places without a letter index (none set, or "#")
 * come last.
 */
public class PinyinComparator implements Comparator<JobAddressBean> {

	@Override
	public int compare(JobAddressBean a, JobAddressBean b) {
		return key(a).compareTo(key(b));
	}

	/** The index letter, or "{" (sorts after "Z") for a place without one. */
	private static String key(JobAddressBean bean) {
		String letters = bean.getSortLetters();
		if (letters != null && letters.matches("[A-Z]")) {
			return letters;
		}
		return "{";
	}
}
