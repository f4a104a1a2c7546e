/*
 * Tries to open an ad's deep link in another app and reports whether the jump happened.
 */
package com.fenvabex.ads.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

class APIDeepLinkManager {


    /**
     * Returns true only when at least one activity resolves the link and startActivity does not
     * throw. A null link or a link no app handles returns false without a callback. An exception
     * is reported as ERROR_CODE_DEEP_LINK_FAILED and also returns false.
     */
    static boolean startDeepLink(Context context,String deepLink,APIAdListener apiAdListener) {
        boolean isJump = false;
        if(deepLink != null){
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
                // NEW_TASK lets startActivity work when the context is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                List<ResolveInfo> list = context.getPackageManager()
                        .queryIntentActivities(intent, 0);
                if (!list.isEmpty()) {
                    //可以处理
                    context.startActivity(intent);
                    isJump = true;
                }
            } catch (Exception e) {
                if (apiAdListener != null){
                    apiAdListener.onFailed(new
                            APIAdErrorCode(APIAd.ERROR_CODE_DEEP_LINK_FAILED,e.getMessage()));
                }
            }
        }
        return isJump;
    }
}
