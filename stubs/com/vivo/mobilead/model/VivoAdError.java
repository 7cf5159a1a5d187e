// Stand-in for vivo's ad SDK (not served by any registry): a failed load, with its slot id.
package com.vivo.mobilead.model;

public class VivoAdError {
    private final String adId;
    private final String errorMsg;

    public VivoAdError(String adId, String errorMsg) {
        this.adId = adId;
        this.errorMsg = errorMsg;
    }

    public String getADID() {
        return adId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
