package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fenvabex.AppActivity;
import com.fenvabex.ads.mg.AdManagement;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.StandInServer;
import wj.utils.WJUtils;

/**
 * The app under Robolectric with the stand-in server. The application (and so its first requests)
 * starts before each test, after @BeforeClass: a test class sets the server's data there.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * One server for each test class. Data a class changes stays changed for its later tests
     * unless they put it back.
     */
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        server.setData(server.readData(new File("stubs/data/example.json")));
    }

    protected static ObjectNode data(String key) {
        return (ObjectNode) server.data().get(key);
    }

    /**
     * Runs the main looper while the network answers, until the condition holds.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // 500 rounds of at least 50 ms each give at least 25 s of real time before the time-out.
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            idle(50);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Lets queued work and answers that are already on their way arrive.
     */
    protected static void settle() {
        // About 0.3 s of real time. The looper's clock does not move.
        for (int i = 0; i < 10; i++) {
            idle(30);
        }
    }

    private static void idle(long sleepMillis) {
        // The looper runs both before and after the sleep, so answers posted during the sleep are
        // handled before the condition is checked again.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(sleepMillis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the main looper's clock on in steps, so that what each step posts runs in time too.
     */
    protected static void advance(long millis) {
        // In steps of 100 ms; for example, advance(250) idles for 100, 100 and then 50. Each step
        // also runs what the earlier steps posted, once its time is due.
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - done)));
        }
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static int windows() {
        return WindowManagerGlobal.getInstance().getWindowViews().size();
    }

    /**
     * The game's void call, then what it sets off.
     */
    protected static void call(int action, String param) {
        WJUtils.android_call_action_void(action, param);
        settle();
    }

    protected static String ask(int action) {
        return WJUtils.android_call_action_return_string(action, null);
    }

    /**
     * The first view under root, in drawing order, that is a T and passes the test.
     */
    protected static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
        // Depth-first, root before its children. This gives null when no view matches.
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The shown text view under root whose text contains part.
     */
    protected static TextView text(View root, String part) {
        // isShown is false for a view whose parent is hidden, so hidden text counts as absent.
        return find(root, TextView.class, view -> view.isShown() && view.getText().toString().contains(part));
    }

    /**
     * The game activity as the splash starts it, once the app start has stored the control data.
     */
    protected static ActivityController<AppActivity> startGame() {
        // This times out when the server never gives control data.
        waitFor(() -> AdManagement.getInstance().getAdCDParam() != null && AdManagement.getInstance().getAdUnitIdsBean() != null);
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        settle();
        return game;
    }
}
