// Stand-in for the Flutter engine's Dart side: starts MainActivity under Robolectric (the app's
// Android host) and plays the script named by -Dscript (default stubs/host/sample.txt).
package host;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Window;

import channel.JsonMethodCodec;
import channel.MethodCall;
import channel.MethodCodec;
import channel.StandardMethodCodec;

import cn.suresay.shadowing.MainActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppRun {
    public static final Object PENDING = "pending";
    public static final Object NOT_IMPLEMENTED = "not implemented";

    // The one element holds PENDING until the reply comes, then the result, the error as a
    // RuntimeException ("CODE: MESSAGE") or NOT_IMPLEMENTED.
    public static Object[] call(MainActivity app, MethodCodec codec, String channel, String method, Object args) throws Exception {
        Object[] reply = {PENDING};
        app.messenger.handleMessageFromDart(channel, codec.encodeMethodCall(new MethodCall(method, args)), envelope -> {
            try {
                // A null envelope is stored as the NOT_IMPLEMENTED marker, whereas Flutter's Dart
                // side would make invokeMethod throw MissingPluginException.
                reply[0] = envelope == null ? NOT_IMPLEMENTED : codec.decodeEnvelope(envelope);
            } catch (RuntimeException e) {
                reply[0] = e;
            }
        });
        return reply;
    }

    // JSON objects and arrays as Map and List, for the standard codec.
    private static Object plain(Object json) throws Exception {
        if (json instanceof JSONObject) {
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext();) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(plain(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    private static void printReplies(ArrayList<Object[]> calls, boolean all) {
        for (Iterator<Object[]> it = calls.iterator(); it.hasNext();) {
            Object[] call = it.next();
            Object value = ((Object[]) call[1])[0];
            if (value != PENDING || all) {
                System.out.println(call[0] + " -> " + (value instanceof RuntimeException ? "error " + ((RuntimeException) value).getMessage() : value));
                it.remove();
            }
        }
    }

    @Test
    public void run() throws Exception {
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        ArrayList<Object[]> calls = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script", "stubs/host/sample.txt")))) {
            String[] words = line.trim().split(" +", 4);
            switch (words[0]) {
                case "json":
                case "std": {
                    boolean json = words[0].equals("json");
                    Object args = words.length > 3 ? new JSONTokener(words[3]).nextValue() : null;
                    calls.add(new Object[] {words[1] + " " + words[2], call(app, json ? JsonMethodCodec.INSTANCE : StandardMethodCodec.INSTANCE,
                            words[1], words[2], json ? args : plain(args))});
                    break;
                }
                case "wait":
                    // Main-thread work that is due later runs only when a wait line moves the
                    // clock forward by this many milliseconds, not as real time passes.
                    ShadowLooper.idleMainLooper(Long.parseLong(words[1]), TimeUnit.MILLISECONDS);
                    break;
                case "key": {
                    int code = Integer.parseInt(words[2]);
                    int action = words[1].equals("down") ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP;
                    // Down and event times are fixed at 0, unlike key events delivered by the
                    // system, which carry uptime timestamps.
                    app.dispatchKeyEvent(new KeyEvent(0, 0, action, code, 0, 0, 0, code));
                    break;
                }
                case "sim":
                    Shadows.shadowOf(telephony).setSimOperator(words.length > 1 ? words[1] : "");
                    Shadows.shadowOf(telephony).setLine1Number(words.length > 2 ? words[2] : null);
                    break;
                case "state": {
                    Window window = app.getWindow();
                    System.out.printf("state orientation=%d systemUiVisibility=%#x statusBarColor=%#x navigationBarColor=%#x%n", app.getRequestedOrientation(),
                            window.getDecorView().getSystemUiVisibility(), window.getStatusBarColor(), window.getNavigationBarColor());
                    break;
                }
                default:
                    if (!words[0].isEmpty() && !words[0].startsWith("#")) {
                        throw new IllegalArgumentException("Unknown script line: " + line);
                    }
            }
            printReplies(calls, false);
        }
        printReplies(calls, true);
    }
}
