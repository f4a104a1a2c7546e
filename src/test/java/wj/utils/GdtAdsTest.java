package wj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static wj.utils.SplashActivityTest.assertOpensGame;
import static wj.utils.SplashActivityTest.launchWithStoredData;
import static wj.utils.SplashActivityTest.nextStarted;
import static wj.utils.SplashActivityTest.seconds;
import static wj.utils.SplashActivityTest.shownText;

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
        assertNotNull(shownText(root, "GDT splash"));
        assertNotNull(shownText(root, "点击跳过（5）"));
        seconds(2);
        assertNotNull(shownText(root, "点击跳过（3）"));
        assertNull(nextStarted());
        seconds(3);
        assertOpensGame(splash);
    }

    @Test
    public void gdtBannerAndNativeInterstitialShowWhenOrderedFirst() {
        ActivityController<AppActivity> game = startGame();
        WJUtils.android_call_action_void(12, "0,0,-1");
        settle();
        assertEquals("Y", WJUtils.android_call_action_return_string(36, null));
        assertNotNull(shownText(game.get().getWindow().getDecorView(), "GDT banner"));

        WJUtils.android_call_action_void(31, "");
        settle();
        View inter = null;
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (inter == null) {
                inter = shownText(window, "GDT native ad");
            }
        }
        assertNotNull(inter);
    }
}
