// Stand-in for vivo's ad SDK (not served by any registry): a banner that loads when made and
// reports its show once, when its placeholder view is first on screen.
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;

/**
 * reportShow runs on load and on each global layout, firing onAdShow once: only after a successful
 * load, while the view is visible, and before destroy.
 */
public class VivoBannerAd {
    private final IAdListener listener;
    private final View adView;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::reportShow;
    private boolean ready, shown, destroyed;

    public VivoBannerAd(Activity activity, final BannerAdParams params, IAdListener listener) {
        this.listener = listener;
        adView = VivoAdManager.placeholder(activity, Color.rgb(0x15, 0x65, 0xC0));
        adView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        VivoAdManager.getInstance().requestAd(activity, params.slotId, error -> {
            if (destroyed) {
                return;
            }
            if (error == null) {
                ready = true;
                listener.onAdReady();
                reportShow();
            } else {
                listener.onAdFailed(new VivoAdError(params.slotId, error));
            }
        });
    }

    private void reportShow() {
        if (ready && !shown && !destroyed && adView.isShown()) {
            shown = true;
            listener.onAdShow();
        }
    }

    public View getAdView() {
        return adView;
    }

    public void destroy() {
        destroyed = true;
        adView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
