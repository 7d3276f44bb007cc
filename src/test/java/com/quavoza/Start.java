package com.quavoza;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

/**
 * The start: does the Unity game's part. Launches the app under Robolectric, then reads calls from the file
 * named on the command line, one JSON array a line (method name, then its arguments), invokes the activity's
 * public method of that name and argument count, and prints each returned value and each message the app
 * sends to the game (with MSDK's log lines).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private int printed;

    public static void main(String[] args) {
        System.setProperty("calls", args[0]); // the test below runs in Robolectric's class loader
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        SXDMainActivity activity = Robolectric.buildActivity(SXDMainActivity.class).setup().get();
        printMessages();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), UTF_8)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            JSONArray call = new JSONArray(line);
            System.out.println("> " + line);
            Object returned = invoke(activity, call);
            if (returned != null) {
                System.out.println(call.getString(0) + " returned " + returned);
            }
            printMessages();
        }
    }

    private static Object invoke(SXDMainActivity activity, JSONArray call) throws Exception {
        for (Method method : SXDMainActivity.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(call.getString(0)) && types.length == call.length() - 1) {
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    args[i] = types[i] == int.class ? call.getInt(i + 1)
                            : types[i] == boolean.class ? call.getBoolean(i + 1) : call.getString(i + 1);
                }
                return method.invoke(activity, args);
            }
        }
        throw new NoSuchMethodException(call.toString());
    }

    private void printMessages() {
        List<LogItem> logs = ShadowLog.getLogs();
        for (LogItem item : logs.subList(printed, logs.size())) {
            if (item.tag.equals("UnityPlayer") || item.tag.equals("MSDK")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
        printed = logs.size();
    }
}
