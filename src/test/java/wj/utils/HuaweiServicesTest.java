/*
 * Tests purchases, order checks and the account button through HMSAgent's test hooks. Each
 * purchase becomes a PayReq that takeRequestsForTest hands over and clears. setPaidForTest decides
 * what HMS reports back. ShadowWJUtils.takeGameCalls shows what reached the game. Action 137
 * checks recorded orders, and actions 115 and 116 show and hide the account button. unpaid runs
 * after each test so the paid flag and queued requests do not carry over.
 */
package wj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageButton;

import com.fenvabex.AppActivity;
import com.fenvabex.utils.SPUtils;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.pay.PayReq;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.List;

import standin.ShadowWJUtils;
import testsupport.AppTest;
import wj.utils.java.huawei.R;

public class HuaweiServicesTest extends AppTest {
    private static final String PRODUCT = "com.fenvabex.springouting.unlockall";

    @After
    public void unpaid() {
        HMSAgent.Pay.setPaidForTest(false);
        // Drains leftover requests for the next test.
        HMSAgent.Pay.takeRequestsForTest();
    }

    private static void buy(String product) {
        call(WJUtils.ACTION_VOID_REQUEST_IAP, product);
    }

    private static String alertTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog has shown since the last reset.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getTitle());
    }

    @Test
    public void purchaseRequestReachesHmsPayWithTheProductFromTheIapData() throws Exception {
        startGame();
        // 服务器同步的商品信息优先于 assets/iap_info.xml（两者的描述不同）
        waitFor(() -> !SPUtils.getInstance().getString(XmlUtils.SP_KEY_SYNCED_IAP_INFO).isEmpty());
        // Drained so the next take holds only this purchase's request.
        HMSAgent.Pay.takeRequestsForTest();

        buy(PRODUCT + ",1");

        List<PayReq> requests = HMSAgent.Pay.takeRequestsForTest();
        // Exactly one request per purchase.
        assertEquals(1, requests.size());
        PayReq request = requests.get(0);
        assertEquals("解锁全部", request.productName);
        assertEquals("解锁全部场景和道具", request.productDesc);
        assertEquals("12.00", request.amount);
        assertEquals("100000001", request.applicationID);
        // extReserved is a JSON string that carries the productId.
        assertEquals(PRODUCT, new JSONObject(request.extReserved).getString("productId"));
        assertFalse(request.requestId.isEmpty());

        // 每次购买有自己的请求号
        buy(PRODUCT);
        // Compared with the first purchase's request id.
        assertFalse(request.requestId.equals(HMSAgent.Pay.takeRequestsForTest().get(0).requestId));

        // 商品信息里没有的商品不去支付
        ShadowAlertDialog.reset();
        buy("com.fenvabex.springouting.none");
        // An unknown product makes no pay request and shows no alert.
        assertEquals(Collections.emptyList(), HMSAgent.Pay.takeRequestsForTest());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void paidPurchaseShowsSuccessTellsTheGameAndShieldsTheAds() {
        startGame();
        // Drains game calls made during start-up.
        ShadowWJUtils.takeGameCalls();
        HMSAgent.Pay.setPaidForTest(true);

        buy(PRODUCT);

        assertEquals("购买成功", alertTitle());
        assertEquals(Collections.singletonList("iapSuccess " + PRODUCT), ShadowWJUtils.takeGameCalls());
        // A paid purchase stores the shield value under the key hauwei_ad_states, spelled as it
        // stands.
        assertEquals("ad_is_shield", SPUtils.getInstance().getString("hauwei_ad_states"));
        // Drains hits so the loop below sees only those the ad calls cause.
        server.takeHits();
        int windows = WindowManagerGlobal.getInstance().getWindowViews().size();
        // Actions 12, 31 and 51 must neither reach /api/ad_request nor add a window.
        call(12, "0,0,-1");
        call(31, null);
        call(51, null);
        settle();
        for (String hit : server.takeHits()) {
            assertFalse(hit, hit.contains("/api/ad_request"));
        }
        assertEquals(windows, WindowManagerGlobal.getInstance().getWindowViews().size());
        assertEquals("0", WJUtils.android_call_action_return_string(52, null));
    }

    @Test
    public void checkPayFindsOnlyARecordedOrderThatHmsReportsPaid() {
        startGame();
        ShadowWJUtils.takeGameCalls();
        // 没有记录的订单：即使 HMS 已支付也找不到之前的购买
        HMSAgent.Pay.setPaidForTest(true);
        // With no recorded order, action 137 tells the game nothing even though HMS reports paid.
        call(137, null);
        assertEquals(Collections.emptyList(), ShadowWJUtils.takeGameCalls());

        // 支付失败的订单保留，查询时 HMS 仍答未支付
        HMSAgent.Pay.setPaidForTest(false);
        // The unpaid purchase stays recorded.
        buy(PRODUCT);
        call(137, null);
        assertEquals(Collections.emptyList(), ShadowWJUtils.takeGameCalls());

        // 之后确认已支付的订单：只告诉游戏，不弹成功提示，且只交付一次
        buy(PRODUCT);
        HMSAgent.Pay.setPaidForTest(true);
        ShadowAlertDialog.reset();
        call(137, null);
        assertEquals(Collections.singletonList("iapSuccess " + PRODUCT), ShadowWJUtils.takeGameCalls());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A second check finds nothing, so the order is delivered only once.
        call(137, null);
        assertEquals(Collections.emptyList(), ShadowWJUtils.takeGameCalls());
    }

    @Test
    public void accountButtonSignsInAndOut() {
        AppActivity game = startGame().get();
        call(115, null);
        // The first ImageButton in the game layout is the account button.
        ImageButton button = find(game.getLayout(), ImageButton.class, view -> true);
        View container = (View) button.getParent();
        assertEquals(View.VISIBLE, container.getVisibility());
        // The drawable's resource id tells the signed-out state (login) from the signed-in one
        // (logout).
        assertEquals(R.drawable.login, image(button));

        button.performClick();
        settle();
        assertEquals(R.drawable.logout, image(button));

        ShadowAlertDialog.reset();
        button.performClick();
        settle();
        assertEquals("华为账号退出登录成功", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals(R.drawable.login, image(button));

        call(116, null);
        // Hidden means INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, container.getVisibility());
        // 隐藏时点击不登录
        button.performClick();
        settle();
        assertEquals(R.drawable.login, image(button));
    }

    private static int image(ImageButton button) {
        // Reads the resource id the drawable was created from.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }
}
