/*
 * Tests the promo interstitial that the adjusted control data puts on every second interstitial
 * request. A test first waits until the app has fetched /img/promo.png. Then each interstitial()
 * call asks the game for an interstitial with action 31. Odd requests open a regular interstitial
 * as one more window. Even requests show the promo inside the game layout, found by its "下载" text,
 * and add no window. HITS gathers server hits across the polls of one test and is cleared before
 * each test.
 */
package com.fenvabex.sdk.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvabex.AppActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppTest;
import wj.utils.WJUtils;

public class LBPromoTest extends AppTest {
    /**
     * takeHits drains the server, so hits are kept here to be searched again on later polls;
     * clearing it before each test stops earlier hits from satisfying a new wait.
     */
    private static final List<String> HITS = new ArrayList<>();

    @BeforeClass
    public static void promoEverySecondInterstitial() {
        // 推广时机 2（默认数据是 3）；共同 CD 取最小的 1 秒（InterAdDispatch 用真实时钟）；关闭按钮不倒计时
        data("adControl").with("channelManageInfo").put("interInterDisInterval", 2)
                .put("interNatiInterval", 1).put("interCloseCountdown", 0);
    }

    @Before
    public void forgetHits() {
        HITS.clear();
    }

    private static AppActivity startWithPromo() {
        AppActivity game = startGame().get();
        // The promo is ready to show once its image has been fetched.
        waitFor(() -> hit("/img/promo.png"));
        settle();
        return game;
    }

    private static boolean hit(String path) {
        HITS.addAll(server.takeHits());
        for (String hit : HITS) {
            if (hit.contains(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks for an interstitial once the 1 s common cool-down has passed on the real clock.
     */
    private static void interstitial() throws InterruptedException {
        // Thread.sleep rather than advance, since the dispatch reads the real clock; the extra 100
        // ms is margin over the 1 s cool-down.
        Thread.sleep(1100);
        settle();
        WJUtils.android_call_action_void(31, null);
        settle();
    }

    /**
     * Waits for the regular interstitial's window and closes it with its close button.
     */
    private static void regularShownThenClosed(AppActivity game, int windowsBefore) {
        // A regular interstitial shows as exactly one more window.
        waitFor(() -> windows() == windowsBefore + 1);
        // The promo must not be in the game layout at the same time.
        assertNull(text(game.getLayout(), "下载"));
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        // The newest window is last in the list; its first child is the content, whose last child
        // is clicked as the close button.
        ViewGroup content = (ViewGroup) ((ViewGroup) views.get(views.size() - 1)).getChildAt(0);
        content.getChildAt(content.getChildCount() - 1).performClick();
        settle();
        // Closing must remove that window.
        assertEquals(windowsBefore, windows());
    }

    @Test
    public void everySecondInterstitialRequestShowsThePromo() throws Exception {
        AppActivity game = startWithPromo();
        int windows = windows();
        // Two rounds check that the regular, promo, regular, promo order keeps going after the
        // first promo.
        for (int round = 1; round <= 2; round++) {
            interstitial();
            regularShownThenClosed(game, windows);

            interstitial();
            // The promo adds no window; it lives in the game layout.
            assertEquals(windows, windows());
            assertNotNull(text(game.getLayout(), "下载"));
            text(game.getLayout(), "关闭").performClick();
            assertNull(text(game.getLayout(), "下载"));
        }
    }

    @Test
    public void downloadOpensTheStoreLinkAndPauseClosesThePromo() throws Exception {
        ActivityController<AppActivity> controller = startGame();
        AppActivity game = controller.get();
        waitFor(() -> hit("/img/promo.png"));
        interstitial();
        // The second request is the promo turn.
        interstitial();
        TextView download = text(game.getLayout(), "下载");

        download.performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.fenvabex.othergame", store.getDataString());
        // No package is set, so any app that handles market links may open it.
        assertNull(store.getPackage());

        controller.pause();
        // Pausing the game must remove the promo.
        assertNull(text(game.getLayout(), "下载"));
    }

    @Test
    public void withNoPromoThePromoTurnShowsTheRegularInterstitial() throws Exception {
        ActivityController<AppActivity> controller = startGame();
        AppActivity game = controller.get();
        waitFor(() -> hit("/img/promo.png"));
        // 服务器撤下推广后回到游戏：之前加载的推广不再展示
        JsonNode promo = server.data().remove("promo");
        try {
            HITS.clear();
            // The lifecycle round trip makes the app request /promo/inter again; HITS was cleared
            // so the wait sees only that new request.
            controller.pause().stop().restart().start().resume();
            waitFor(() -> hit("/promo/inter"));
            int windows = windows();
            interstitial();
            regularShownThenClosed(game, windows);

            // The promo turn also shows a regular interstitial, since no promo is loaded.
            interstitial();
            regularShownThenClosed(game, windows);
        } finally {
            // Restored because the server data is shared by every test in this class.
            server.data().set("promo", promo);
        }
    }
}
