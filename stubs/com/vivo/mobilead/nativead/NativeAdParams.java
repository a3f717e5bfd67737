package com.vivo.mobilead.nativead;

/**
 * Stand-in for the vendor ad SDK's native ad parameters (no registry serves the SDK): it holds the
 * position id and nothing else.
 */
public class NativeAdParams {

    final String positionId;

    private NativeAdParams(String positionId) {
        this.positionId = positionId;
    }

    public static class Builder {

        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public NativeAdParams build() {
            return new NativeAdParams(positionId);
        }
    }
}
