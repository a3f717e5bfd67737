package com.vivo.mobilead.banner;

/**
 * Stand-in for the vendor ad SDK's banner ad parameters (no registry serves the SDK): it holds the
 * position id and nothing else.
 */
public class BannerAdParams {

    final String positionId;

    private BannerAdParams(String positionId) {
        this.positionId = positionId;
    }

    public static class Builder {

        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public BannerAdParams build() {
            return new BannerAdParams(positionId);
        }
    }
}
