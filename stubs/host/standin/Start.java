// The start: runs the app under Robolectric (the host here, in place of a device) with the stand-in
// server, and plays the C++ game's part from commands on standard input (see AppSession).
// Usage: Start <data.json>   (stubs/start builds the class path and runs this)
package standin;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class Start {
    public static void main(String[] args) {
        if (args.length != 1) {
            System.err.println("usage: Start <data.json>  (game commands on standard input)");
            System.exit(2);
        }
        System.setProperty(AppSession.DATA_PROPERTY, args[0]);
        Result result = JUnitCore.runClasses(AppSession.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
