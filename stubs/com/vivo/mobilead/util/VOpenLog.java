// Stand-in for vivo's ad SDK (not served by any registry): switches the stand-in's own log.
package com.vivo.mobilead.util;

import android.util.Log;

public class VOpenLog {
    private static boolean enabled = false;

    public static void setEnableLog(boolean enable) {
        enabled = enable;
    }

    public static void d(String msg) {
        if (enabled) {
            Log.d("VivoAdSDK", msg);
        }
    }
}
