/*
 * Fixed channel configuration in which every ChannelProperties query returns a constant. Feature
 * switches come back as the RET_Y or RET_N strings, and the language comes back as
 * LANGUAGE_CHINESE. No state is kept, so repeated calls always give the same answers and the
 * methods can be called in any order.
 */
package com.fenvabex.jni.V2;

/**
 * Callers compare the returned strings against RET_Y and RET_N, so a changed answer must still be
 * one of those two constants.
 */
public class CNAndroidCommon implements ChannelProperties {
    @Override
    public String supportIAP() {
        // In-app purchase is reported as unsupported, and allowIAPRemoveAds below is likewise
        // answered "N".
        return ChannelProperties.RET_N;
    }

    @Override
    public String showStoreOnOffline() {
        return ChannelProperties.RET_Y;
    }

    @Override
    public String allowIAPRemoveAds() {
        return ChannelProperties.RET_N;
    }

    @Override
    public String enableInfoButton() {
        return ChannelProperties.RET_Y;
    }

    @Override
    public String enableLikeUsButton() {
        return ChannelProperties.RET_N;
    }

    @Override
    public String enableContactUsButton() {
        return ChannelProperties.RET_Y;
    }

    @Override
    public String enableRateButton() {
        return ChannelProperties.RET_Y;
    }

    @Override
    public String enableCDKEYButton() {
        return ChannelProperties.RET_N;
    }

    @Override
    public String enableCandyReadButton() {
        return ChannelProperties.RET_N;
    }

    @Override
    public String enableMoreGameButton() {
        return ChannelProperties.RET_N;
    }

    @Override
    public String enableForParentsButton() {
        return ChannelProperties.RET_Y;
    }

    @Override
    public String enableSignatureCheck() {
        return ChannelProperties.RET_Y;
    }

    @Override
    public String enableItemGetfree() {
        return ChannelProperties.RET_Y;
    }

    @Override
    public String enableSceneGetfree() {
        return ChannelProperties.RET_Y;
    }

    @Override
    public String getGameLanguage() {
        // Returns one of the LANGUAGE_* constants declared in ChannelProperties rather than a
        // locale code.
        return ChannelProperties.LANGUAGE_CHINESE;
    }
}
