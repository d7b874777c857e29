/*
 * Two no-argument callbacks, jumps and finishIng, for implementers to handle.
 */
package com.veltelio.applicant.interfaces;

public interface PubCall {
	public void jumps();
	public void finishIng();
}
