// Part of the cocos2d-x engine stand-in (the C++ game is not here): answers WJUtils's native methods
// under Robolectric, recording what reaches the game and printing it when a run asks.
package standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import wj.utils.WJUtils;

@Implements(value = WJUtils.class, isInAndroidSdk = false)
public class ShadowWJUtils {
    private static final List<String> GAME_CALLS = new ArrayList<>();
    private static boolean sEcho;

    public static void setEcho(boolean echo) {
        sEcho = echo;
    }

    /**
     * What reached the game since the last call, e.g. "call_cpp_back started".
     */
    public static synchronized List<String> takeGameCalls() {
        List<String> calls = new ArrayList<>(GAME_CALLS);
        GAME_CALLS.clear();
        return calls;
    }

    private static synchronized void reachGame(String call) {
        GAME_CALLS.add(call);
        if (sEcho) {
            System.out.println("game <- " + call);
        }
    }

    @Implementation
    protected static void call_cpp_back(String value) {
        reachGame("call_cpp_back " + value);
    }

    @Implementation
    protected static void nativeIapSuccess(String product) {
        reachGame("iapSuccess " + product);
    }

    @Implementation
    protected static boolean nativeIsV2() {
        return false;
    }
}
