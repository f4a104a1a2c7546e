// Part of the start (see Start): one Robolectric session that launches the app as a phone would and
// then plays the C++ game's part, one command a line from standard input:
//   void A P       WJUtils.android_call_action_void(A, P)
//   string A P     WJUtils.android_call_action_return_string(A, P), prints the answer
//   ad A P         AdUtils.android_call_action_void(A, P)
//   channel A P    ChannelUtils.android_call_action_return_string(A, P), prints the answer
//   back           the back key; when the game closes, it is paused, stopped and destroyed
//   launch         the app opened again from its icon: the launcher SplashActivity starts again
//   leave N        the app goes to the background, N seconds pass, and it comes back
//   mic FILE       from now on the microphone hears this WAV file (16-bit PCM, mono), then silence
//   tap X Y        a tap at pixel X,Y on the topmost window there (ad windows included)
//   wait N         N seconds pass on the main looper's clock and in real time
//   shot FILE      a PNG screenshot of all windows
// It prints each answer, what reaches the game, each request the stand-in server saw, each activity
// or intent started with its data and extras, each dialog and toast shown, and how much sound the
// app played. Lines starting with # are skipped.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import wj.utils.SplashActivity;
import wj.utils.WJUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {
    static final String DATA_PROPERTY = "standin.data";

    private static StandInServer sServer;
    private ActivityController<? extends Activity> mController;
    private AlertDialog mLastDialog;
    private Toast mLastToast;
    private double mSoundMillis;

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
        // the device's speaker: takes the sound in real time and counts how much was played
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            double millis = data.length * 1000.0 / (format.getSampleRate() * format.getFrameSizeInBytes());
            synchronized (this) {
                mSoundMillis += millis;
            }
            sleep((long) millis);
        });
        launch();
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
                    mController.get().onBackPressed();
                    System.out.println(mController.get().isFinishing() ? "the game closes" : "the game stays");
                    close();
                    break;
                case "launch":
                    launch();
                    break;
                case "leave":
                    mController.pause().stop();
                    System.out.println("in the background");
                    pass(Integer.parseInt(words[1]));
                    mController.restart().resume();
                    System.out.println("back in the app");
                    break;
                case "mic":
                    mic(words[1]);
                    break;
                case "tap":
                    tap(Float.parseFloat(words[1]), Float.parseFloat(param));
                    break;
                case "wait":
                    pass(Integer.parseInt(words[1]));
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
     * Lets N seconds pass on the main looper's clock and in real time, in steps of 100 ms.
     */
    private static void pass(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(100);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Opens the app from its icon: the launcher SplashActivity, in place of a closed one.
     */
    private void launch() throws Exception {
        System.out.println("launch SplashActivity");
        mController = Robolectric.buildActivity(SplashActivity.class).setup();
        settle();
    }

    /**
     * A finishing activity is paused, stopped and destroyed, as Android does.
     */
    private void close() {
        if (mController.get().isFinishing() && !mController.get().isDestroyed()) {
            mController.pause().stop().destroy();
        }
    }

    /**
     * From now on the microphone hears the sound of the WAV file, then silence, in real time.
     */
    private void mic(String file) throws Exception {
        try (AudioInputStream in = AudioSystem.getAudioInputStream(new File(file))) {
            javax.sound.sampled.AudioFormat format = in.getFormat();
            if (format.getChannels() != 1 || format.getSampleSizeInBits() != 16
                    || format.getEncoding() != javax.sound.sampled.AudioFormat.Encoding.PCM_SIGNED) {
                System.out.println("mic: " + file + " is not 16-bit PCM mono");
                return;
            }
            byte[] bytes = in.readAllBytes();
            short[] sound = new short[bytes.length / 2];
            for (int i = 0; i < sound.length; i++) {
                sound[i] = (short) ((bytes[2 * i + 1] << 8) | (bytes[2 * i] & 0xff)); // WAV is little-endian
            }
            float fileRate = format.getSampleRate();
            double[] heard = new double[1]; // seconds of the file heard so far, by any recording
            ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                    synchronized (heard) {
                        for (int i = 0; i < size; i++) {
                            int at = (int) ((heard[0] + (double) i / record.getSampleRate()) * fileRate);
                            buffer[offset + i] = at < sound.length ? sound[at] : 0;
                        }
                        heard[0] += (double) size / record.getSampleRate();
                    }
                    sleep(size * 1000L / record.getSampleRate());
                    return size;
                }
            });
            System.out.println("mic: " + file + ", " + sound.length * 1000 / (int) fileRate + " ms");
        }
    }

    /**
     * What a started intent carries: action, data, type, component, package and extras (an inner
     * intent, as a chooser's, in brackets).
     */
    private static String describe(Intent intent) {
        StringBuilder out = new StringBuilder(intent.getAction() == null ? "" : intent.getAction());
        if (intent.getDataString() != null) {
            out.append(" data=").append(intent.getDataString());
        }
        if (intent.getType() != null) {
            out.append(" type=").append(intent.getType());
        }
        if (intent.getComponent() != null) {
            out.append(out.length() == 0 ? "" : " ").append(intent.getComponent().getClassName());
        }
        if (intent.getPackage() != null) {
            out.append(" package=").append(intent.getPackage());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : new TreeSet<>(extras.keySet())) {
                Object value = extras.get(key);
                out.append(" ").append(key).append("=").append(value instanceof Intent ? "[" + describe((Intent) value) + "]"
                        : value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
            }
        }
        return out.toString();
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
            System.out.println("started: " + describe(intent));
            if (intent.getComponent() != null && AppActivity.class.getName().equals(intent.getComponent().getClassName())) {
                close();
                mController = Robolectric.buildActivity(AppActivity.class, intent).setup();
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
        synchronized (this) {
            if (mSoundMillis > 0) {
                System.out.println("sound: " + Math.round(mSoundMillis) + " ms played");
                mSoundMillis = 0;
            }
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
        View decor = mController.get().getWindow().getDecorView();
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
