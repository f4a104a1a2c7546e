/*
 * Picks the splash ad by tag: "API" keeps the APISplash, "SDK" swaps in the GDT full-screen ad,
 * and any other tag gives null.
 */
package wj.utils;

import android.content.Intent;

import com.fenvabex.ads.BaseSplash;
import com.fenvabex.ads.BaseSplashActivity;
import com.fenvabex.ads.api.APISplash;

public class SplashActivity extends BaseSplashActivity {
    @Override
    protected Intent getNextActivityIntent() {
        return null;
    }

    @Override
    protected BaseSplash createSplash(String tag) {
        // Both candidates are built before the switch, whatever the tag. A null tag throws
        // NullPointerException in the String switch.
        BaseSplash splash = new APISplash(this);
        BaseSplash gdtSplash = new GDTGeneralFullScreenAd(this);

        switch (tag) {
            case "API":
                break;
            case "SDK":
                splash = gdtSplash;
                break;
            default:
                splash = null;
                break;
        }

        return splash;
    }
}
