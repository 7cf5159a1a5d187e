/*
 * Logs debug, warning and error lines under the tag "GameWorksPayment"; the two-argument LogError
 * writes under whatever tag the caller passes.
 */
package com.brineria.gameworks_payment_java.utility;

import android.util.Log;

public class GLog {

	private static final String TAG = "GameWorksPayment";

	public static void Log(String msg) {
		Log.d(TAG, msg);
	}

	public static void LogWarning(String msg) {
		Log.w(TAG, msg);
	}

	public static void LogError(String msg) {
		Log.e(TAG, msg);
	}

	public static void LogError(String tag, String msg) {
		Log.e(tag, msg);
	}
}
