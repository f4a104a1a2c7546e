/*
 * Answers string queries by integer action code. android_call_action_return_string maps each
 * handled code to one getter on a single ChannelProperties instance and returns that getter's
 * string. The instance is built once, when the class is first loaded, by
 * ManifestParser.getChannelConfig. Any code without a case returns "Y", and so does a failed
 * lookup, because exceptions are caught and printed rather than passed to the caller.
 */
package com.fenvabex.jni;

import android.util.Log;

import com.fenvabex.jni.V2.ChannelProperties;

public class ChannelUtils {
    private static final int ACTION_RETURN_STR_IS_ALLOW_STORE 						= 1000;
    private static final int ACTION_RETURN_STR_IS_OPEN_STORE_ON_NETWORK_ERROR 		= 1001;
    private static final int ACTION_RETURN_STR_IS_ALLOW_IAP_REMOVE_ADS 				= 1002;

    private static final int ACTION_RETURN_STR_IS_ALLOW_INFO                      	= 1101;
    private static final int ACTION_RETURN_STR_IS_ALLOW_LIKEUS                    	= 1102;
    private static final int ACTION_RETURN_STR_IS_ALLOW_CONTACTUS                 	= 1103;
    private static final int ACTION_RETURN_STR_IS_ALLOW_RATEUS                    	= 1104;
    private static final int ACTION_RETURN_STR_IS_ITEM_SWITCH_REDEEMCODE          	= 1105;
    private static final int ACTION_RETURN_STR_IS_ALLOW_READ_BTN                  	= 1106;
    private static final int ACTION_RETURN_STR_IS_ALLOW_MOREGAME                  	= 1107;
    private static final int ACTION_RETURN_STR_IS_ALLOW_FORPARENT                 	= 1108;

    private static final int ACTION_RETURN_STR_IS_NEED_CHECK_SIGNATURE            	= 1201;

    private static final int ACTION_RETURN_STR_IS_ALL_ITEM_CAN_GETFREE_UNLOCK     	= 1301;
    private static final int ACTION_RETURN_STR_IS_ENABLE_GETFREE_UNLOCK_GAME      	= 1302;

    private static final int ACTION_RETURN_STR_IS_NOTCHSCREEN                       = 1501;
    private static final int ACTION_RETURN_STR_GET_NOTCH_WIDTH                     = 1502;

    private static final int ACTION_RETURN_STR_GET_SYSTEM_LANGUAGE                  = 1402;
    /**
     * getChannelConfig returns null when it cannot load or instantiate the configured class. In
     * that case every handled code throws NullPointerException inside the try below, and the
     * method returns "Y".
     */
    private static final ChannelProperties CHANNEL_CONFIGURATION = ManifestParser.getChannelConfig();

    /**
     * param plays no part in choosing the result and only appears in the log line. For example,
     * 1104 returns enableRateButton() and 9999 returns "Y". If a getter returns null, null is
     * passed back to the caller.
     */
    public static String android_call_action_return_string(int actiontype, String param){
        // This initial value is what the caller gets for an unmatched code. It is also returned
        // when the chosen getter throws, since the assignment never completes.
        String retStr = "Y";

        try {
            switch (actiontype){
                case ACTION_RETURN_STR_IS_ALLOW_STORE :
                    retStr = CHANNEL_CONFIGURATION.supportIAP();
                    break;
                case ACTION_RETURN_STR_IS_OPEN_STORE_ON_NETWORK_ERROR :
                    retStr = CHANNEL_CONFIGURATION.showStoreOnOffline();
                    break;
                case ACTION_RETURN_STR_IS_ALLOW_IAP_REMOVE_ADS :
                    retStr = CHANNEL_CONFIGURATION.allowIAPRemoveAds();
                    break;

                case ACTION_RETURN_STR_IS_ALLOW_INFO :
                    retStr = CHANNEL_CONFIGURATION.enableInfoButton();
                    break;
                case ACTION_RETURN_STR_IS_ALLOW_LIKEUS :
                    retStr = CHANNEL_CONFIGURATION.enableLikeUsButton();
                    break;
                case ACTION_RETURN_STR_IS_ALLOW_CONTACTUS :
                    retStr = CHANNEL_CONFIGURATION.enableContactUsButton();
                    break;
                case ACTION_RETURN_STR_IS_ALLOW_RATEUS :
                    retStr = CHANNEL_CONFIGURATION.enableRateButton();
                    break;
                case ACTION_RETURN_STR_IS_ITEM_SWITCH_REDEEMCODE :
                    retStr = CHANNEL_CONFIGURATION.enableCDKEYButton();
                    break;
                case ACTION_RETURN_STR_IS_ALLOW_READ_BTN :
                    retStr = CHANNEL_CONFIGURATION.enableCandyReadButton();
                    break;
                case ACTION_RETURN_STR_IS_ALLOW_MOREGAME  :
                    retStr = CHANNEL_CONFIGURATION.enableMoreGameButton();
                    break;
                case ACTION_RETURN_STR_IS_ALLOW_FORPARENT :
                    retStr = CHANNEL_CONFIGURATION.enableForParentsButton();
                    break;

                case ACTION_RETURN_STR_IS_NEED_CHECK_SIGNATURE :
                    retStr = CHANNEL_CONFIGURATION.enableSignatureCheck();
                    break;

                case ACTION_RETURN_STR_IS_ALL_ITEM_CAN_GETFREE_UNLOCK :
                    retStr = CHANNEL_CONFIGURATION.enableItemGetfree();
                    break;

                case ACTION_RETURN_STR_IS_ENABLE_GETFREE_UNLOCK_GAME :
                    retStr = CHANNEL_CONFIGURATION.enableSceneGetfree();
                    break;
                case ACTION_RETURN_STR_GET_SYSTEM_LANGUAGE :
                    retStr = CHANNEL_CONFIGURATION.getGameLanguage();
                    break;

                // Unmatched codes leave retStr at "Y" and still reach the log line below.
                default : break;
            }
            // Logging happens only when the switch completes; an exception from a getter skips
            // this line and goes straight to the catch.
            Log.d("ChannelUtils", "action:  "+ actiontype + " param: "+ param +" return: " + retStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns whatever retStr held when the try block ended, with no further check for null.
        return retStr;
    }

}
