// Stand-in for vivo's union SDK (not served by any registry). It keeps the app id, logs in
// through a small account dialog on the activity and confirms the exit with a dialog.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.widget.EditText;

import java.util.UUID;

/**
 * initSdk stores the app id shown in the login title, and the last registered callback gets login
 * results. The uid is derived from the entered name, so equal names share it; each login gets a
 * random token.
 */
public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    private static String appId;
    private static VivoAccountCallback accountCallback;

    public static void initSdk(Context context, String appId, boolean debug) {
        VivoUnionSDK.appId = appId;
        Log.i(TAG, "initSdk appId=" + appId);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        final VivoAccountCallback callback = accountCallback;
        final EditText name = new EditText(activity);
        name.setId(android.R.id.edit);
        name.setHint("vivo account");
        new AlertDialog.Builder(activity)
                .setTitle("vivo login (app " + appId + ")")
                .setView(name)
                .setCancelable(false)
                .setPositiveButton("Log in", (dialog, which) -> {
                    String username = name.getText().toString();
                    String uid = UUID.nameUUIDFromBytes(username.getBytes()).toString().replace("-", "");
                    callback.onVivoAccountLogin(username, uid, UUID.randomUUID().toString());
                })
                .setNegativeButton("Cancel", (dialog, which) -> callback.onVivoAccountLoginCancel())
                .show();
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        Log.i(TAG, "reportRoleInfo " + roleInfo);
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Quit the game?")
                .setCancelable(false)
                .setPositiveButton("Quit", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("Cancel", (dialog, which) -> callback.onExitCancel())
                .show();
    }
}
