/*
 * Checks the GDT sources when the server ranks them first. The GDT splash counts its skip label
 * down on the looper clock and then opens the game. The banner and the native interstitial show
 * GDT views. The launch and game-opening checks come from SplashActivityTest.
 */
package wj.utils;

import static wj.utils.SplashActivityTest.assertOpensGame;
import static wj.utils.SplashActivityTest.launchWithStoredData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.WindowManagerGlobal;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fenvabex.AppActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import testsupport.AppTest;

/**
 * The server orders the GDT sources (SDK, NATIVE) first; the splash takes the first tag of "SDK|API".
 */
public class GdtAdsTest extends AppTest {

    @BeforeClass
    public static void gdtFirst() {
        ((ObjectNode) data("adControl").get("channelManageInfo"))
                .put("splashOriginPriority", "SDK|API")
                .put("banOriginPriority", "SDK|API")
                .put("interOriginPriority", "NATIVE|API");
    }

    @Test
    public void sdkSplashShowsGdtSplashWithCountingSkipThenOpensGame() {
        ActivityController<SplashActivity> splash = launchWithStoredData();
        View root = splash.get().getWindow().getDecorView();
        assertNotNull(text(root, "GDT splash"));
        assertNotNull(text(root, "点击跳过（5）"));
        // After 2,000 ms the label reads 3, one step a second from 5.
        advance(2_000);
        assertNotNull(text(root, "点击跳过（3）"));
        // The game must not open while the countdown runs.
        assertNull(nextStarted());
        // 2,000 plus 3,000 ms ends the 5 s countdown, and the game must open.
        advance(3_000);
        assertOpensGame(splash);
    }

    @Test
    public void gdtBannerAndNativeInterstitialShowWhenOrderedFirst() {
        ActivityController<AppActivity> game = startGame();
        // Action 12 with "0,0,-1" requests the banner, and action 36 answers "Y" once one shows,
        // as in APIAdTest.
        WJUtils.android_call_action_void(12, "0,0,-1");
        settle();
        assertEquals("Y", WJUtils.android_call_action_return_string(36, null));
        assertNotNull(text(game.get().getWindow().getDecorView(), "GDT banner"));

        WJUtils.android_call_action_void(31, "");
        settle();
        View inter = null;
        // The interstitial may be in any window, so each window root is searched until one holds
        // the GDT native text.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (inter == null) {
                inter = text(window, "GDT native ad");
            }
        }
        assertNotNull(inter);
    }
}
