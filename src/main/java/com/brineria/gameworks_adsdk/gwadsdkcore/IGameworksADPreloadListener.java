/*
 * Preload results a plug-in reports for each ad slot, with a message on failure.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

public interface IGameworksADPreloadListener {
    void onPreloadSuccess(String adsrv);

    void onPreloadFailed(String adsrv, String msg);

    void onInstADLoaded(String adsrv);

    void onVideoADLoaded(String adsrv);
}
