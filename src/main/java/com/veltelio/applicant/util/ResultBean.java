package com.veltelio.applicant.util;

/**
 * Reply mapped by HttpUtil.doPostOther. Callers only test it for null, so it reads no field.
 */
public class ResultBean {
}
