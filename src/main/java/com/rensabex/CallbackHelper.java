/*
 * Routes ad requests and small UI helpers for one Activity through static state.
 * showInterstitialAd reads a config object and picks either a NativeBannerAd pinned to the bottom
 * of the screen or an SDK interstitial that shows itself once loaded. showBanner and hideBanner
 * attach and empty an SDK banner held in a full-screen overlay added over the activity's content.
 * gameExit, showToast and the unit converters serve the rest of the app. Every method reads
 * mActivity, so onCreate must be called first, and view changes are posted with runOnUiThread or a
 * main-looper Handler.
 */
package com.rensabex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;

public class CallbackHelper {

    /**
     * Placement id that showInterstitialAd hands to InterstitialAdParams.Builder for the SDK
     * interstitial.
     */
    private static String interstitialId = "YOUR_INTERSTITIAL_AD_ID";
    private static String homeInterstitialId = "YOUR_INTERSTITIAL_AD_ID";
    /**
     * Placement id used by initVivoBanner when the banner object is created.
     */
    private static String bannerId = "YOUR_BANNER_AD_ID";
    /**
     * Current activity. It stays null until onCreate runs, and the ad, banner, toast and exit
     * calls all dereference it.
     */
    public static Activity mActivity = null;

    /**
     * Choice of format: 0 always uses the native ad, 2 picks native or interstitial at random, and
     * any other value uses the interstitial. Config values read in showInterstitialAd overwrite
     * it.
     */
    static int ysCP = 2;
    /**
     * Passed to NativeBannerAd as the delay in milliseconds before its close button appears.
     */
    static int ysclCP = 0;

    private static boolean isReady = false;
    private static VivoBannerAd mVivoBanner;
    private static VivoInterstitialAd mVivoInterstitialAd;
    /**
     * Has to run for each new activity before any other method here, since the views and SDK
     * objects are built against mActivity.
     */
    public static void onCreate(Activity activity, Bundle savedInstance){
       mActivity = activity;
       // The banner, its container and the native ad belong to the activity that built them, so a
       // new activity builds its own.
       bannerContainerView = null;
       mVivoBanner = null;
       nativeInterstitialAd = null;
    }

    public static void createInterstitialAD(){

    }

    public static void createBanner(){

    }


    private static String nativeId = "YOUR_NATIVE_AD_ID";
    private static NativeBannerAd nativeInterstitialAd;

