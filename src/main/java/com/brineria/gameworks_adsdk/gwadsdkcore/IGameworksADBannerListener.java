/*
 * Banner events a plug-in reports to the game; errors carry only a message.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

public interface IGameworksADBannerListener {
    void onBannerLoaded(String adsrv);

    void onBannerShow(String adsrv);

    void onBannerClose(String adsrv);

    void onBannerError(String msg);
}
