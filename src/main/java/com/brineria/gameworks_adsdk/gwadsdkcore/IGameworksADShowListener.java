/*
 * Lifecycle of a shown full-screen ad: display or failure, then click, completion and close.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

public interface IGameworksADShowListener {
    void onShowSuccess(String adsrv);

    void onShowFailed(String adsrv, String msg);

    void onADClick(String adsrv);

    void onADComplete(String adsrv);

    void onADClose(String adsrv);
}
