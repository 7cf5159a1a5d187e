/*
 * Ends the app by killing its own process, so no activity teardown callbacks run.
 */
package com.brineria.gwjniutils.gwcoreutils.apk;

import android.os.Process;

public class GWApkUtils {

	/** Ends the app's process. */
	public static void execApplicationQuit() {
		Process.killProcess(Process.myPid());
	}
}
