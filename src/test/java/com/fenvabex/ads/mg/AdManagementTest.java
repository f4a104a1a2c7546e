/*
 * Tests the ad data fetched at app start. With adControl removed from the server, the ad unit ids
 * still arrive but the control data stays null. Once adControl is restored, the retry brings it in
 * only after 30 s of looper time, not at 29 s.
 */
package com.fenvabex.ads.mg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.BeforeClass;
import org.junit.Test;

import testsupport.AppTest;

public class AdManagementTest extends AppTest {
    private static JsonNode sAdControl;

    @BeforeClass
    public static void serverHasNoControlDataYet() {
        // remove returns the node, which is kept so the test can put it back.
        sAdControl = server.data().remove("adControl");
    }

    @Test
    public void appStartStoresWhatTheServerSentAndRetriesAFailedFetch() {
        waitFor(() -> AdManagement.getInstance().getAdUnitIdsBean() != null);
        assertEquals("2000000001", AdManagement.getInstance().getAdUnitIdsBean().getOrdinaryBanIds());
        waitFor(() -> server.takeHits().stream().anyMatch(hit -> hit.contains("/ad_manage_info?channel=HUAWEI_GAME")));
        settle();
        assertNull(AdManagement.getInstance().getAdCDParam());

        server.data().set("adControl", sAdControl);
        // 29,000 ms plus the 1,000 below makes the 30,000 ms the retry waits. advance moves the
        // clock in 100 ms steps so posted work runs in between.
        advance(29_000);
        settle();
        assertNull("the first retry waits 30 s", AdManagement.getInstance().getAdCDParam());
        advance(1_000);
        waitFor(() -> AdManagement.getInstance().getAdCDParam() != null);
    }
}
