package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.Collections;

/**
 * Stand-in for the vendor ad SDK's native ad (an ad service, served by no registry): each load
 * gives one ad naming the position id, ad type 1 (image) and 2 (icon) in turn, whose pictures are
 * the placeholders beside this file; an empty position id gets no ad.
 */
public class VivoNativeAd {

    private static final String TAG = "VivoNativeAd";

    private final NativeAdParams params;
    private final NativeAdListener listener;
    private int loads;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        final int adType = loads++ % 2 == 0 ? 1 : 2;
        Log.i(TAG, "load " + params.positionId + ", ad type " + adType);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (params.positionId == null || params.positionId.isEmpty()) {
                    listener.onNoAD(new AdError(-1, "empty position id"));
                    return;
                }
                listener.onADLoaded(Collections.singletonList(new NativeResponse(adType,
                        "Native ad " + params.positionId, "Sponsored by " + params.positionId,
                        picture("ad_image.png"), picture("ad_icon.png"))));
            }
        });
    }

    private static String picture(String name) {
        return VivoNativeAd.class.getResource(name).toString();
    }
}
