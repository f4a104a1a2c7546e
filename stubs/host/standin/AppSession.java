// Part of the start (see Start): one Robolectric session that launches the app as a phone would and
// then plays the C++ game's part, one command a line from standard input:
//   void A P       WJUtils.android_call_action_void(A, P)
//   string A P     WJUtils.android_call_action_return_string(A, P), prints the answer
//   ad A P         AdUtils.android_call_action_void(A, P)
//   channel A P    ChannelUtils.android_call_action_return_string(A, P), prints the answer
//   back           the back key
//   tap X Y        a tap at pixel X,Y on the topmost window there (ad windows included)
//   wait N         N seconds pass on the main looper's clock
//   shot FILE      a PNG screenshot of all windows
// It prints each answer, what reaches the game, each request the stand-in server saw, each activity
// or intent started, and each dialog and toast shown. Lines starting with # are skipped.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.Toast;

import com.fenvabex.AppActivity;
import com.fenvabex.jni.AdUtils;
import com.fenvabex.jni.ChannelUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import wj.utils.SplashActivity;
import wj.utils.WJUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {
    static final String DATA_PROPERTY = "standin.data";

    private static StandInServer sServer;
    private Activity mActivity;
    private AlertDialog mLastDialog;
    private Toast mLastToast;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = StandInServer.start();
        sServer.setData(sServer.readData(new File(System.getProperty(DATA_PROPERTY))));
    }

    @Test
    public void run() throws Exception {
        ShadowWJUtils.setEcho(true);
        // the device's media engine: every sound plays for 300 ms
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        System.out.println("launch SplashActivity");
        mActivity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.split("\\s+", 3);
            String param = words.length > 2 ? words[2] : null;
            switch (words[0]) {
                case "void":
                    WJUtils.android_call_action_void(Integer.parseInt(words[1]), param);
                    break;
                case "string":
                    System.out.println("answer: " + WJUtils.android_call_action_return_string(Integer.parseInt(words[1]), param));
                    break;
                case "ad":
                    AdUtils.android_call_action_void(Integer.parseInt(words[1]), param);
                    break;
                case "channel":
                    System.out.println("answer: " + ChannelUtils.android_call_action_return_string(Integer.parseInt(words[1]), param));
                    break;
                case "back":
                    mActivity.onBackPressed();
                    System.out.println(mActivity.isFinishing() ? "the game closes" : "the game stays");
                    break;
                case "tap":
                    tap(Float.parseFloat(words[1]), Float.parseFloat(param));
                    break;
                case "wait":
                    for (int i = 0; i < Integer.parseInt(words[1]) * 10; i++) {
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                        Thread.sleep(10);
                    }
                    break;
                case "shot":
                    shot(words[1]);
                    break;
                default:
                    System.out.println("unknown command");
                    break;
            }
            settle();
        }
    }

    /**
     * Lets the main looper and the network run until both are quiet, then prints what happened.
     */
    private void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + intent);
            if (intent.getComponent() != null && AppActivity.class.getName().equals(intent.getComponent().getClassName())) {
                mActivity = Robolectric.buildActivity(AppActivity.class, intent).setup().get();
                settle();
            }
        }
        for (String hit : sServer.takeHits()) {
            System.out.println("server <- " + hit);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != mLastDialog && dialog.isShowing()) {
            mLastDialog = dialog;
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + " | " + shadowOf(dialog).getMessage());
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != mLastToast) {
            mLastToast = toast;
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void tap(float x, float y) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View root = windows.get(i);
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            if (root.isShown() && x >= at[0] && y >= at[1] && x < at[0] + root.getWidth() && y < at[1] + root.getHeight()) {
                long now = SystemClock.uptimeMillis();
                root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - at[0], y - at[1], 0));
                root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x - at[0], y - at[1], 0));
                return;
            }
        }
        System.out.println("nothing at " + x + "," + y);
    }

    private void shot(String file) throws Exception {
        View decor = mActivity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown()) {
                int[] at = new int[2];
                root.getLocationOnScreen(at);
                canvas.save();
                canvas.translate(at[0], at[1]);
                root.draw(canvas);
                canvas.restore();
            }
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
