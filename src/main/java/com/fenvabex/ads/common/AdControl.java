/*
 * Declares setters handing shield and function parameter beans to an implementation.
 */
package com.fenvabex.ads.common;

import com.fenvabex.ads.mg.AdFunctionBean;
import com.fenvabex.ads.mg.AdShieldBean;

/**
 * 广告功能控制的接口
 */
public interface AdControl {

    void setAdControlParam(AdShieldBean param);

    void setAdFunctionParam(AdFunctionBean function);
}
