package com.vivo.mobilead.listener;

import com.vivo.mobilead.model.VivoAdError;

/**
 * Stand-in for the vendor ad SDK's banner and interstitial callbacks. The stand-in ads call them
 * on the main thread.
 */
public interface IAdListener {

    void onAdShow();

    void onAdReady();

    void onAdFailed(VivoAdError vivoAdError);

    void onAdClosed();

    void onAdClick();
}
