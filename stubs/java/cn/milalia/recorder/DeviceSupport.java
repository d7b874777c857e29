/*
 * Stand-in for the MilaLia video-recorder SDK: whether the device can record. Screen recording
 * needs a MediaCodec with surface input, from Android 4.3 (API 18).
 */
package cn.milalia.recorder;

import android.os.Build;

public class DeviceSupport {
	private DeviceSupport() {
	}

	public static boolean isSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
	}
}
