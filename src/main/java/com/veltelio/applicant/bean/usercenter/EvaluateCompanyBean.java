/*
 * Declares no fields or methods beyond a fixed serialization version id.
 */
package com.veltelio.applicant.bean.usercenter;

import java.io.Serializable;

/**
 * 对公司评价
 * 
 */
public class EvaluateCompanyBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
