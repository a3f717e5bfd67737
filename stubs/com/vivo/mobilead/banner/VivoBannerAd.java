/*
 * Builds a banner that never reloads, since the refresh interval only appears in its text, and no
 * tap on it calls onAdClick; the vendor SDK refreshes the banner at that interval and reports
 * clicks.
 */
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.listener.IAdListener;

/**
 * Stand-in for the vendor ad SDK's banner (an ad service, served by no registry): its ad view is a
 * plain blue bar naming the position id and the refresh interval, with a close button when asked.
 */
public class VivoBannerAd {

    private static final String TAG = "VivoBannerAd";

    private final Activity activity;
    private final BannerAdParams params;
    private final IAdListener listener;
    private boolean showClose;
    private int refresh;
    private View adView;

    public VivoBannerAd(Activity activity, BannerAdParams params, IAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public void setRefresh(int seconds) {
        this.refresh = seconds;
    }

    public View getAdView() {
        if (adView == null) {
            LinearLayout bar = new LinearLayout(activity);
            bar.setBackgroundColor(0xFF1565C0);
            TextView text = new TextView(activity);
            text.setTextColor(Color.WHITE);
            text.setText("Banner ad " + params.positionId + ", refresh " + refresh + " s");
            bar.addView(text);
            if (showClose) {
                Button close = new Button(activity);
                close.setText("Close");
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "banner closed");
                        listener.onAdClosed();
                    }
                });
                bar.addView(close);
            }
            adView = bar;
            Log.i(TAG, "banner view made for " + params.positionId);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow();
                }
            });
        }
        return adView;
    }
}
