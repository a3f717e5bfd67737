/*
 * Drives CallbackHelper's static entry points under Robolectric against a real activity and checks
 * what each call leaves on screen or in the log: the banner overlay, the interstitial dialog or
 * native ad, the exit dialog, toasts and the screen-unit helpers. Each test begins from start(),
 * which resets the two static config values and binds a fresh activity through
 * CallbackHelper.onCreate. Most steps call idle() before asserting, so that work posted to the
 * main looper, such as the stub ads' listener callbacks, has run. NativeBannerAdTest and
 * StartExample reuse the static helpers here.
 */
package com.rensabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yzxx.urbancongestion.vivo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallbackHelperTest {

    /** The game's activity where the app ships no ad config, so the values a test sets stay. */
    public static class NoConfigActivity extends Activity {
        /**
         * Returning the system's assets makes opening ad_config.json fail, so
         * AdParamUtil.getConfigParam catches the exception and returns null, and the values set by
         * start() or by the test are the ones in force.
         */
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }

    private Activity activity;

    /** Puts the config values back and starts the game's activity. */
    static <T extends Activity> T start(Class<T> type) {
        // These fields are static and outlive each test's activity, so they are reset before every
        // start; 2 and 0 are the baseline the tests assume.
        CallbackHelper.ysCP = 2;
        CallbackHelper.ysclCP = 0;
        // setup() takes the activity through create, start and resume, so its content view exists
        // before CallbackHelper.onCreate receives it.
        T activity = Robolectric.buildActivity(type).setup().get();
        CallbackHelper.onCreate(activity, null);
        return activity;
    }

    /**
     * True only when a line under the CallbackHelper tag matches msg exactly, so a message with
     * extra text does not count.
     */
    private static boolean logged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CallbackHelper")) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    static void idle() {
        // Runs every task already queued on the main looper, so posted callbacks land before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The overlay that the n-th builder put on the activity's content. */
    static ViewGroup overlay(Activity activity, int n) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // n counts overlays in the order they were added to the content frame.
        return (ViewGroup) content.getChildAt(n);
    }

    static ViewGroup bannerContainer(Activity activity) {
        return (ViewGroup) overlay(activity, 0).getChildAt(0);
    }

    @Before
    public void setUp() {
        activity = start(Activity.class);
    }

    @Test
    public void showBannerAttachesOneBannerThatClosesItself() {
        // A second call must not add a second overlay or banner: the counts of one below check
        // this.
        CallbackHelper.showBanner("home");
        CallbackHelper.showBanner("again");
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        ViewGroup container = bannerContainer(activity);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) container.getLayoutParams())
                .getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(1, container.getChildCount());
        ViewGroup banner = (ViewGroup) container.getChildAt(0);
        // The stub banner writes its position id and refresh interval into this text, so this
        // checks that a refresh of 10 s was passed.
        assertEquals("Banner ad YOUR_BANNER_AD_ID, refresh 10 s",
                ((TextView) banner.getChildAt(0)).getText().toString());
        assertTrue(logged("showBanner onAdShow"));

        // Child 1 is the close button, which the stub adds only after setShowClose(true); its
        // click reaches onAdClosed, after which the container must be empty.
        banner.getChildAt(1).performClick();
        idle();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void hideBannerEmptiesTheContainerAndShowBannerRefillsIt() {
        // Hiding before any banner was shown must not create an overlay.
        CallbackHelper.hideBanner("");
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(0, content.getChildCount());

        CallbackHelper.showBanner("");
        idle();
        CallbackHelper.hideBanner("");
        idle();
        assertEquals(0, bannerContainer(activity).getChildCount());
        CallbackHelper.showBanner("");
        idle();
        assertEquals(1, bannerContainer(activity).getChildCount());
    }

    @Test
    public void aRecreatedActivityGetsTheBanner() {
        CallbackHelper.showBanner("");
        idle();
        // After onCreate rebinds to a new activity, the banner must land in that activity's
        // container.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CallbackHelper.onCreate(activity, null);
        CallbackHelper.showBanner("");
        idle();
        assertEquals(1, bannerContainer(activity).getChildCount());
    }

    @Test
    public void showInterstitialAdShowsTheStandardAdWhenTheConfigSaysSo() {
        // NoConfigActivity keeps a config from overriding ysCP, and 1 selects the standard
        // interstitial.
        activity = start(NoConfigActivity.class);
        CallbackHelper.ysCP = 1;
        CallbackHelper.showInterstitialAd();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("YOUR_INTERSTITIAL_AD_ID", String.valueOf(shadowOf(dialog).getMessage()));
        assertTrue(logged("showInterstitialAd onAdReady"));
        assertTrue(logged("showInterstitialAd onAdShow"));
        // An empty log under the native stub's tag shows that the native path was not touched.
        assertEquals(0, ShadowLog.getLogsForTag("VivoNativeAd").size());
    }

    @Test
    public void shippedConfigTakesBothPathsAndTimesTheNativeClose() throws Exception {
        int calls = 0;
        // This activity uses the shipped config, so calls repeat until the native stub logs a
        // load; the cap of 40 calls makes the test fail instead of spinning forever.
        while (ShadowLog.getLogsForTag("VivoNativeAd").isEmpty()) {
            assertTrue(++calls < 40);
            CallbackHelper.showInterstitialAd();
            idle();
        }
        assertEquals(2, CallbackHelper.ysCP);
        // ysclCP went from the 0 that start() set to 1000, so this value came from the shipped
        // config.
        assertEquals(1000, CallbackHelper.ysclCP);
        View close = activity.findViewById(R.id.native_banner_close);
        // The close button is still hidden at 300 ms and shows by 1300 ms, which brackets the 1000
        // from the config.
        Thread.sleep(300);
        idle();
        assertEquals(View.INVISIBLE, close.getVisibility());
        Thread.sleep(1000);
        idle();
        assertEquals(View.VISIBLE, close.getVisibility());

        // Keeps calling until the standard dialog also appears, showing that the shipped config
        // reaches both paths.
        while (ShadowAlertDialog.getLatestAlertDialog() == null) {
            assertTrue(++calls < 40);
            CallbackHelper.showInterstitialAd();
            idle();
        }
    }

    @Test
    public void gameExitFinishesOnlyOnConfirm() {
        CallbackHelper.gameExit();
        idle();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        CallbackHelper.gameExit();
        idle();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // A second gameExit builds a new dialog instead of reusing the dismissed one.
        assertNotSame(first, second);
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showToastFromAnotherThreadShowsOnTheUiThread() throws Exception {
        // The toast is requested from a plain thread that is joined first, so the assertion after
        // idle() expects the toast to have been handed to the main looper.
        Thread caller = new Thread(new Runnable() {
            @Override
            public void run() {
                CallbackHelper.showToast("level cleared");
            }
        });
        caller.start();
        caller.join();
        idle();
        assertEquals("level cleared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void setBannerLocationLeftOnNarrowScreensCentredOnWide() {
        RelativeLayout.LayoutParams narrow = new RelativeLayout.LayoutParams(0, 0);
        CallbackHelper.setBannerLocation(narrow);
        // xxhdpi means a density of 3, so the 360 dp screen is 1080 px wide: 540 is half of that
        // and 150 is 50 dp, placed by a left margin with no centring rule.
        assertEquals(216, narrow.leftMargin);
        assertEquals(540, narrow.width);
        assertEquals(150, narrow.height);
        assertEquals(0, narrow.getRules()[RelativeLayout.CENTER_IN_PARENT]);

        // At mdpi the density is 1, so 400 is half of the 800 px width and 50 is 50 dp; here the
        // layout is centred with no margin, after a new activity is started under the new
        // qualifiers.
        RuntimeEnvironment.setQualifiers("w800dp-h480dp-mdpi");
        activity = start(Activity.class);
        RelativeLayout.LayoutParams wide = new RelativeLayout.LayoutParams(0, 0);
        CallbackHelper.setBannerLocation(wide);
        assertEquals(0, wide.leftMargin);
        assertEquals(RelativeLayout.TRUE, wide.getRules()[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(400, wide.width);
        assertEquals(50, wide.height);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi", fontScale = 1.5f)
    public void screenSizeAndUnits() {
        // 360x640 dp at a density of 3 is 1080x1920 px, and 50 dp converts to 150 px and back.
        assertEquals(1080f, CallbackHelper.getWidthInPx(activity), 0f);
        assertEquals(1920f, CallbackHelper.getHeightInPx(activity), 0f);
        assertEquals(360, CallbackHelper.getWidthInDp(activity));
        assertEquals(640, CallbackHelper.getHeightInDp(activity));
        assertEquals(150, CallbackHelper.dip2px(activity, 50));
        assertEquals(50, CallbackHelper.px2dip(activity, 150));
        // fontScale 1.5 makes the scaled density 3 × 1.5 = 4.5, so 10 sp is 45 px and 45 px is 10
        // sp.
        assertEquals(45, CallbackHelper.sp2px(activity, 10));
        assertEquals(10, CallbackHelper.px2sp(activity, 45));
    }
}
