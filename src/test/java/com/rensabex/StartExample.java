/*
 * Plays the host game against CallbackHelper under Robolectric and prints one line per call: the
 * banner shown and hidden, four interstitial requests, a toast and a confirmed exit. It starts a
 * plain Activity, so the shipped ad config applies and each interstitial request may take either
 * path.
 */
package com.rensabex;

import static com.rensabex.CallbackHelperTest.bannerContainer;
import static com.rensabex.CallbackHelperTest.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yzxx.urbancongestion.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: it does the host game's part under Robolectric, starting a plain activity
 * as the game's, calling CallbackHelper as the game's scripts would and printing what each call
 * shows. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CallbackHelper.onCreate(activity, null);

        CallbackHelper.showBanner("home");
        idle();
        ViewGroup banners = bannerContainer(activity);
        // The container's first child is the banner bar, and the bar's first child is the text
        // naming the position id.
        View banner = ((ViewGroup) banners.getChildAt(0)).getChildAt(0);
        System.out.println("start: showBanner -> banner container holds " + text(banner));
        CallbackHelper.hideBanner("home");
        idle();
        System.out.println("start: hideBanner -> banner container holds " + banners.getChildCount() + " views");

        for (int i = 1; i <= 4; i++) {
            // Comparing the latest dialog before and after the call tells which path ran: a new
            // dialog means the standard interstitial, and no new dialog means the native ad.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            CallbackHelper.showInterstitialAd();
            idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != before) {
                System.out.println("start: showInterstitialAd -> interstitial dialog "
                        + dialog.isShowing() + " for " + shadowOf(dialog).getMessage());
                // Dismissing the dialog means the next round starts with none showing.
                dialog.dismiss();
                idle();
            } else {
                View ad = (View) activity.findViewById(R.id.native_banner_layout).getParent();
                System.out.println("start: showInterstitialAd -> native ad shown "
                        + (ad.getVisibility() == View.VISIBLE) + ": "
                        + text(activity.findViewById(R.id.native_banner_title)));
            }
        }

        CallbackHelper.showToast("Level cleared");
        idle();
        System.out.println("start: showToast -> toast " + ShadowToast.getTextOfLatestToast());

        CallbackHelper.gameExit();
        idle();
        // Confirming the exit dialog is what should finish the activity, which the last line
        // prints.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        System.out.println("start: gameExit, confirmed -> activity finishing " + activity.isFinishing());
    }
}
