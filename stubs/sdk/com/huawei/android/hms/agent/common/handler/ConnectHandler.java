// Stand-in for an HMSAgent handler type (HMS can't be had here).
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
