/*
 * Logs click and exposure reports without sending them anywhere, whereas the vendor SDK's native
 * ad reports them to its ad service.
 */
package com.vivo.ad.nativead;

import android.util.Log;
import android.view.View;

/**
 * Stand-in for the vendor ad SDK's native ad: its texts and pictures, and the click and exposure
 * reports, which it logs.
 */
public class NativeResponse {

    private static final String TAG = "NativeResponse";

    private final int adType;
    private final String title;
    private final String desc;
    private final String imgUrl;
    private final String iconUrl;

    public NativeResponse(int adType, String title, String desc, String imgUrl, String iconUrl) {
        this.adType = adType;
        this.title = title;
        this.desc = desc;
        this.imgUrl = imgUrl;
        this.iconUrl = iconUrl;
    }

    public int getAdType() {
        return adType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void onClicked(View view) {
        Log.i(TAG, "click reported: " + title);
    }

    public void onExposured(View view) {
        Log.i(TAG, "exposure reported: " + title);
    }
}
