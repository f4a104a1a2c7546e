/*
 * Connects the shared game utility layer to Huawei Mobile Services for payments, account sign-in
 * and update checks, and sets up banner and interstitial ad dispatchers. The game sends numbered
 * action codes into onHandleMessage and onHandleRetStringMessage, which route them to the ad
 * dispatchers, the mail helper or the sign-in button. Once a purchase succeeds, paySuccess sets
 * the IAPState flag, and adAlreadyShield then makes most ad actions return early. Lifecycle order
 * matters: start builds the ads, registerIap must run before requestIap uses hmsIap, and onStart
 * connects HMS, registers the login callback and starts the promo SDK.
 */
package wj.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.fenvabex.ads.api.APIBanner;
import com.fenvabex.ads.api.APIInterstitial;
import com.fenvabex.ads.dispatch.BnAdDispatch;
import com.fenvabex.ads.dispatch.InterAdDispatch;
import com.fenvabex.jni.AdUtils;
import com.fenvabex.jni.ChartboostLevel;
import com.fenvabex.jni.V2.AdJNIListener;
import com.fenvabex.sdk.promo.LBPromo;
import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.DeviceUtils;
import com.fenvabex.utils.LBChannel;
import com.fenvabex.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wj.utils.java.huawei.R;
import wj.utils.listener.ILoginCallback;
import wj.utils.listener.IPayCallBack;
import wj.utils.support.HmsIAP;
import wj.utils.support.HmsID;

public class WJUtilsHW extends WJUtils implements AdJNIListener, IPayCallBack, ILoginCallback {
    private static final String GOOGLE_PLAY_URL = "https://play.google.com/";
    private static final String HUAWEI_STORE_URL = "http://app.hicloud.com/";
    /**
     * Created in registerIap and released in unRegisterIap, so requestIap and action 137 depend on
     * registerIap having run first.
     */
    private HmsIAP hmsIap;
    private String huaweiAppId;
    /**
     * Stays null when ads are blocked by the stored preference in start, so every use below checks
     * for null.
     */
    private BnAdDispatch mBnAd;
    private InterAdDispatch mInterAd;

    private RelativeLayout huaweiSignInButtonContainer = null;
    private ImageButton huaweiSignInButton = null;
    /**
     * Holds the last login result even before the button exists, so the right icon can be applied
     * when the button is built.
     */
    private boolean huaweiSignInStatus = false;

    @Override
    public void start(WJUtilsInterface activity) {
        super.start(activity);
        AdUtils.addAdJniListener(this);
        // A stored value of "ad_is_shield" skips creating any ad objects, which leaves both
        // dispatchers null for the whole session.
        String flag = SPUtils.getInstance().getString("hauwei_ad_states");
        boolean isShow = true;
        if ("ad_is_shield".equals(flag)) {
            isShow = false;
        }
        if (isShow) {
            APIBanner bnAd = new APIBanner(getActivity());
            bnAd.setRootView(getAbsLayout()).create();

            GDTBannerAd gdtBnAd = new GDTBannerAd(getActivity());
            gdtBnAd.setRootView(getAbsLayout()).create();

            APIInterstitial interAd = new APIInterstitial(getActivity());
            interAd.create();

            GDTNativeInterAd gdtNativeInterAd = new GDTNativeInterAd(getActivity());
            gdtNativeInterAd.create();

            mBnAd = new BnAdDispatch();
            mBnAd.addAds(bnAd);
            mBnAd.addAds(gdtBnAd);
            // Each dispatcher gets two ad sources and is sorted before use, so show calls pick
            // from an ordered list.
            mBnAd.sort();

            mInterAd = new InterAdDispatch();
            mInterAd.addAds(interAd);
            mInterAd.addAds(gdtNativeInterAd);
            mInterAd.sort();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The update check runs only after the connect callback fires, because hmsCheckUpdate is
        // chained inside hmsConnect.
        hmsConnect(getActivity());

        registerIDService();

        // The same sync also runs in onResume, so product info is refreshed each time the activity
        // returns to the foreground.
        syncIapInfoFormServer("http://iap.fenvabex.cn/huawei");

        startLBPromotion();
    }

    @Override
    public void onResume() {
        super.onResume();
        syncIapInfoFormServer("http://iap.fenvabex.cn/huawei");
    }

    private void getHWAppId() {
        WJLog.LOGD("get HW AppId");
        huaweiAppId = getMetaData("com.huawei.hms.client.appid");
        // A missing meta-data entry only shows an error dialog; registerIap still goes on to build
        // HmsIAP with the empty id.
        if ("".equals(huaweiAppId)) {
            showMsgDialog("错误|请在AndroidManifest.xml中配置华为应用ID.");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LBPromo.getInstance().onPause();
    }

    @Override
    public void registerIap() {
        getHWAppId();
        hmsIap = new HmsIAP(getActivity().getApplicationContext());
        hmsIap.setPayCallBack(this);
    }

    @Override
    public void unRegisterIap() {
        hmsIap.release();
    }

    public void hmsConnect(final Activity activity){
        HMSAgent.connect(activity, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                // The update check starts whatever result code rst carries, and its own result is
                // ignored.
                hmsCheckUpdate(activity);
            }
        });
    }
    public void hmsCheckUpdate(Activity activity){
        HMSAgent.checkUpdate(activity, new CheckUpdateHandler() {
            @Override
            public void onResult(int result) {

            }
        });
    }

