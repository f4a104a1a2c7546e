/*
 * Tests the splash with the server's "API" order. Once control data is stored, the splash shows
 * the ad image with its tag and a skip label counting down from 3. It opens AppActivity when
 * skipped, on resume after a pause, or at once when no control data is stored yet.
 * launchWithStoredData and assertOpensGame are shared with the other splash test classes.
 */
package wj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.fenvabex.AppActivity;
import com.fenvabex.ads.mg.AdManagement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testsupport.AppTest;

/**
 * Splash order "API" (example.json).
 */
public class SplashActivityTest extends AppTest {

    @Test
    public void apiSplashShowsImageTagAndCountingSkipThatOpensGame() {
        ActivityController<SplashActivity> splash = launchWithStoredData();
        View root = splash.get().getWindow().getDecorView();
        // The image arrives over the network; it has shown once a visible ImageView holds a
        // drawable.
        waitFor(() -> find(root, ImageView.class, view -> view.isShown() && view.getDrawable() != null) != null);
        assertNotNull(text(root, "广告"));
        // splashCloseCountdown 3 from the server
        assertNotNull(text(root, "跳过 3"));
        assertNull(nextStarted());
        // After 2,000 ms the label reads 1, counting down from 3, and the game is still not open.
        advance(2_000);
        assertNull(nextStarted());
        // Skipping at 1 opens the game before the countdown ends.
        text(root, "跳过 1").performClick();
        assertOpensGame(splash);
    }

    @Test
    public void jumpsDuringPauseWaitForResume() {
        ActivityController<SplashActivity> splash = launchWithStoredData();
        View root = splash.get().getWindow().getDecorView();
        waitFor(() -> find(root, ImageView.class, view -> view.isShown() && view.getDrawable() != null) != null);
        splash.pause();
        // the countdown ends at 3 s; the time-out at 5 s must not jump a splash that showed
        advance(5_000);
        assertNull(nextStarted());
        splash.resume();
        assertOpensGame(splash);
    }

    @Test
    public void firstLaunchWithoutControlDataGoesStraightToGame() {
        // Checked before any wait, so the splash starts before the app start has stored control
        // data.
        assertNull(AdManagement.getInstance().getAdCDParam());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertOpensGame(splash);
    }

    static ActivityController<SplashActivity> launchWithStoredData() {
        // Waits for both values, as AppTest.startGame does.
        waitFor(() -> AdManagement.getInstance().getAdCDParam() != null && AdManagement.getInstance().getAdUnitIdsBean() != null);
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    static void assertOpensGame(ActivityController<SplashActivity> splash) {
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after starting the game.
        assertTrue(splash.get().isFinishing());
    }
}
