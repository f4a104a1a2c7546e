/*
 * Binds the base activity to a WJUtilsHW helper. Ad setup is left empty, and in-app purchases are
 * registered when the activity is created.
 */
package com.fenvabex;

import wj.utils.WJUtilsHW;

public class AppActivity extends BaseActivity<WJUtilsHW> {

    @Override
    protected WJUtilsHW getWJUtilsInstance() {
        return new WJUtilsHW();
    }

    @Override
    protected void initAD(WJUtilsHW wjUtils) {

    }

    @Override
    protected void initIap(WJUtilsHW wjUtils) {
        wjUtils.registerIap();
    }
}
