package wj.utils;

import static wj.utils.SplashActivityTest.assertOpensGame;
import static wj.utils.SplashActivityTest.launchWithStoredData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import testsupport.AppTest;

/**
 * Splash order "API", but the ad API has no ad, or an empty batch.
 */
public class SplashNoAdTest extends AppTest {

    @BeforeClass
    public static void noApiAd() {
        // With no "apiAd", the ad request fails.
        server.data().remove("apiAd");
    }

    @Test
    public void failedApiAdLoadGoesStraightToGame() {
        ActivityController<SplashActivity> splash = launchWithStoredData();
        // no looper clock passes: the failure alone moves on
        waitFor(() -> splash.get().isFinishing());
        assertOpensGame(splash);
    }

    @Test
    public void anEmptyAdBatchGoesStraightToGame() {
        // An empty array: an answer that holds no ads.
        server.data().putArray("apiAd");
        ActivityController<SplashActivity> splash = launchWithStoredData();
        waitFor(() -> splash.get().isFinishing());
        assertOpensGame(splash);
    }
}
