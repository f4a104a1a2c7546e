package com.fenvabex.ads.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

class APIDeepLinkManager {


    static boolean startDeepLink(Context context,String deepLink,APIAdListener apiAdListener) {
        boolean isJump = false;
        if(deepLink != null){
            try {
                Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
                i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                List<ResolveInfo> list = context.getPackageManager()
                        .queryIntentActivities(i1, 0);
                if (!list.isEmpty()) {
                    //可以处理
                    context.startActivity(i1);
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
