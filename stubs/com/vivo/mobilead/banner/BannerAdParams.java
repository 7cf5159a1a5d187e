// Stand-in for vivo's ad SDK (not served by any registry): a banner slot. The stand-in shows one
// placeholder per banner, so it keeps no refresh interval.
package com.vivo.mobilead.banner;

public class BannerAdParams {
    final String slotId;

    BannerAdParams(String slotId) {
        this.slotId = slotId;
    }

    public static class Builder {
        private final String slotId;

        public Builder(String slotId) {
            this.slotId = slotId;
        }

        public void setRefreshIntervalSeconds(int seconds) {
        }

        public BannerAdParams build() {
            return new BannerAdParams(slotId);
        }
    }
}
