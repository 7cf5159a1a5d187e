/*
 * Helpers for the payment code: reading app meta-data as text, turning a string map into JSON
 * text, and deriving a per-install number from an id stored in SharedPreferences.
 */
package com.brineria.gameworks_payment_java.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

public class Utility {

	private static final String PREFS = "gameworks_payment";
	private static final String FAKE_DEVICE_ID = "fake_device_id";

	public static String GetManifestInfo(Context context, String key) {
		return GetManifestInfo(context, key, "");
	}

	/** The app's meta-data value under key as text (numbers come as Integer), else defaultValue. */
	public static String GetManifestInfo(Context context, String key, String defaultValue) {
		try {
			// A null bundle (no meta-data declared), a missing key or an unknown package all give
			// defaultValue. Any other value is rendered by toString, so an Integer 105 becomes
			// "105".
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? defaultValue : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return defaultValue;
		}
	}

	public static String CreateJson(Map<String, String> map) {
		// Each entry becomes a JSON member; e.g. a map with productId=coins_100 becomes
		// {"productId":"coins_100"}.
		return new JSONObject(map).toString();
	}

	/** CRC32 of an id made once per install and kept in the app's preferences. */
	public static String GetFakeDeviceCRC(Activity activity) {
		SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// The first call makes a random UUID and stores it with apply(); later calls read it back,
		// so the result stays the same until the app's data is cleared.
		String id = prefs.getString(FAKE_DEVICE_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString(FAKE_DEVICE_ID, id).apply();
		}
		CRC32 crc = new CRC32();
		// CRC32 yields an unsigned 32-bit value, so the text is a run of digits from 0 to
		// 4294967295 with no sign.
		crc.update(id.getBytes());
		return String.valueOf(crc.getValue());
	}
}
