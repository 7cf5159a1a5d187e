// Stand-in for vivo's ad SDK (not served by any registry): a banner slot and its refresh interval.
package com.vivo.mobilead.banner;

public class BannerAdParams {
    final String slotId;
    final int refreshIntervalSeconds;

    BannerAdParams(String slotId, int refreshIntervalSeconds) {
        this.slotId = slotId;
        this.refreshIntervalSeconds = refreshIntervalSeconds;
    }

    public static class Builder {
        private final String slotId;
        private int refreshIntervalSeconds;

        public Builder(String slotId) {
            this.slotId = slotId;
        }

        public void setRefreshIntervalSeconds(int seconds) {
            refreshIntervalSeconds = seconds;
        }

        public BannerAdParams build() {
            return new BannerAdParams(slotId, refreshIntervalSeconds);
        }
    }
}
