/*
 * Declares an empty public class with no fields or methods.
 */
package com.veltelio.applicant.adapter.usercenter;

public class UserCenterMessageAdapter {
}
