// Stand-in for Huawei's HMSAgent (HMS services can't be had here): connect and update check
// succeed, sign-in answers with a plain account, payment answers unpaid unless a test sets it paid.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.huawei.hms.support.api.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.util.ArrayList;
import java.util.List;

public final class HMSAgent {
    public static final int SUCCESS = 0;
    public static final int FAILED = -1;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Always true, and the Application is ignored, whereas the real agent's init sets up its link
     * to HMS for that application.
     */
    public static boolean init(Application app) {
        return true;
    }

    public static void destroy() {
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                handler.onConnect(SUCCESS);
            }
        });
    }

    public static void checkUpdate(Activity activity, final CheckUpdateHandler handler) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                handler.onResult(SUCCESS);
            }
        });
    }

    public static final class Hwid {
        public static void signIn(boolean forceLogin, final SignInHandler handler) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(SUCCESS, new SignInHuaweiId());
                }
            });
        }

        public static void signOut(final SignOutHandler handler) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(SUCCESS, new SignOutResult());
                }
            });
        }
    }

    public static final class Pay {
        private static final List<PayReq> REQUESTS = new ArrayList<>();
        private static boolean sPaid;

        /**
         * Only a test calls this; otherwise every payment is unpaid.
         */
        public static void setPaidForTest(boolean paid) {
            sPaid = paid;
        }

        /**
         * The pay requests received since the last call, for a test to read.
         */
        public static synchronized List<PayReq> takeRequestsForTest() {
            List<PayReq> requests = new ArrayList<>(REQUESTS);
            REQUESTS.clear();
            return requests;
        }

        public static void pay(final PayReq request, final PayHandler handler) {
            synchronized (Pay.class) {
                REQUESTS.add(request);
            }
            answer(handler);
        }

        /**
         * The requestId is ignored: the answer is whatever setPaidForTest last set, whereas the
         * real call asks HMS about that order.
         */
        public static void getOrderDetail(String requestId, PayHandler handler) {
            answer(handler);
        }

        private static void answer(final PayHandler handler) {
            final boolean paid = sPaid;
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    if (paid) {
                        handler.onResult(SUCCESS, new PayResultInfo());
                    } else {
                        handler.onResult(FAILED, null);
                    }
                }
            });
        }
    }
}
