package com.vivo.ad.model;

/**
 * Stand-in for the vendor ad SDK's error of a native ad load: a code and a message.
 */
public class AdError {

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return errorCode + "#" + errorMsg;
    }
}
