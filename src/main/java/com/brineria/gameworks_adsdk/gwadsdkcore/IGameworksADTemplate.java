/*
 * Contract between the game and an ad network plug-in. The game sets listeners, calls
 * initComponents and preloadAd, then checks availability and priority, shows ads and banners, and
 * forwards its Activity lifecycle. Results come back only through the listeners set here.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

import android.app.Activity;

/** An ad network plug-in as the game drives it. */
public interface IGameworksADTemplate {
    void initComponents(Activity activity);

    boolean isInstAdAvaliable();

    boolean isVideoAdAvaliable();

    boolean isBannerAdAvaliable();

    /**
     * In the vivo plug-in's tests this is the configured slot priority, and 0 for an unknown type.
     */
    int getPriority(String adtype);

    void enableTestMode();

    void preloadAd(Activity activity, IGameworksADPreloadListener listener);

    void onActivityStart(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityStop(Activity activity);

    void onActivityDestroy(Activity activity);

    void reloadAd(Activity activity);

    void showAd(Activity activity, String adType);

    void setBannerLayoutGravity(int gravity);

    void showBanner(Activity activity);

    void hideBanner(Activity activity);

    void reloadBanner(Activity activity);

    void showInstAd(Activity activity);

    void showVideoAd(Activity activity);

    void setBannerListener(IGameworksADBannerListener listener);

    void setAdListener(IGameworksADShowListener listener);

    void setAdRewardListener(IGameworksADRewardListener listener);

    String getPluginName();

    String getVersionCode();

    void setAdEventTrackListener(IGameworksAdEventTrackListener listener);
}
