/*
 * Supplies the feature switches that CNAndroidCommon exposes as "Y"/"N" strings. In-app purchase,
 * the CDKEY button and the candy-read button are on, while the free item and free scene rewards
 * are off.
 */
package wj.utils;

import com.fenvabex.jni.V2.CNAndroidCommon;

public class GameProperties extends CNAndroidCommon {
    //////////////////////////////////////////////////////////////////////////
    // IAP
    //////////////////////////////////////////////////////////////////////////
    /*for IAP*/
    @Override
    public String supportIAP() {
        return "Y";
    }

    @Override
    public String enableCDKEYButton() {
        return "Y";
    }

    @Override
    public String enableCandyReadButton() {
        return "Y";
    }


    //////////////////////////////////////////////////////////////////////////
    // AD
    //////////////////////////////////////////////////////////////////////////
    @Override
    public String enableItemGetfree() {
        return "N";
    }//Y or N

    @Override
    public String enableSceneGetfree() {
        return "N";
    }//Y or N

}
