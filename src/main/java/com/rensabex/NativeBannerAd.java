/*
 * Shows one native ad in a layout pinned to the bottom of the activity, over its content. The
 * constructor builds or reuses the static overlay views, creates a VivoNativeAd with a listener
 * and starts a load. Each loaded response fills the image, title and description, makes the layout
 * visible, reports the exposure and schedules the close button to appear after closeViewDelay ms.
 * Clicking the layout or its button forwards the click to the response and hides the ad, while the
 * close button only hides it. loadNativeAd reloads through the same listener, so one instance
 * serves repeated shows.
 */
package com.rensabex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.yzxx.urbancongestion.vivo.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Native banner pinned to the bottom of the screen. The container views are static and are built
 * only while rootContainer is null or belongs to another activity.
 */
public class NativeBannerAd {

    private Activity mActivity;
    private NativeResponse adItem;
    private boolean noShow = false;
    private String nativePosId="";
    /**
     * Static so that every instance in one activity shares the same overlay instead of stacking
     * new ones.
     */
    private static RelativeLayout rootContainer;
    private static RelativeLayout bannerContainer;
    private int closeViewDelay =0;
    private Context mContext;
    /**
     * Inflated ad layout. It stays invisible until a response arrives and again after
     * hideNativeAd.
     */
    private static ViewGroup nativeIconAdView;
    private ImageView app_iv;
    private ImageView closeView;
    private VivoNativeAd mVivoNativeAd;
    /**
     * Bound to the activity, so id lookups search its views, which include the inflated layout
     * once attached.
     */
    protected AQuery mAQuery;
    /**
     * closeViewDelay is the delay in milliseconds before the close button appears. The constructor
     * builds the views and starts the first load.
     */
    public NativeBannerAd(Activity activity, String aid,int closeViewDelay) {
        this.mActivity = activity;
        this.closeViewDelay = closeViewDelay;
        mAQuery = new AQuery(activity);

        initNativeBannerView();

        // The icon can be looked up only after initNativeBannerView has inflated the layout.
        app_iv = nativeIconAdView.findViewById(R.id.native_banner_icon);
        if (mVivoNativeAd == null) {
            NativeAdParams.Builder builder = new NativeAdParams.Builder(aid);
            mVivoNativeAd = new VivoNativeAd(mActivity, builder.build(), new NativeAdListener() {
                @Override
                public void onADLoaded(List<NativeResponse> list) {

                    // An empty or null list leaves the view as it was, keeping any earlier ad on
                    // screen.
                    if (null == list || list.size() <= 0) {
                        return;
                    }
                    // Only the first response is used.
                    adItem = list.get(0);

                    if(adItem==null){
                        return;
                    }

                    if (nativeIconAdView != null) {
                        if (nativeIconAdView.getVisibility() != View.VISIBLE) {
                            nativeIconAdView.setVisibility(View.VISIBLE);
                        }
                    }

                    // ad type 1 shows its image, other types show the icon
                    if (adItem.getAdType() == 1) {
                        // Picasso loads the image asynchronously and applies CircleTransform with
                        // a radius of 15 px before setting it.
                        Picasso.with(mActivity)
                                .load(adItem.getImgUrl())
                                .transform(new CircleTransform(15))
                                .into(app_iv);
                    } else {
                        Picasso.with(mActivity)
                                .load(adItem.getIconUrl())
                                .transform(new CircleTransform(15))
                                .into(app_iv);
                    }


                    // Looked up each time an ad loads, so the timer below targets the close button
                    // in the current layout.
                    closeView = nativeIconAdView.findViewById(R.id.native_banner_close);
                    // The TimerTask runs once after closeViewDelay ms on the timer's own thread. The
                    // visibility change is therefore posted to the UI thread.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    closeView.setVisibility(View.VISIBLE);
                                }
                            });

                            // Cancelling after the single run ends the timer's thread.
                            timer.cancel();
                        }
                    }, closeViewDelay);

                    // A null description or title is shown as empty text.
                    mAQuery.id(R.id.native_banner_desc).text(adItem.getDesc()==null?"":adItem.getDesc());
                    mAQuery.id(R.id.native_banner_title).text(adItem.getTitle()==null?"":adItem.getTitle());
                    // The listeners are set again on each load and read the adItem field, so a
                    // click goes to the latest response.
                    mAQuery.id(R.id.native_banner_layout).clicked(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adItem.onClicked(v);
                            hideNativeAd();
                        }
                    });

                    mAQuery.id(R.id.native_banner_but).clicked(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adItem.onClicked(v);
                            hideNativeAd();
                        }
                    });

                    mAQuery.id(R.id.native_banner_close).clicked(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideNativeAd();
                        }
                    });
                    // Reports the impression for the view just filled.
                    adItem.onExposured(nativeIconAdView);
                }

                @Override
                public void onNoAD(AdError error) {
                }
            });
        }
        mVivoNativeAd.loadAd();

    }

    /**
     * A different activity gets new views. The old ones stay in the old activity's layout and are
     * no longer referenced here.
     */
    private void initNativeBannerView(){

        if(rootContainer==null||rootContainer.getContext()!=mActivity){

            rootContainer = new RelativeLayout(mActivity);
            bannerContainer = new RelativeLayout(mActivity);

            RelativeLayout.LayoutParams basicParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            mActivity.addContentView(rootContainer, basicParams);

            // The container wraps its content's width and has a fixed height of 140 raw pixels,
            // not converted from dp.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    140);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bannerContainer.setLayoutParams(params);

            nativeIconAdView = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.native_new_banner_layout, null);
            nativeIconAdView.setVisibility(View.INVISIBLE);
            // Gives the layout MATCH_PARENT in both directions, so it fills bannerContainer.
            nativeIconAdView.setLayoutParams(basicParams);

            bannerContainer.addView(nativeIconAdView);
            rootContainer.addView(bannerContainer);
        }
    }

    /**
     * Each call starts a fresh load, and the new content appears through onADLoaded.
     */
    public void loadNativeAd() {
        // Hiding the close button again means each reload waits closeViewDelay ms before it
        // reappears.
        if(closeView!=null) {
            closeView.setVisibility(View.INVISIBLE);
        }
        if(mVivoNativeAd!=null){
            mVivoNativeAd.loadAd();
        }else{
            // Without a VivoNativeAd the call goes back to CallbackHelper.showInterstitialAd,
            // which chooses a format again from the config.
            CallbackHelper.showInterstitialAd();
        }
    }

    /**
     * Applies new layout params to the ad view before loading. Unlike the other overload, it does
     * not hide the close button.
     */
    public void loadNativeAd(RelativeLayout.LayoutParams params) {

        if(mVivoNativeAd!=null){
            nativeIconAdView.setLayoutParams(params);
            mVivoNativeAd.loadAd();
        }
    }

    /**
     * INVISIBLE keeps the layout's space and views, so the next load only has to make it visible
     * again.
     */
    public void hideNativeAd() {

        if(nativeIconAdView!=null) {
            nativeIconAdView.setVisibility(View.INVISIBLE);
        }
    }

    private static void logOut(String msg) {
        Log.i("NativeInterstitialAd", msg);
    }

    /**
     * Rounds to the nearest pixel: 30 dp at density 1.5 is 45, plus 0.5 gives 45.5, cast to 45.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 图片的圆角处理
     */
    public class CircleTransform implements Transformation {

        private int radius = 0;

        public CircleTransform(int radius) {
            this.radius = radius;

        }


        @Override
        public Bitmap transform(Bitmap source) {
            int width = source.getWidth();
            int height = source.getHeight();

            Bitmap output = Bitmap.createBitmap(width,
                    height, source.getConfig());
            Paint mNewPaint = new Paint();
            Canvas canvas = new Canvas(output);


            mNewPaint.setAntiAlias(true);//去除锯齿

            mNewPaint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));//着色器
            //正式画圆角的部分
            canvas.drawRoundRect(new RectF(new Rect(0, 0, width, height)), radius, radius, mNewPaint);

            mNewPaint.setFilterBitmap(true);
            //设置图像合成方式
            mNewPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, 0, 0, mNewPaint);//参数依次是图像、位置、画笔


            // Picasso requires the source to be recycled when a transform returns a different
            // bitmap.
            source.recycle();

            return output;
        }


        @Override
        public String key() {
            // Picasso uses the key to cache transformed results, so each radius gets its own
            // entry.
            return "round" + " : radius = " + radius;
        }
    }

}
