/*
 * Starts the HMS agent and then the ad layer after the base application's setup, and shuts the HMS
 * agent down on termination.
 */
package wj.utils;

import com.huawei.android.hms.agent.HMSAgent;
import com.fenvabex.ads.AdApp;

public class MyApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        HMSAgent.init(this);
        AdApp.init();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        HMSAgent.destroy();
    }
}
