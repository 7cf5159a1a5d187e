// Stand-in for vivo's ad SDK (not served by any registry): a rewarded video slot.
package com.vivo.mobilead.video;

public class VideoAdParams {
    final String slotId;

    VideoAdParams(String slotId) {
        this.slotId = slotId;
    }

    public static class Builder {
        private final String slotId;

        public Builder(String slotId) {
            this.slotId = slotId;
        }

        public VideoAdParams build() {
            return new VideoAdParams(slotId);
        }
    }
}
