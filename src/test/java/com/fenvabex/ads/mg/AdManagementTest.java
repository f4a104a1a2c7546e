package com.fenvabex.ads.mg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import testsupport.AppTest;

public class AdManagementTest extends AppTest {

    @Test
    public void appStartFetchesAndStoresControlDataAndUnitIds() {
        waitFor(() -> AdManagement.getInstance().getAdCDParam() != null && AdManagement.getInstance().getAdUnitIdsBean() != null);
        AdCDBean cd = AdManagement.getInstance().getAdCDParam();
        assertEquals("API|SDK", cd.getBnOrder());
        assertEquals(3, cd.getPromoAdShowTiming());
        assertEquals("2000000001", AdManagement.getInstance().getAdUnitIdsBean().getOrdinaryBanIds());
        assertNotNull(AdManagement.getInstance().getAdControlParam());
    }
}
