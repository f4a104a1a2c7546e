package wj.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Message;
import android.widget.RelativeLayout;

/**
 * What WJUtils needs of the game activity.
 */
public interface WJUtilsInterface {

    Activity getActivity();

    RelativeLayout getLayout();

    /**
     * WJUtils.iapSuccess calls this before it tells the game.
     */
    void iapSuccess(String product);

    void moregameDialogOpened();

    void moregameAppClicked(String appName);

    boolean onShowARCameraDialog(Uri path, String arPath);

    boolean onBeforeShowARDialogPrompt(String path);

    boolean onARCameraComplete(String target);

    /**
     * @return true 消息已处理，不再交给 WJUtils
     */
    boolean onBeforeHandleMessage(Message msg);

    /**
     * @return 非 null 时作为答复，不再交给 WJUtils
     */
    String onBeforeHandleRetStringMessage(int what, String param);

    boolean isUnity();

    void unityCallback(int key, String s, int i);
}
