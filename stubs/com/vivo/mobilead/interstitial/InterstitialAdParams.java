// Stand-in for vivo's ad SDK (not served by any registry): an interstitial slot.
package com.vivo.mobilead.interstitial;

public class InterstitialAdParams {
    final String slotId;

    InterstitialAdParams(String slotId) {
        this.slotId = slotId;
    }

    public static class Builder {
        private final String slotId;

        public Builder(String slotId) {
            this.slotId = slotId;
        }

        public InterstitialAdParams build() {
            return new InterstitialAdParams(slotId);
        }
    }
}
