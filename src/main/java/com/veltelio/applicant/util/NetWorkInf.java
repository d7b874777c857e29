/*
 * Base for blocking requests: a subclass sets url and returns a parsed Result from doPost.
 */
package com.veltelio.applicant.util;

public abstract class NetWorkInf {
	protected String url ;
	public abstract Result doPost();
}
