/*
 * Checks NativeBannerAd, the native ad that CallbackHelper shows when ysCP is 0, on top of the
 * stub native ad: what the native path clears and fills, the delayed close button, click reports
 * and the rounded icon transform. Every test runs on NoConfigActivity, so the values set in code
 * hold. Native graphics mode gives bitmaps real pixels, so picture colours can be read. Click
 * reports are counted from the stub's log under the NativeResponse tag.
 */
package com.rensabex;

import static com.rensabex.CallbackHelperTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yzxx.urbancongestion.vivo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeBannerAdTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = CallbackHelperTest.start(CallbackHelperTest.NoConfigActivity.class);
    }

    /** Runs Picasso's delivery until the icon holds a picture, and gives its centre colour. */
    private int iconColour() throws Exception {
        ImageView icon = activity.findViewById(R.id.native_banner_icon);
        // Picasso decodes off the main thread and delivers on it, so this alternates advancing the
        // main looper by 100 ms with a short real sleep, for at most 100 rounds, until the icon
        // has a drawable.
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // The pixel at (32, 32) is compared against the expected colours of the placeholder
        // pictures.
        return ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(32, 32);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private static int clicksReported() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeResponse")) {
            // The stub logs clicks as "click reported: ..." and exposures with another prefix, so
            // only clicks are counted.
            count += item.msg.startsWith("click") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void nativePathClearsTheBannerAndFillsTheNativeAd() throws Exception {
        CallbackHelper.showBanner("");
        CallbackHelper.ysCP = 0;
        CallbackHelper.showInterstitialAd();
        idle();
        // The native path empties the banner container that was shown just before.
        assertEquals(0, CallbackHelperTest.bannerContainer(activity).getChildCount());
        View ad = (View) view(R.id.native_banner_layout).getParent();
        assertEquals(140, ((View) ad.getParent()).getLayoutParams().height);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals("Native ad YOUR_NATIVE_AD_ID", ((TextView) view(R.id.native_banner_title)).getText().toString());
        assertEquals("Sponsored by YOUR_NATIVE_AD_ID", ((TextView) view(R.id.native_banner_desc)).getText().toString());
        // the constructor loads and the native path loads again: ad type 1, then 2 (the icon)
        assertEquals(2, ShadowLog.getLogsForTag("NativeResponse").size());
        // This is the colour expected from the picture of the type 2 load.
        assertEquals(Color.rgb(0x1E, 0x88, 0xE5), iconColour());
        Thread.sleep(100);
        idle();
        // With ysclCP at 0 from start(), the close button is visible after 100 ms.
        assertEquals(View.VISIBLE, view(R.id.native_banner_close).getVisibility());

        // the next load is ad type 1, which shows the image; the close button hides again
        CallbackHelper.showInterstitialAd();
        // This is checked before idle(): the close button is hidden as soon as the call returns,
        // before the new load is delivered.
        assertEquals(View.INVISIBLE, view(R.id.native_banner_close).getVisibility());
        idle();
        assertEquals(Color.rgb(0xFF, 0x98, 0x00), iconColour());
        // each load's timer thread ends once the close button shows
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                thread.join(1000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void aSecondNativeAdAndARecreatedActivityShowTheAd() {
        CallbackHelper.ysCP = 0;
        CallbackHelper.showInterstitialAd();
        idle();
        // A second NativeBannerAd on the same activity, then a recreated activity rebound through
        // onCreate: the native path must still make the ad visible in the newest activity.
        new NativeBannerAd(activity, "pos", 0);
        activity = Robolectric.buildActivity(CallbackHelperTest.NoConfigActivity.class).setup().get();
        CallbackHelper.onCreate(activity, null);
        CallbackHelper.showInterstitialAd();
        idle();
        assertEquals(View.VISIBLE, ((View) view(R.id.native_banner_layout).getParent()).getVisibility());
    }

    @Test
    public void tapsReportClicksAndHideTheAdTheCloseOnlyHides() {
        NativeBannerAd nativeAd = new NativeBannerAd(activity, "pos", 0);
        idle();
        View ad = (View) view(R.id.native_banner_layout).getParent();
        // Tapping the ad body hides the ad and reports a click.
        view(R.id.native_banner_layout).performClick();
        assertEquals(View.INVISIBLE, ad.getVisibility());
        // The given layout params are applied, so the width becomes 300 and the ad shows again.
        nativeAd.loadNativeAd(new RelativeLayout.LayoutParams(300, 100));
        idle();
        assertEquals(300, ad.getLayoutParams().width);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The action button also hides the ad and reports a click.
        view(R.id.native_banner_but).performClick();
        assertEquals(View.INVISIBLE, ad.getVisibility());
        ad.setVisibility(View.VISIBLE);
        // The close button hides the ad without a report, so the total stays at 2.
        view(R.id.native_banner_close).performClick();
        assertEquals(View.INVISIBLE, ad.getVisibility());
        assertEquals(2, clicksReported());
    }

    @Test
    public void circleTransformRoundsTheCornersOfANewBitmap() {
        Bitmap source = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        // CircleTransform is an inner class, so building it needs a NativeBannerAd instance.
        NativeBannerAd.CircleTransform transform = new NativeBannerAd(activity, "pos", 0).new CircleTransform(15);
        Bitmap output = transform.transform(source);
        assertEquals(64, output.getWidth());
        assertEquals(64, output.getHeight());
        // Transparent corners and an unchanged red centre on a same-size bitmap show that only the
        // corners were rounded.
        assertEquals(0, Color.alpha(output.getPixel(0, 0)));
        assertEquals(0, Color.alpha(output.getPixel(63, 63)));
        assertEquals(Color.RED, output.getPixel(32, 32));
        // A Picasso transformation that returns a new bitmap must recycle its source.
        assertTrue(source.isRecycled());
        // The key embeds the radius, so transforms with different radii are cached apart.
        assertEquals("round : radius = 15", transform.key());
    }
}