    public static void showInterstitialAd(){
        // The config is read on every call. getInt throws if a key is missing, and values read
        // before the throw stay. So with ys_cp present and ys_cl_cp missing, ysCP changes while
        // ysclCP keeps its previous value.
        JSONObject param = AdParamUtil.getConfigParam(mActivity);
        if(param!=null&&!param.equals("")){
            try {
                ysCP = param.getInt("ys_cp");
                ysclCP = param.getInt("ys_cl_cp");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.i("CallbackHelper", "showAd location="+"#"+"GameParam=");

        if(ysCP==0){
            showNativeInterstitialAd(ysclCP);
        } else if (ysCP == 2) {
            // Math.random() is in [0, 1), so rand runs from 1 to 10. Five of these are even, which
            // gives the native ad about half the calls.
            int rand = (int) (Math.random() * 10 + 1);
            if (rand % 2 == 0) {
                showNativeInterstitialAd(ysclCP);
            } else {
                showInterstitialAd(interstitialId);
            }
        }else {
            showInterstitialAd(interstitialId);
        }
    }

    /**
     * Empties the banner container first, as the native ad is also pinned to the bottom of the
     * screen.
     */
    private static void showNativeInterstitialAd(final int closeViewDelay) {
        hideBanner("");
        
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The native ad is built once per activity and then reused. The closeViewDelay from
                // its first call is kept and later values are not applied.
                if(nativeInterstitialAd==null) {
                    nativeInterstitialAd = new NativeBannerAd(mActivity, nativeId, closeViewDelay);
                }
                nativeInterstitialAd.loadNativeAd();

            }
        });
    }

    /**
     * Builds a new VivoInterstitialAd on every call and replaces the field. The ad is shown from
     * onAdReady as soon as load finishes. A failure is only logged, with no fallback to the native
     * ad.
     */
    private static void showInterstitialAd(final String adId) {
        InterstitialAdParams.Builder builder = new InterstitialAdParams.Builder(adId);
        mVivoInterstitialAd = new VivoInterstitialAd(mActivity, builder.build(), new IAdListener() {

            @Override
            public void onAdShow() {
                logOut("showInterstitialAd onAdShow" );
            }

            @Override
            public void onAdReady() {
                logOut("showInterstitialAd onAdReady" );
                mVivoInterstitialAd.showAd();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                logOut("showInterstitialAd onAdFailed="+vivoAdError.getErrorMsg()+"#"+vivoAdError.getErrorCode());

            }

            @Override
            public void onAdClosed() {
                logOut("showInterstitialAd onAdClosed" );
            }

            @Override
            public void onAdClick() {
                logOut("showInterstitialAd onAdClick" );
            }
        });
        mVivoInterstitialAd.load();
    }

    private static void logOut(String msg){
        Log.i("CallbackHelper", msg);
    }

    /**
     * Sizes a banner from the screen. At 1080 px wide and density 3 the width is 360 dp, which is
     * at most 750, so leftMargin is 216 px, width is 540 px and height is 50 dp, or 150 px. Wider
     * screens center the banner instead of using a margin.
     */
    public static void setBannerLocation(RelativeLayout.LayoutParams params){

        float pwidth = getWidthInPx(mActivity);
        float pheight = getHeightInPx(mActivity);

        float width = getWidthInDp(mActivity);
        float height = getHeightInDp(mActivity);

        if(width<= 750){
            params.leftMargin= (int) (pwidth*0.2);
        }else{
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        params.width= (int) (pwidth*0.5);
        params.height=dip2px(mActivity,50);

    }

    /**
     * Shows the SDK's exit dialog. Confirming finishes mActivity, and cancelling leaves the game
     * running.
     */
    public static void gameExit(){
        VivoUnionSDK.exit(mActivity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                mActivity.finish();
            }

            @Override
            public void onExitCancel() {

            }
        });
    }

    /**
     * The banner refreshes itself and shows a close button. Its onAdClosed only empties the
     * container, so mVivoBanner survives and the next showBanner puts the same object back.
     */
    private static void initVivoBanner() {
        BannerAdParams.Builder builder = new BannerAdParams.Builder(bannerId);
        mVivoBanner = new VivoBannerAd(mActivity, builder.build(), new IAdListener() {

            @Override
            public void onAdShow() {
                logOut("showBanner onAdShow");

            }

            @Override
            public void onAdReady() {
                logOut("showBanner onAdReady");
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                logOut("showBanner onAdFailed="+vivoAdError.getErrorCode()+"#"+vivoAdError.getErrorMsg());
            }

            @Override
            public void onAdClosed() {
                logOut("showBanner onAdClosed");
                hideBanner("");
            }

            @Override
            public void onAdClick() {
                logOut("showBanner onAdClick");
            }
        });
        mVivoBanner.setShowClose(true); // 展示是否展示关闭按钮
        mVivoBanner.setRefresh(10); // 间隔刷新时间（秒）
    }

    /**
     * Full-screen overlay that holds bannerContainerView. It is replaced along with that container
     * when a new one is built.
     */
    private static RelativeLayout rootContainer;
    private static RelativeLayout bannerContainerView;

    /**
     * Runs only from showBanner's UI-thread runnable, because it adds views to the activity.
     */
    private static void initBannerContainerView(){

        rootContainer = new RelativeLayout(mActivity);

        // This full-screen overlay is stacked on top of the existing content. It is built only
        // while bannerContainerView is null, so it is added once per activity.
        RelativeLayout.LayoutParams basicParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mActivity.addContentView(rootContainer, basicParams);


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        bannerContainerView = new RelativeLayout(mActivity);
        bannerContainerView.setLayoutParams(params);

        rootContainer.addView(bannerContainerView);

    }

    /**
     * The param is only logged. Repeated calls while a banner is attached do nothing.
     */
    public static void showBanner(final String param) {

        logOut("showBanner  location="+param);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(bannerContainerView == null){
                    initBannerContainerView();
                }

                // A banner that is already attached stays, so it returns. An empty container or a
                // missing banner object goes on.
                if(bannerContainerView.getChildCount()>0&&mVivoBanner!=null){
                    return;
                }

                if (mVivoBanner == null){
                    initVivoBanner();
                }

                // If the SDK returns no view, nothing is attached and the container stays empty,
                // so the next showBanner tries again.
                View view = mVivoBanner.getAdView();

                if (view != null) {

                    if(bannerContainerView!=null){
                        // Clearing first keeps at most one ad view in the container.
                        bannerContainerView.removeAllViews();
                        bannerContainerView.addView(view);
                    }
                }
            }
        });

    }

    /**
     * Only removes the ad view. mVivoBanner is kept so showBanner can reattach it, and the param
     * is not read.
     */
    public static void hideBanner(String param) {
        
        Log.i("CallbackHelper", "hideBanner: ");
        
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // the banner container only exists once a banner has been shown
                if (bannerContainerView != null) {
                    bannerContainerView.removeAllViews();
                }
            }
        });
    }


    /**
     * The Handler is bound to the main looper, so the toast is made on the main thread whichever
     * thread calls this.
     */
    @SuppressLint("ShowToast")
    public static void showToast(final String str) {

        new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                Toast.makeText(mActivity, str, Toast.LENGTH_SHORT)
                        .show();
                super.handleMessage(msg);
            }

        }.sendEmptyMessage(0);
    }

    /**
     * 获取屏幕高度（像素）
     */
    public static final float getHeightInPx(Context mContext) {
        // Pixel sizes come from the current display metrics, so they change with orientation.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static final float getWidthInPx(Context mContext) {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Converts the pixel height through px2dip, e.g. 1920 px at density 3 gives 640 dp.
     */
    public static final int getHeightInDp(Context mContext) {
        int pxValue = mContext.getResources().getDisplayMetrics().heightPixels;
        return px2dip(mContext, pxValue);
    }

    public static final int getWidthInDp(Context mContext) {
        int pxValue = mContext.getResources().getDisplayMetrics().widthPixels;
        return px2dip(mContext, pxValue);
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel: 50 dp at density
     * 2.75 is 137.5, which becomes 138.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Divides by density and rounds the same way, e.g. 1080 px at density 3 gives 360 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * scaledDensity also includes the user's font size setting, so sp values can differ from dp on
     * the same screen.
     */
    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
