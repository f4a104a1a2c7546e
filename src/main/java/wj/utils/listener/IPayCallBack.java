/*
 * Callbacks for payment and pending-order check results, by product ID or code.
 */
package wj.utils.listener;

public interface IPayCallBack {
    void paySuccess(String productID);

    void payFailed(int code);

    void checkPaySuccess(String productID);

    void checkPayFailed(int code);
}
