// Stand-in for the Tencent ad SDK: video settings of an ad.
package com.qq.e.ads.cfg;

/**
 * Builder collects two video settings, muted auto-play (default true) and the auto-play policy
 * (default ALWAYS), and build() copies them into final fields.
 */
public class VideoOption {
    public final boolean autoPlayMuted;
    public final int autoPlayPolicy;

    private VideoOption(Builder builder) {
        autoPlayMuted = builder.autoPlayMuted;
        autoPlayPolicy = builder.autoPlayPolicy;
    }

    public static class AutoPlayPolicy {
        public static final int ALWAYS = 1;

        private AutoPlayPolicy() {
        }
    }

    public static class VideoPlayPolicy {
        public static final int AUTO = 1;

        private VideoPlayPolicy() {
        }
    }

    public static class Builder {
        private boolean autoPlayMuted = true;
        private int autoPlayPolicy = AutoPlayPolicy.ALWAYS;

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            this.autoPlayMuted = autoPlayMuted;
            return this;
        }

        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            this.autoPlayPolicy = autoPlayPolicy;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
