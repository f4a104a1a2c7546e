/*
 * Wraps HMS payment around a single locally stored pending order. pay stores the request ID and
 * extReserved before calling HMS and clears them on a successful result. checkPayByOnCreat looks
 * the stored ID up with HMS and clears the record whatever the answer. Results go to the
 * IPayCallBack set by setPayCallBack, and release drops it so that later results are ignored.
 */
package wj.utils.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

import wj.utils.WJLog;
import wj.utils.listener.IPayCallBack;

/**
 * 华为支付。未确认支付成功的订单（没有收到结果或支付失败）记在本地，游戏启动后用 checkPayByOnCreat
 * 向 HMS 查询；没有记录的订单时不查询，也就不会找到之前的购买。
 */
public class HmsIAP {
    private static final String SP_NAME = "hms_iap";
    private static final String SP_KEY_REQUEST_ID = "pending_request_id";
    private static final String SP_KEY_EXT_RESERVED = "pending_ext_reserved";

    /**
     * Holds at most one order; each pay overwrites the previous record.
     */
    private final SharedPreferences mPending;
    private IPayCallBack mPayCallBack;

    public HmsIAP(Context context) {
        mPending = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void setPayCallBack(IPayCallBack payCallBack) {
        mPayCallBack = payCallBack;
    }

    public PayReq createPayReq(Map<String, Object> params) {
        PayReq request = new PayReq();
        request.productName = (String) params.get("productName");
        request.productDesc = (String) params.get("productDesc");
        request.extReserved = (String) params.get("extReserved");
        // String.valueOf accepts any value type: a Double 6.0 becomes "6.0", and a missing amount
        // becomes "null".
        request.amount = String.valueOf(params.get("amount"));
        request.applicationID = (String) params.get("applicationID");
        // A random UUID with its dashes removed, 32 hex characters, identifies this order for the
        // later query.
        request.requestId = UUID.randomUUID().toString().replace("-", "");
        return request;
    }

    public void pay(PayReq request) {
        // Written before the HMS call, so the order can still be queried if no result ever
        // arrives.
        mPending.edit().putString(SP_KEY_REQUEST_ID, request.requestId)
                .putString(SP_KEY_EXT_RESERVED, request.extReserved).apply();
        final String extReserved = request.extReserved;
        HMSAgent.Pay.pay(request, new PayHandler() {
            @Override
            public void onResult(int retCode, PayResultInfo payInfo) {
                // Without a callback the result is ignored and the record stays.
                if (mPayCallBack == null) {
                    return;
                }
                if (retCode == HMSAgent.SUCCESS && payInfo != null) {
                    mPending.edit().clear().apply();
                    mPayCallBack.paySuccess(getProductId(extReserved));
                } else {
                    // The record is kept on failure, so the next launch queries the order.
                    mPayCallBack.payFailed(retCode);
                }
            }
        });
    }

    /**
     * 查询上次未收到结果的订单。
     */
    public void checkPayByOnCreat() {
        String requestId = mPending.getString(SP_KEY_REQUEST_ID, null);
        final String extReserved = mPending.getString(SP_KEY_EXT_RESERVED, null);
        // With no record, nothing is asked of HMS and the callback gets checkPayFailed with
        // FAILED.
        if (requestId == null) {
            if (mPayCallBack != null) {
                mPayCallBack.checkPayFailed(HMSAgent.FAILED);
            }
            return;
        }
        HMSAgent.Pay.getOrderDetail(requestId, new PayHandler() {
            @Override
            public void onResult(int retCode, PayResultInfo payInfo) {
                // 查到已支付，或确定没有支付，都不再需要记录
                mPending.edit().clear().apply();
                if (mPayCallBack == null) {
                    return;
                }
                if (retCode == HMSAgent.SUCCESS && payInfo != null) {
                    mPayCallBack.checkPaySuccess(getProductId(extReserved));
                } else {
                    mPayCallBack.checkPayFailed(retCode);
                }
            }
        });
    }

    public void release() {
        mPayCallBack = null;
    }

    /**
     * extReserved must be a JSON object with a string productId; anything else, including null, is
     * logged and gives null.
     */
    private static String getProductId(String extReserved) {
        try {
            return new JSONObject(extReserved).getString("productId");
        } catch (Exception e) {
            WJLog.LOGE("read product id failed. " + extReserved);
            return null;
        }
    }
}
