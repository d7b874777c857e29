/*
 * Converts between int and boolean as C does: zero is false, any other value, negatives included,
 * is true, and true maps back to 1.
 */
package com.veltelio.applicant.util;

public class TypeTools {
	
	public static boolean intToBoolean(int value) {
	  boolean result;

	  if(value == 0) {
	    result = false;
	  } else {
	    result = true;
	  }

	  return result;
	}
	
	public static int booleanToInt(boolean value) {
	  return (value == true) ? 1 : 0;
	}

}
