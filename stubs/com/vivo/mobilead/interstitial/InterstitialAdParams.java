package com.vivo.mobilead.interstitial;

/**
 * Stand-in for the vendor ad SDK's interstitial ad parameters (no registry serves the SDK): it holds the
 * position id and nothing else.
 */
public class InterstitialAdParams {

    final String positionId;

    private InterstitialAdParams(String positionId) {
        this.positionId = positionId;
    }

    public static class Builder {

        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public InterstitialAdParams build() {
            return new InterstitialAdParams(positionId);
        }
    }
}
