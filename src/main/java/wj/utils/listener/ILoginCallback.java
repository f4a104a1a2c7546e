/*
 * Callbacks for login and logout results, with failures carrying a return code.
 */
package wj.utils.listener;

public interface ILoginCallback {
    void onLoginSuccess();

    void onLoginFailed(int retCode);

    void onLogOutSuccess();

    void onLogOutFailed(int retCode);
}
