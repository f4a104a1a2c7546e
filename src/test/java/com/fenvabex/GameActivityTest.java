/*
 * Robolectric tests that start the game activity and drive it with numbered actions, sent with
 * call and answered with ask. They then check what results: splash views, banner and interstitial
 * windows, dialogs, outgoing server hits, started intents and string answers. Some tests change
 * the server data or the manifest before starting the game to reach other branches.
 */
package com.fenvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvabex.ads.common.WMInterAdDisplayer;
import com.fenvabex.ads.mg.AdManagement;
import com.fenvabex.ads.utils.AdTimerUtils;
import com.fenvabex.jni.AdUtils;
import com.fenvabex.jni.ChannelUtils;
import com.fenvabex.utils.DeviceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppTest;

public class GameActivityTest extends AppTest {

    /**
     * The root view of the most recently added window, taken as the last entry of the window
     * manager's list.
     */
    private static View lastWindow() {
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        return views.get(views.size() - 1);
    }

    @Test
    public void startShowsTheLogoSplashPlaysTheSoundAndSyncsWithTheServers() {
        // A 300 ms media info lets MediaPlayer.create succeed under Robolectric, and the create
        // listener captures the logo player so its state can be checked.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AppActivity game = startGame().get();

        assertNotNull(text(game.getLayout(), "抵制不良游戏"));
        assertNotNull(text(game.getLayout(), game.getString(com.fenvabex.springouting.R.string.fenvabex_game_code)));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // 3000 ms is SPLASH_SHOW_MILLIS, after which the splash has removed itself.
        advance(3_000);
        assertNull("the logo splash removes itself", text(game.getLayout(), "抵制不良游戏"));

        // The IAP sync is a GET that carries the package name as pkg.
        waitFor(() -> server.takeHits().stream().anyMatch(hit -> hit.startsWith("GET iap.fenvabex.cn/huawei?pkg=com.fenvabex.springouting")));
        assertNull("the Huawei app id is in the manifest", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aMissingHuaweiAppIdShowsTheErrorDialog() {
        // Removing the HMS app ID meta-data before start makes the game show the error dialog
        // instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.remove("com.huawei.hms.client.appid");
        startGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("错误", shadowOf(dialog).getTitle());
        assertEquals("请在AndroidManifest.xml中配置华为应用ID.", shadowOf(dialog).getMessage());
    }

    @Test
    public void bannerShowsAtTheGivenEdgeHidesAndIsRemoved() {
        AppActivity game = startGame().get();
        // Action 36 answers "Y" or "N" for whether the banner shows; before any request it is "N".
        assertEquals("N", ask(36));
        // The third field of action 12 picks the edge: -1 aligns the banner to the top and 1 to
        // the bottom.
        call(12, "0,0,-1");
        waitFor(() -> "Y".equals(ask(36)));
        assertEquals("Y", ask(57));
        assertTrue(server.takeHits().contains("GET api.example/track/impression"));
        // The banner is found as the grandparent of its stretched FIT_XY image.
        ImageView image = find(game.getLayout(), ImageView.class, view -> view.getScaleType() == ImageView.ScaleType.FIT_XY);
        View banner = (View) image.getParent().getParent();
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_TOP));
        assertNotNull("ad tag", text(banner, "广告"));
        // Action 102 reports the banner's size as {width,height}.
        assertEquals("{" + banner.getWidth() + "," + banner.getHeight() + "}", ask(102));

        // Action 13 hides the banner, and then it is shown again at the bottom.
        call(13, null);
        assertEquals("N", ask(36));
        call(12, "0,0,1");
        waitFor(() -> "Y".equals(ask(36)));
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        // The close button is the other visible image in the banner.
        find(banner, ImageView.class, view -> view != image && view.isShown()).performClick();
        assertEquals("the close button hides it", "N", ask(36));

        // Action 35 takes the banner out of the layout.
        call(35, null);
        assertNull(banner.getParent());
    }

    @Test
    public void interstitialOpensItsOwnWindowWithACountingDownCloseAndCoolsDown() {
        startGame();
        // The interstitial opens its own window, counted against the number open before.
        int before = windows();
        call(31, null);
        waitFor(() -> windows() == before + 1);
        View window = lastWindow();
        assertTrue(server.takeHits().contains("GET api.example/track/impression"));
        // The close text shows a single digit while counting down and is not clickable until the 3
        // s have passed.
        TextView close = find(window, TextView.class, view -> view.getText().toString().trim().matches("\\d"));
        assertFalse(close.isClickable());
        advance(3_000);
        assertTrue(close.isClickable());
        close.performClick();
        settle();
        assertEquals(before, windows());

        call(31, null);
        assertFalse("within the 10 s cool-down nothing is asked for",
                server.takeHits().stream().anyMatch(hit -> hit.contains("/api/ad_request")));
    }

