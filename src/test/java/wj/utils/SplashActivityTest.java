package wj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvabex.AppActivity;
import com.fenvabex.ads.mg.AdManagement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
        waitFor(() -> shownImage(root) != null);
        assertNotNull(shownText(root, "广告"));
        // splashCloseCountdown 3 from the server
        assertNotNull(shownText(root, "跳过 3"));
        assertNull(nextStarted());
        seconds(2);
        assertNull(nextStarted());
        shownText(root, "跳过 1").performClick();
        assertOpensGame(splash);
    }

    @Test
    public void jumpsDuringPauseWaitForResume() {
        ActivityController<SplashActivity> splash = launchWithStoredData();
        View root = splash.get().getWindow().getDecorView();
        waitFor(() -> shownImage(root) != null);
        splash.pause();
        // the countdown ends at 3 s; the time-out at 5 s must not jump a splash that showed
        seconds(5);
        assertNull(nextStarted());
        splash.resume();
        assertOpensGame(splash);
    }

    @Test
    public void firstLaunchWithoutControlDataGoesStraightToGame() {
        assertNull(AdManagement.getInstance().getAdCDParam());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertOpensGame(splash);
    }

    static ActivityController<SplashActivity> launchWithStoredData() {
        waitFor(() -> AdManagement.getInstance().getAdCDParam() != null && AdManagement.getInstance().getAdUnitIdsBean() != null);
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void assertOpensGame(ActivityController<SplashActivity> splash) {
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    /**
     * The looper clock second by second, so that each step's follow-up post runs too.
     */
    static void seconds(int n) {
        for (int i = 0; i < n; i++) {
            advance(1000);
        }
    }

    static TextView shownText(View view, String text) {
        return (TextView) find(view, text);
    }

    static ImageView shownImage(View view) {
        return (ImageView) find(view, null);
    }

    /**
     * The first shown TextView with the text, or with a null text the first shown ImageView with
     * an image.
     */
    private static View find(View view, String text) {
        if (text == null ? view instanceof ImageView && ((ImageView) view).getDrawable() != null
                : view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown() ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
