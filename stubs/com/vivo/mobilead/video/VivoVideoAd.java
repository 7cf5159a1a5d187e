// Stand-in for vivo's ad SDK (not served by any registry): a rewarded video shown as a dialog
// holding a placeholder that "plays" for a few seconds; closing it ends the video.
package com.vivo.mobilead.video;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.manager.VivoAdManager;

/**
 * The show ticks once a second on the main looper and reports completion on the fifth tick;
 * dismissal stops the ticks and reports the seconds played if under five, else close after
 * completion.
 */
public class VivoVideoAd {
    private static final int PLAY_SECONDS = 5;
    private final Activity activity;
    private final VideoAdParams params;
    private final VideoAdListener listener;

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        VivoAdManager.getInstance().requestAd(activity, params.slotId, error -> {
            if (error == null) {
                listener.onAdLoad();
            } else {
                listener.onAdFailed(error);
            }
        });
    }

    public void showAd(Activity activity) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final int[] played = {0};
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (++played[0] < PLAY_SECONDS) {
                    handler.postDelayed(this, 1000);
                } else {
                    listener.onVideoCompletion();
                }
            }
        };
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(VivoAdManager.placeholder(activity, Color.rgb(0x4A, 0x14, 0x8C)));
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacks(tick);
            if (played[0] < PLAY_SECONDS) {
                listener.onVideoClose(played[0]);
            } else {
                listener.onVideoCloseAfterComplete();
            }
        });
        dialog.show();
        listener.onVideoStart();
        handler.postDelayed(tick, 1000);
    }
}
