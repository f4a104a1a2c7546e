/*
 * Checks the splash time-out. The ad image points at a local socket that accepts connections and
 * never answers, so the image never loads. The splash must stay put at 4 s of looper time and open
 * the game at 5 s.
 */
package wj.utils;

import static wj.utils.SplashActivityTest.assertOpensGame;
import static wj.utils.SplashActivityTest.launchWithStoredData;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;

import testsupport.AppTest;

/**
 * Splash order "API"; the ad's image is on a local port that takes the request and never answers.
 */
public class SplashTimeOutTest extends AppTest {
    private static ServerSocket sSilent;

    @BeforeClass
    public static void imageThatNeverComes() throws Exception {
        // Port 0 picks a free port on loopback; the system queues incoming connections in the
        // 50-deep backlog without accept, so the image request hangs.
        sSilent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        data("apiAd").put("image", "http://127.0.0.1:" + sSilent.getLocalPort() + "/ad.png");
    }

    @AfterClass
    public static void close() throws Exception {
        // Closing releases the port.
        sSilent.close();
    }

    @Test
    public void apiSplashThatNeverShowsGoesOnAfterTimeOut() {
        ActivityController<SplashActivity> splash = launchWithStoredData();
        // Lets the image request go out before looper time moves.
        settle();
        advance(4_000);
        assertNull(nextStarted());
        advance(1_000);
        // No ad image has shown when the time-out opens the game.
        assertNull(find(splash.get().getWindow().getDecorView(), ImageView.class, view -> view.isShown() && view.getDrawable() != null));
        assertOpensGame(splash);
    }
}