    @Override
    protected void requestIap(String callback) {
        // Checks run in order: network first, then a null callback, then the product lookup; each
        // failure returns before any payment request is built.
        if (!WJUtils.isInternetConnected()) {
            Toast.makeText(getActivity().getApplicationContext(),
                    "支付失败，网络连接错误！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (null == callback) {
            WJLog.LOGE("Error: Iap Call back value is null.");
            return;
        }
        // Only the text before the first comma is the product id, so "pid,extra" becomes "pid".
        if (callback.contains(",")) {
            callback = callback.split(",")[0];
        }
        XmlUtils.IapInfo iapInfo = XmlUtils.getInstance(getActivity()).getIapInfoByPID(callback);
        if (null == iapInfo) {
            WJLog.LOGE("Error: get IAP info failed." + callback);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        //商品描述
        params.put("productDesc", iapInfo.getProductDescription());
        //商品名
        params.put("productName", iapInfo.getProductName());
        //扩展信息
        JSONObject extReserved = new JSONObject();
        // If building the JSON fails, the request goes out without an extReserved entry instead of
        // being dropped.
        try {
            extReserved.put("productId", iapInfo.getProductID());
            params.put("extReserved", extReserved.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //商品价格
        params.put("amount", iapInfo.getProductPrice());
        //华为应用ID
        params.put("applicationID", huaweiAppId);

        // The outcome arrives later through the IPayCallBack methods below, since this object was
        // registered as the pay callback.
        hmsIap.pay(hmsIap.createPayReq(params));
    }


    public void registerIDService(){
        //设置注册登录回调
        HmsID.HMSID.setLoginCallback(this);
    }

    private void logIn() {
        HmsID.HMSID.signIn(true);
    }
    private void logOut() {
        HmsID.HMSID.signOut();
    }

    @Override
    protected String getPlatformMoreGameUrl() {
        return "";
    }

    @Override
    public void extractObbFile() {}

    @Override
    public void registerNotification() {}

    @Override
    public String getStoreName() {
        return null;
    }

    @Override
    public String getPlatformName() {
        return null;
    }

    @Override
    protected void onActivityCreate() {

    }

    @Override
    protected void onActivityStart() {

    }

    @Override
    protected void onActivityStop() {

    }

    @Override
    protected void onActivityPause() {

    }

    @Override
    protected void onActivityResume() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBnAd != null)
            mBnAd.destroy();
        if (mInterAd != null)
            mInterAd.destroy();
        AdUtils.destroy();
    }

    //======华为代码======
    @Override
    protected String onHandleRetStringMessage(int actiontype, String data) {
        String value = null;
        // Any case that leaves value null falls through to the base class handler, for example 36
        // or 57 when mBnAd was never created.
        switch (actiontype) {
            case 36:
            case 57:// banner 是否已显示
                // After a purchase the banner always reports "N", whether or not a dispatcher
                // exists.
                if (adAlreadyShield()) {
                    return "N";
                }
                if (mBnAd != null) {
                    if (mBnAd.adIsShow()) {
                        value = "Y";
                    } else {
                        value = "N";
                    }
                }
                break;
            case 52:// 是否可以显示广告
                if (adAlreadyShield()) {
                    return "0";
                }
                if (WJUtils.isInternetConnected()) {
                    value = "1";
                } else {
                    value = "0";
                }
                break;
            case 102:// 广告显示的宽高
                if (adAlreadyShield()) {
                    // The size is reported as zero after a purchase; otherwise it comes from the
                    // banner dispatcher's own string.
                    return "{0,0}";
                }
                if (mBnAd != null) {
                    value = mBnAd.getAdWH();
                }
                break;
            case 105:
                value = DeviceUtils.getDeviceIdV2();
                break;
            default:
                break;
        }
        if (value != null) {
            return value;
        }
        return super.onHandleRetStringMessage(actiontype, data);
    }

    private boolean adAlreadyShield() {
        // Becomes true through IAPState.iapSuccess, which only paySuccess calls here;
        // checkPaySuccess does not set it.
        return IAPState.isIapSuccess();
    }

    @Override
    protected boolean onHandleMessage(Message msg) {
        int action = msg.what;
        String msgValue = msg.getData().getString("param");
        // Returning true marks the action as consumed; cases that break instead, such as 137,
        // return false.
        switch (action) {
            case 2:// 上传日志
                sendMail(msgValue);
                return true;
            case 12:// 显示 banner
                if (adAlreadyShield()) {
                    return true;
                }
                if (mBnAd != null) {
                    mBnAd.show(msgValue);
                }
                return true;
            case 13:// 隐藏 banner
                if (adAlreadyShield()) {
                    return true;
                }
                if (mBnAd != null) {
                    mBnAd.close();
                }
                return true;
            case 31:// 插屏
                if (adAlreadyShield()) {
                    return true;
                }
                showInterstitial();
                return true;
            // Unlike the other ad actions, removal does not check adAlreadyShield, so it works
            // both before and after a purchase.
            case 35:// 移除广告
                WJLog.LOGD("remove ads ");
                if (mBnAd != null) {
                    mBnAd.destroy();
                }
                return true;
            case 51:// 视频
                if (adAlreadyShield()) {
                    return true;
                }
                showVideo();
                return true;
            case 115:
                showSignInButton();
                return true;
            case 116:
                hideSignInButton();
                return true;
            case 137:
                // Re-checks payments through HmsIAP only when registerIap has already created it.
                if (hmsIap != null) {
                    hmsIap.checkPayByOnCreat();
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void showVideo() {
        // With a V2 native layer this only logs; otherwise a video request is served as an
        // interstitial.
        if (nativeIsV2()) {
            WJLog.LOGD("native version is v2");
        } else {
            showInterstitial();
        }
    }

    @Override
    public void showChartboost(ChartboostLevel chartboostLevel) {
        if (adAlreadyShield()) {
            return;
        }
        if (chartboostLevel == null) {
            return;
        }
        switch (chartboostLevel) {
            case LEVEL_CLICK_PLAY_BUTTON:
                // On the first open, the play button shows no ad; later opens show an
                // interstitial.
                if (isFirstOpen()) {
                    WJLog.LOGD("is first open.");
                } else {
                    WJLog.LOGD("is not first open.");
                    showInterstitial();
                }
                break;
            case LEVEL_RESUME:
                // Shows an ad only after a long enough pause: paused at 1000 and resumed at 95000
                // gives 94000, which is over 90000, so it shows.
                if (onResumeTime - onPausedTime > 90000) {
                    showInterstitial();
                }
                break;
            case LEVEL_PICTURE:
            case LEVEL_LOADING_IN_GAME:
            case LEVEL_LOADING_OUT_GAME:
                showInterstitial();
                break;
            default:
                break;
        }
    }

    private void showInterstitial() {
        if (mInterAd != null) {
            // The promo SDK gets the first chance; the dispatcher shows an ad only when the promo
            // is limited or declines, and a promo that shows is recorded as a success instead.
            if (mInterAd.promoIsLimited() || !LBPromo.getInstance().showInterstitial()) {
                mInterAd.show(null);
            } else {
                mInterAd.promoShowSuccess();
            }
        }
    }

    @Override
    protected boolean canExitGame() {
        return true;
    }

    public static void sendMail(String msgValue) {
        // Splits on literal pipes into address, title, body and attachment, so "x|T|B" yields
        // address x, title T, body B and no attachment; an empty first field means no recipient.
        String targets[] = msgValue.split("\\|");
        String emailAddress = null;
        if (!"".equals(targets[0])) {
            emailAddress = targets[0];
        }
        String emailTitle = null;
        if (targets.length >= 2) {
            emailTitle = targets[1];
        }
        String emailAbstract = null;
        if (targets.length >= 3) {
            emailAbstract = targets[2];
        }
        String attachPath = null;
        if (targets.length >= 4) {
            attachPath = targets[3];
        }
        String fenvabexAppChannel = getAppFenvabexChannel();
        // 华为渠道把 Google Play 链接换成华为应用市场链接
        if ("HUAWEI_GAME".equals(fenvabexAppChannel) && null != emailAbstract
                && emailAbstract.contains(GOOGLE_PLAY_URL)) {
            // Everything from the start of the store link to the end of the body is dropped and
            // replaced by the Huawei store path built from the app id meta-data.
            emailAbstract = emailAbstract.substring(0,
                    emailAbstract.indexOf(GOOGLE_PLAY_URL));
            emailAbstract = emailAbstract + HUAWEI_STORE_URL + "app/C"
                    + AppInfoUtils.getMetaDataString("com.huawei.hms.client.appid");
        }
        // A null address sends the list argument as null rather than a one-element array.
        if (emailAddress == null) {
            sendMail(null, emailTitle, emailAbstract, attachPath);
        } else {
            sendMail(new String[]{emailAddress}, emailTitle, emailAbstract, attachPath);
        }
    }

    //***** HMS ******
    private void showSignInButton() {
        WJLog.LOGD("Show Huawei Sign In Button.");
        // The container and button are built once; later calls only make the existing container
        // visible again.
        if (huaweiSignInButtonContainer == null) {
            huaweiSignInButtonContainer = new RelativeLayout(getActivity());

            // The button is a 40 dp square and the container sits 7 dp from the top and one side
            // edge, both converted by dip2px.
            int buttonWidth = WJUtils.dip2px(getActivity().getApplicationContext(), 40);
            int margin = WJUtils.dip2px(getActivity().getApplicationContext(), 7);
            RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if(showButtonLeft()){
                containerParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                containerParam.setMargins(margin, margin, 0, 0);
            }else{
                containerParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                containerParam.setMargins(0, margin, margin, 0);
            }
            containerParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            getAbsLayout().addView(huaweiSignInButtonContainer, containerParam);

            huaweiSignInButton = new ImageButton(getActivity());
            huaweiSignInButton.setBackgroundColor(Color.TRANSPARENT);
            huaweiSignInButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            huaweiSignInButton.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(buttonWidth, buttonWidth);
            huaweiSignInButton.setLayoutParams(buttonParam);

            // Applies any login state recorded before the button existed, so the first icon
            // matches the current status.
            setHuaweiSignInStatus(huaweiSignInStatus);

            huaweiSignInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding only makes the container invisible, so this check keeps a hidden
                    // button from toggling sign-in.
                    if(huaweiSignInButtonContainer.getVisibility()!= View.INVISIBLE){
                        // The stored status decides the action: signed in means a click signs out,
                        // otherwise it starts sign-in.
                        if (huaweiSignInStatus) {
                            logOut();
                        } else {
                            logIn();
                        }
                    }
                }
            });

            huaweiSignInButtonContainer.addView(huaweiSignInButton);

        } else {
            huaweiSignInButtonContainer.setVisibility(View.VISIBLE);
        }
    }

    private boolean showButtonLeft(){
        // Apps whose package name contains "pethospital" get the button in the top-left corner;
        // all others get it top-right.
        return getPackageName().contains("pethospital");
    }

    private void hideSignInButton() {
        WJLog.LOGD("Hide Huawei Sign In Button.");
        if (huaweiSignInButtonContainer != null) {
            huaweiSignInButtonContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void setHuaweiSignInStatus(boolean status) {
        huaweiSignInStatus = status;
        // 按钮尚未创建时只记录状态，创建时再应用
        if (huaweiSignInButton == null) {
            return;
        }
        // Posting to the button's queue defers the icon change to the UI thread, and the inner
        // null check runs again when the task executes.
        huaweiSignInButton.post(new Runnable() {
            @Override
            public void run() {
                if (huaweiSignInButton != null) {
                    huaweiSignInButton.setImageResource(huaweiSignInStatus ?
                            R.drawable.logout : R.drawable.login);
                }
            }
        });
    }

    private void startLBPromotion() {
        // The package name serves as the promo app id, paired with the channel from LBChannel.
        String appID = activityObj.getApplicationContext().getPackageName();
        String appChannel = LBChannel.getAppChannel();
        LBPromo.getInstance().initSDK(getActivity(), getAbsLayout(), appID, appChannel);
        LBPromo.getInstance().startInterstitial();
    }

    @Override
    public void paySuccess(String productID) {
        WJUtils.alert("购买成功", "您已经成功购买此产品");
        // Reports the product to the shared layer, then sets the IAPState flag that blocks ads
        // from here on.
        WJUtils.iapSuccess(productID);
        IAPState.iapSuccess();
    }

    @Override
    public void payFailed(int data) {
        WJUtils.alert("购买失败", "请稍后重试");
        WJLog.LOGE("pay failed. " + data);
    }

    @Override
    public void checkPaySuccess(String productID) {
        // A purchase found by a later check is reported to the shared layer, but unlike paySuccess
        // it shows no alert and does not set IAPState.
        WJUtils.iapSuccess(productID);
    }

    @Override
    public void checkPayFailed(int data) {
        WJLog.LOGE("check pay failed. " + data);
    }

    @Override
    public void onLoginSuccess() {
        setHuaweiSignInStatus(true);
    }

    @Override
    public void onLoginFailed(int retCode) {
        // Resets the stored status so the button shows the sign-in icon again.
        setHuaweiSignInStatus(false);
        WJLog.LOGE("login in failed. " + retCode);
    }

    @Override
    public void onLogOutFailed(int rtnCode) {
        WJLog.LOGE("login out failed. " + rtnCode);
    }

    @Override
    public void onLogOutSuccess() {
        WJUtils.alert("","华为账号退出登录成功");
        // After sign-out the button returns to the sign-in icon, so the next click calls logIn.
        setHuaweiSignInStatus(false);
    }
}
