/*
 * Finishes a load without fetching anything, so it succeeds for any non-empty position id, and
 * taps on the dialog never call onAdClick; the vendor SDK requests the ad from its service.
 */
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;

/**
 * Stand-in for the vendor ad SDK's interstitial (an ad service, served by no registry): a load is
 * ready at once unless the position id is empty, and the ad is a plain dialog naming the id.
 */
public class VivoInterstitialAd {

    private static final String TAG = "VivoInterstitialAd";

    private final Activity activity;
    private final InterstitialAdParams params;
    private final IAdListener listener;

    public VivoInterstitialAd(Activity activity, InterstitialAdParams params, IAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void load() {
        Log.i(TAG, "load " + params.positionId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (params.positionId == null || params.positionId.isEmpty()) {
                    listener.onAdFailed(new VivoAdError(-1, "empty position id"));
                } else {
                    listener.onAdReady();
                }
            }
        });
    }

    public void showAd() {
        Log.i(TAG, "show " + params.positionId);
        new AlertDialog.Builder(activity)
                .setTitle("Interstitial ad")
                .setMessage(params.positionId)
                .setPositiveButton("Close", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onAdClosed();
                    }
                })
                .show();
        listener.onAdShow();
    }
}