    /**
     * Built directly with sptCountdown(true) and no time set, the close countdown defaults to 3 s.
     */
    @Test
    public void theCloseButtonCountsDownThreeSecondsWhenNoTimeIsSet() {
        AppActivity game = startGame().get();
        WMInterAdDisplayer displayer = new WMInterAdDisplayer(game, () -> { });
        displayer.sptCountdown(true);
        displayer.create();
        displayer.show();
        settle();
        TextView close = find(lastWindow(), TextView.class, view -> view.getText().toString().trim().matches("\\d+"));
        advance(3_000);
        assertTrue(close.isClickable());
    }

    /**
     * Both timers use the test object as tag; the first tick count stays the same across a settle,
     * which shows that the second registration stopped the first.
     */
    @Test
    public void aSecondTimerUnderTheSameTagStopsTheFirst() {
        int[] ticks = new int[2];
        AdTimerUtils.timerInterval(this, 20, tik -> ticks[0]++);
        AdTimerUtils.timerInterval(this, 20, tik -> ticks[1]++);
        settle();
        int first = ticks[0];
        settle();
        AdTimerUtils.cancelByTag(this);
        assertEquals(first, ticks[0]);
        assertTrue(ticks[1] > 0);
    }

    /**
     * The show action with "1" on a first open adds no window, while "3" opens one.
     */
    @Test
    public void onFirstOpenThePlayButtonShowsNoInterstitialButAPictureLevelDoes() {
        startGame();
        int before = windows();
        AdUtils.android_call_action_void(AdUtils.ACTION_VOID_SHOW_CHARTBOOST, "1");
        settle();
        assertEquals(before, windows());
        AdUtils.android_call_action_void(AdUtils.ACTION_VOID_SHOW_CHARTBOOST, "3");
        waitFor(() -> windows() == before + 1);
    }

    @Test
    public void videoFallsBackToAnInterstitial() {
        startGame();
        int before = windows();
        call(51, null);
        waitFor(() -> windows() == before + 1);
    }

    /**
     * Action 52 answers "1" and action 105 the device ID; ChannelUtils answers 1000, 1301 and 1402
     * from the channel switches in the manifest.
     */
    @Test
    public void answersCanShowAdDeviceIdAndTheManifestsChannelSwitches() {
        startGame();
        assertEquals("1", ask(52));
        assertEquals(DeviceUtils.getDeviceIdV2(), ask(105));
        assertEquals("GameProperties, not CNAndroidCommon", "Y", ChannelUtils.android_call_action_return_string(1000, null));
        assertEquals("N", ChannelUtils.android_call_action_return_string(1301, null));
        assertEquals("chinese", ChannelUtils.android_call_action_return_string(1402, null));
    }

    /**
     * Action 2 takes "to|subject|body"; the mail is the chooser's EXTRA_INTENT, and the Google
     * Play link in the body is replaced with the app-store link.
     */
    @Test
    public void mailPutsTheHuaweiStoreInPlaceOfGooglePlay() {
        startGame();
        call(2, "help@fenvabex.com|反馈|好玩 https://play.google.com/store/apps/details?id=x");
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("help@fenvabex.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("反馈", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("好玩 http://app.hicloud.com/app/C100000001", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theApiTimeLimiterHandsTheBannerToTheSdkOnShieldedDates() {
        // The shielded date range is saved, widened for the test and restored in finally, so other
        // tests see the server data unchanged.
        String shieldedDate = data("adControl").with("apiManageInfo").get("shieldedDate").asText();
        data("adControl").with("apiManageInfo").put("shieldedDate", "2000/01/01-2999/12/31");
        try {
            // AdManagement is initialised again and polled until it has the custom day limit from
            // the changed data.
            AdManagement.getInstance().init();
            waitFor(() -> AdManagement.getInstance().getAdControlParam() != null
                    && !AdManagement.getInstance().getAdControlParam().getCustomDayLimit().isEmpty());
        } finally {
            data("adControl").with("apiManageInfo").put("shieldedDate", shieldedDate);
        }
        AppActivity game = startGame().get();
        // Drains earlier hits, so the later check sees only those caused by the banner.
        server.takeHits();
        call(12, "0,0,-1");
        waitFor(() -> "Y".equals(ask(36)));
        // On a shielded date the banner comes from the SDK and no ad request reaches the server.
        assertNotNull(text(game.getLayout(), "GDT banner"));
        assertFalse(server.takeHits().stream().anyMatch(hit -> hit.contains("/api/ad_request")));
    }

    @Test
    public void backKeyClosesTheGameAndDestroyReleasesIt() {
        ActivityController<AppActivity> game = startGame();
        game.get().onBackPressed();
        assertTrue(game.get().isFinishing());
        game.pause().stop().destroy();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        int before = windows();
        AdUtils.android_call_action_void(AdUtils.ACTION_VOID_SHOW_CHARTBOOST, "3");
        settle();
        assertEquals("no listener after destroy", before, windows());
    }
}
