// Stand-in for vivo's ad SDK (not served by any registry). It keeps the app id; an ad load
// answers on the main looper: ready once initialised with an active network, else the reason.
package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.vivo.mobilead.util.VOpenLog;

import java.util.function.Consumer;

public class VivoAdManager {
    private static final VivoAdManager instance = new VivoAdManager();
    private String appId;

    public static VivoAdManager getInstance() {
        return instance;
    }

    public void init(Application application, String appId) {
        this.appId = appId;
        VOpenLog.d("init appId=" + appId);
    }

    /** Answers on the main looper with null when the slot's ad is ready, else the reason. */
    public void requestAd(Context context, String slotId, Consumer<String> onResult) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        String error = appId == null ? "vivo ad SDK not initialised"
                : network == null || !network.isConnected() ? "no network connection" : null;
        VOpenLog.d("load " + slotId + ": " + (error == null ? "ready" : error));
        new Handler(Looper.getMainLooper()).post(() -> onResult.accept(error));
    }

    /** A plain placeholder with the word "Ad" on a solid colour. */
    public static TextView placeholder(Context context, int color) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }
}
