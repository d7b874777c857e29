package com.veltelio.applicant.util;

import android.content.Context;

/**
 * Unit conversion for sizes set from code.
 */
public class DensityUtil {

	/** dp to pixels on this device, rounded. */
	public static int dip2px(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
}
