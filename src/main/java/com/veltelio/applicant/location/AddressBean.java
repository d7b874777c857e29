package com.veltelio.applicant.location;

import java.io.Serializable;

/**
 * A province, city or district in the city picker; passed in Bundles.
 */
public class AddressBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String addName;

	public String getAddName() {
		return addName;
	}
}
