/*
 * Holds the full names of two custom permissions as string constants.
 */
package com.veltelio.applicant;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.veltelio.applicant.permission.JPUSH_MESSAGE";
        public static final String C2D_MESSAGE = "com.veltelio.chat.permission.C2D_MESSAGE";
    }
}
