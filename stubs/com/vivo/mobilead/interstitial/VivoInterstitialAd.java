// Stand-in for vivo's ad SDK (not served by any registry): an interstitial shown as a dialog
// holding a placeholder; a tap on it is a click, closing the dialog closes the ad.
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;

public class VivoInterstitialAd {
    private final Activity activity;
    private final InterstitialAdParams params;
    private final IAdListener listener;

    public VivoInterstitialAd(Activity activity, InterstitialAdParams params, IAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void load() {
        VivoAdManager.getInstance().requestAd(activity, params.slotId, error -> {
            if (error == null) {
                listener.onAdReady();
            } else {
                listener.onAdFailed(new VivoAdError(params.slotId, error));
            }
        });
    }

    public void showAd() {
        Dialog dialog = new Dialog(activity);
        View ad = VivoAdManager.placeholder(activity, Color.rgb(0xC6, 0x28, 0x28));
        ad.setOnClickListener(v -> listener.onAdClick());
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> listener.onAdClosed());
        dialog.show();
        listener.onAdShow();
    }
}
