package com.brineria.gameworks_adsdk.gwadsdkcore;

/** Ad event tracking; the plug-ins call none of its members. */
public interface IGameworksAdEventTrackListener {
}
