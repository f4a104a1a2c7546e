/*
 * Tests what a click on the API banner ad does, for ads built from the server's apiAd entry. A
 * plain ad tracks the click and opens its landing page in WebViweActivity. With a resolvable
 * deep_link, the click starts that link instead. A download ad fetches, tracks and caches an APK.
 * showBanner puts the edited ad on the server, starts the game and requests the banner with call
 * 12. It then waits until action 36 answers "Y", drains the hits and returns the banner image. The
 * last test calls APIDownloadManager directly with two downloads in flight.
 */
package com.fenvabex.ads.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fenvabex.AppActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.AppTest;

public class APIAdTest extends AppTest {
    private static ObjectNode sRedirectAd;

    @BeforeClass
    public static void keepTheRedirectAd() {
        // Kept as a pristine base: each test deep-copies it before adding fields, and only the
        // copy is put on the server, so no test's edits reach another's ad.
        sRedirectAd = data("apiAd").deepCopy();
    }

    /**
     * Shows the API banner with this ad and gives its image.
     */
    private static View showBanner(ObjectNode ad) {
        server.data().set("apiAd", ad);
        AppActivity game = startGame().get();
        call(12, "0,0,-1");
        waitFor(() -> "Y".equals(ask(36)));
        // Drains the start-up and banner-request hits so the waits below see only what the click
        // sets off.
        server.takeHits();
        // The banner image is told apart by its FIT_XY scale type; any ImageView with another
        // scale type is skipped.
        return find(game.getLayout(), ImageView.class, view -> view.getScaleType() == ImageView.ScaleType.FIT_XY);
    }

    @Test
    public void aClickTracksAndOpensTheLandingPage() {
        showBanner(sRedirectAd.deepCopy()).performClick();
        // takeHits drains, so each poll sees only hits newer than the last one.
        waitFor(() -> server.takeHits().contains("GET api.example/track/click"));
        Intent landing = nextStarted();
        assertEquals(WebViweActivity.class.getName(), landing.getComponent().getClassName());
        // The started intent is only recorded, so the activity is built from it here to check
        // which URL its WebView loads.
        WebViweActivity page = Robolectric.buildActivity(WebViweActivity.class, landing).setup().get();
        WebView webView = find(page.getWindow().getDecorView(), WebView.class, view -> true);
        assertEquals("http://api.example/landing", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aClickTakesTheDeepLinkWhenAnAppHandlesIt() {
        Intent deepLink = new Intent(Intent.ACTION_VIEW, Uri.parse("fenvabexpromo://open"));
        // The added ResolveInfo makes the package manager report a handler for the deep-link
        // intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(deepLink, new ResolveInfo());
        showBanner(sRedirectAd.deepCopy().put("deep_link", "fenvabexpromo://open")).performClick();
        settle();
        assertEquals(Uri.parse("fenvabexpromo://open"), nextStarted().getData());
        // Only the deep-link intent was started; no landing page follows it.
        assertNull("no landing page", nextStarted());
    }

    @Test
    public void aDownloadAdFetchesTheApkTracksItCachesItAndOpensTheCachedOneNextTime() {
        // The click is expected to fetch landing_url and then the APK at
        // api.example/apk/promo.apk, with both download trackers hit.
        ObjectNode ad = sRedirectAd.deepCopy().put("adtype", "download").put("download_type", 1)
                .put("landing_url", "http://api.example/download_url").put("package_name", "com.fenvabex.promo");
        ad.putArray("inst_downstart_url").add("http://api.example/track/download-start");
        ad.putArray("inst_downsucc_url").add("http://api.example/track/download-success");
        View image = showBanner(ad);

        image.performClick();
        List<String> hits = new ArrayList<>();
        // hits accumulates across polls because takeHits drains; when a poll brings nothing,
        // addAll returns false and the condition fails, so the loop idles again.
        waitFor(() -> hits.addAll(server.takeHits()) && hits.contains("GET api.example/track/download-success"));
        assertTrue(hits.containsAll(Arrays.asList("GET api.example/track/click", "GET api.example/download_url",
                "GET api.example/track/download-start", "GET api.example/apk/promo.apk")));
        assertEquals("开始下载...", ShadowToast.getTextOfLatestToast());
        Intent install = nextStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The cached file is named after package_name, com.fenvabex.promo.apk, not after the URL's
        // promo.apk.
        assertTrue(new File(install.getData().getPath()).getName().equals("com.fenvabex.promo.apk"));

        image.performClick();
        // The second click only has to start the install intent again.
        waitFor(() -> nextStarted() != null);
        assertTrue("the cached apk, not a new download", !server.takeHits().contains("GET api.example/apk/promo.apk"));
    }

    @Test
    public void twoDownloadsAtOnceReportEachToItsOwnAd() {
        // Set here because this test skips showBanner and the game start.
        APIDownloadManager.setApkDownloadPath(RuntimeEnvironment.getApplication().getCacheDir().getPath());
        // Ad a goes through the download_url address with the flag true; ad b fetches its APK URL
        // directly with the flag false. Each has its own start and success trackers.
        APIDownloadManager.downloadApk(RuntimeEnvironment.getApplication(), true, "http://api.example/download_url", "com.fenvabex.a",
                List.of("http://api.example/track/start-a"), List.of("http://api.example/track/success-a"), null);
        APIDownloadManager.downloadApk(RuntimeEnvironment.getApplication(), false, "http://api.example/apk/b.apk", "com.fenvabex.b",
                List.of("http://api.example/track/start-b"), List.of("http://api.example/track/success-b"), null);
        List<String> hits = new ArrayList<>();
        waitFor(() -> hits.addAll(server.takeHits()) && hits.contains("GET api.example/track/success-a")
                && hits.contains("GET api.example/track/success-b"));
        // start-b must arrive exactly once: a second download running at the same time neither
        // repeats it nor swaps trackers.
        assertEquals(1, hits.stream().filter("GET api.example/track/start-b"::equals).count());
    }
}
