/*
 * Hashes the device's ANDROID_ID with CRC32 and returns the value as decimal text; a null id is
 * hashed as an empty string rather than throwing.
 */
package com.brineria.gwjniutils.gwcoreutils;

import android.app.Activity;
import android.provider.Settings;

import java.util.zip.CRC32;

public class GWCoreUtils {

	/** CRC32 of the device's ANDROID_ID, as text. */
	public static String getDeviceCRC(Activity activity) {
		String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		CRC32 crc = new CRC32();
		crc.update((androidId == null ? "" : androidId).getBytes());
		return String.valueOf(crc.getValue());
	}
}
