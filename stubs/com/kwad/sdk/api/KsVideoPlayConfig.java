// Stand-in for the Kuaishou (KS) ad SDK class of this name: ad services are not rebuilt here; see README.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    /**
     * Ignored here, as is showLandscape.
     */
    public void setVideoSoundEnable(boolean enable) { }

    public static class Builder {
        public Builder showLandscape(boolean landscape) { return this; }

        public KsVideoPlayConfig build() { return new KsVideoPlayConfig(); }
    }
}
