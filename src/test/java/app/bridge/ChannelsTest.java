/*
 * Robolectric tests that drive the app's channels end to end. Most build a MainActivity, send
 * encoded calls through AppRun.call or the messenger, and check the decoded reply or the activity
 * state. The rest build EngineBridge objects directly to check message replies, the settings
 * queue, event streams, font callbacks and the standard codec's bytes.
 */
package app.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import callback.CallbackExecutor;

import channel.JsonMethodCodec;
import channel.MessageHandler;
import channel.StandardMethodCodec;

import cn.suresay.shadowing.MainActivity;

import font.TypefaceResult;

import host.AppRun;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import messagechannel.BasicMessageChannel;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import replies.FontRequestCallback;

import support.ValueHolder;

import systemchannels.SettingsConfig;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    /**
     * Each system channel decodes with one of these two codecs, so a call must be encoded with its
     * channel's codec.
     */
    private static final StandardMethodCodec STD = StandardMethodCodec.INSTANCE;
    private static final JsonMethodCodec JSON = JsonMethodCodec.INSTANCE;
    private MainActivity app;

    @Before
    public void start() {
        // A fresh activity per test keeps orientation and window flags from leaking between tests.
        app = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * args is parsed by JSONTokener, so "[]", "null" and object text arrive as JSONArray,
     * JSONObject.NULL or JSONObject. Element 0 of the returned array is the decoded reply.
     */
    private Object json(String method, String args) throws Exception {
        return AppRun.call(app, JSON, "flutter/platform", method, new org.json.JSONTokener(args).nextValue())[0];
    }

    /**
     * Error replies arrive as RuntimeExceptions whose message reads "code: message".
     */
    private static String message(Object error) {
        return ((RuntimeException) error).getMessage();
    }

    @Test
    public void systemChannelsDecodeWithTheirCodecAndReportFailures() throws Exception {
        // Channels that lack the method answer with the empty reply, seen as NOT_IMPLEMENTED;
        // flutter/none does the same.
        for (String channel : new String[] {"flutter/localization", "flutter/textinput"}) {
            assertEquals(AppRun.NOT_IMPLEMENTED, AppRun.call(app, JSON, channel, "any", null)[0]);
        }
        for (String channel : new String[] {"flutter/platform_views", "flutter/platform_views_2", "flutter/processtext"}) {
            assertEquals(AppRun.NOT_IMPLEMENTED, AppRun.call(app, STD, channel, "any", null)[0]);
        }
        assertEquals(AppRun.NOT_IMPLEMENTED, AppRun.call(app, STD, "flutter/none", "any", null)[0]);
        ByteBuffer[] reply = new ByteBuffer[1];
        // A String where a JSONArray is expected throws a ClassCastException past ChannelHandler's
        // catch. A JSON error envelope still comes back, with the message at index 1 and
        // ChannelHandler.onMethodCall named at index 3.
        app.messenger.handleMessageFromDart("flutter/platform", JSON.encodeMethodCall(new channel.MethodCall("SystemChrome.setPreferredOrientations", "up")), r -> reply[0] = r);
        JSONArray envelope = new JSONArray(new String(reply[0].array(), "UTF-8"));
        assertEquals("error", envelope.get(0));
        assertTrue(envelope.getString(1).contains("String cannot be cast"));
        assertTrue(envelope.getString(3).contains("ChannelHandler.onMethodCall"));
    }

    @Test
    public void platformChannelActsOnTheActivity() throws Exception {
        // Orientation is read back from the activity after each call; an empty list also answers
        // null.
        json("SystemChrome.setPreferredOrientations", "[\"DeviceOrientation.portraitUp\", \"DeviceOrientation.landscapeRight\"]");
        assertEquals(1, app.getRequestedOrientation());
        json("SystemChrome.setPreferredOrientations", "[\"DeviceOrientation.portraitDown\"]");
        assertEquals(9, app.getRequestedOrientation());
        assertNull(json("SystemChrome.setPreferredOrientations", "[]"));
        assertEquals(-1, app.getRequestedOrientation());
        // An unknown orientation name comes back as an error reply with code "error", not as a
        // thrown exception.
        assertEquals("error: No such DeviceOrientation: up", message(json("SystemChrome.setPreferredOrientations", "[\"up\"]")));
        View decor = app.getWindow().getDecorView();
        // Only the top overlay is listed, so FULLSCREEN is cleared and HIDE_NAVIGATION alone
        // remains.
        json("SystemChrome.setEnabledSystemUIOverlays", "[\"SystemUiOverlay.top\"]");
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, decor.getSystemUiVisibility());
        // The mode call replaces the overlay flags outright: both hide flags plus
        // IMMERSIVE_STICKY.
        json("SystemChrome.setEnabledSystemUIMode", "\"SystemUiMode.immersiveSticky\"");
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, decor.getSystemUiVisibility());
        // The key systemNavigationBarColor feeds the navigation bar colour; both colours are plain
        // ints.
        json("SystemChrome.setSystemUIOverlayStyle", "{\"statusBarColor\": 1122867, \"systemNavigationBarColor\": 255}");
        assertEquals(1122867, app.getWindow().getStatusBarColor());
        assertEquals(255, app.getWindow().getNavigationBarColor());
        // Brightness names are checked while decoding, so "dim" fails the call even though it sets
        // no colour.
        assertEquals("error: No such Brightness: dim", message(json("SystemChrome.setSystemUIOverlayStyle", "{\"statusBarIconBrightness\": \"dim\"}")));
        assertEquals(AppRun.NOT_IMPLEMENTED, json("SystemChrome.other", "null"));
    }

    @Test
    public void processTextListsTheActivitiesThatTakeTheAction() throws Exception {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = "app.Translate";
        info.activityInfo.packageName = "app";
        info.nonLocalizedLabel = "Translate";
        // Registers one PROCESS_TEXT text/plain handler on the shadow package manager, so the
        // query finds exactly it.
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain"), info);
        // The key is activityInfo.name, and the value is the nonLocalizedLabel loaded through the
        // package manager.
        assertEquals(Map.of("app.Translate", "Translate"), AppRun.call(app, STD, "flutter/processtext", "ProcessText.queryTextActions", null)[0]);
    }

    @Test
    public void keyboardStateHoldsTheKeysDown() throws Exception {
        // Arguments are down time, event time, action, keycode, repeat, meta state, device id and
        // scancode. Key 29 goes down and up while key 30 stays down, so only 48 and 30 remain: the
        // held event's scancode and keycode.
        app.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, 29, 0, 0, 0, 30));
        app.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, 30, 0, 0, 0, 48));
        app.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, 29, 0, 0, 0, 30));
        assertEquals(Map.of(48L, 30L), AppRun.call(app, STD, "flutter/keyboard", "getKeyboardState", null)[0]);
        assertEquals(AppRun.NOT_IMPLEMENTED, AppRun.call(app, STD, "flutter/keyboard", "other", null)[0]);
    }

    @Test
    public void editingStateCarriesTextSelectionAndComposing() {
        // Arguments run selectionBase, selectionExtent, composingBase, composingExtent, then text;
        // -1 passes through unchanged.
        assertEquals(Map.of("text", "hi", "selectionBase", 0, "selectionExtent", 2, "composingBase", -1, "composingExtent", 1),
                EngineBridge.buildEditingState(0, 2, -1, 1, "hi"));
    }

    @Test
    public void basicMessageChannelRepliesWithItsCodec() throws Exception {
        BasicMessageChannel channel = new BasicMessageChannel("m", STD);
        Object[] reply = {"none"};
        MessageHandler echo = (message, messageReply) -> messageReply.reply("got " + message);
        // The echo's reply is encoded with the channel's codec and decoded back here.
        new EngineBridge(channel, echo, 19, false).onMessage(STD.encodeMessage(7), r -> reply[0] = STD.decodeMessage(r));
        assertEquals("got 7", reply[0]);
        MessageHandler failing = (message, messageReply) -> {
            throw new IllegalStateException("bad");
        };
        // A throwing handler still gets a reply, the empty null buffer, which overwrites "got 7".
        new EngineBridge(channel, failing, 19, false).onMessage(STD.encodeMessage(7), r -> reply[0] = r);
        assertNull(reply[0]);
    }

    @Test
    public void settingsReplyTakesTheConfigOffTheQueue() {
        SettingsConfig first = new SettingsConfig(1);
        SettingsConfig second = new SettingsConfig(2);
        ConcurrentLinkedQueue<SettingsConfig> queue = new ConcurrentLinkedQueue<>(List.of(first, second));
        // A kind 15 bridge built with the first config. Replying removes that config from the
        // queue inside the ValueHolder and keeps the later one.
        new EngineBridge(15, first, new ValueHolder(queue)).reply(null);
        assertEquals(List.of(second), new ArrayList<>(queue));
    }

    @Test
    public void eventStreamSendsQueuedEventsThenCancels() {
        EngineBridge stream = new EngineBridge(0);
        // A kind 0 bridge whose field is its pending-event list. Events queued before onListen
        // flush to the sink in order.
        ArrayList<Object> events = (ArrayList<Object>) stream.field;
        events.add(Map.of("n", 1));
        events.add(Map.of("n", 2));
        ArrayList<Object> sent = new ArrayList<>();
        stream.onListen(sent::add);
        assertEquals(List.of(Map.of("n", 1), Map.of("n", 2)), sent);
        // Flushing empties the list and marks the stream active; onCancel then deactivates it.
        assertTrue(events.isEmpty() && stream.isActive());
        stream.onCancel();
        assertFalse(stream.isActive());
    }

    @Test
    public void fontResultGoesThroughTheExecutor() {
        Object[] got = new Object[2];
        FontRequestCallback callback = new FontRequestCallback() {
            @Override
            public void onTypefaceRetrieved(Typeface typeface) {
                got[0] = typeface;
            }

            @Override
            public void onTypefaceRequestFailed(int reason) {
                got[1] = reason;
            }
        };
        // Results are posted to the main looper's handler, so the callback sees nothing until the
        // looper idles.
        EngineBridge bridge = new EngineBridge(0, callback, new CallbackExecutor(new Handler(Looper.getMainLooper())));
        bridge.onFontLoaded(new TypefaceResult(Typeface.DEFAULT, 0));
        // A null typeface with reason -3 goes to onTypefaceRequestFailed. The first result, which
        // has a typeface, goes to onTypefaceRetrieved.
        bridge.onFontLoaded(new TypefaceResult(null, -3));
        assertArrayEquals(new Object[2], got);
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new Object[] {Typeface.DEFAULT, -3}, got);
    }

    @Test
    public void pluginChannelReachesNumberAuthPlugin() throws Exception {
        String channel = "com.suresay.shadowing/number_auth";
        // The plugin answers quitLoginPage with null, and reports a missing secretInfo on init as
        // INVALID_ARGS rather than throwing.
        assertNull(AppRun.call(app, STD, channel, "quitLoginPage", null)[0]);
        assertEquals("INVALID_ARGS: Missing secretInfo", message(AppRun.call(app, STD, channel, "init", Map.of("other", 1))[0]));
    }

    @Test
    public void standardCodecRoundTripsEveryType() {
        String longText = "字".repeat(100);
        // 100 copies of a 3-byte UTF-8 character and a 70000-character string check that long and
        // non-ASCII strings round-trip.
        Map<String, Object> value = new java.util.HashMap<>(Map.of("int", 1, "long", 1L << 40, "double", 1.5, "list", Arrays.asList(null, true, false),
                "text", longText, "big", "x".repeat(70000), "nested", Map.of(2, List.of())));
        Map<?, ?> decoded = (Map<?, ?>) STD.decodeMessage(STD.encodeMessage(value));
        assertEquals(value, decoded);
        // Int 1 encodes as type byte 3 followed by four little-endian bytes.
        assertArrayEquals(new byte[] {3, 1, 0, 0, 0}, STD.encodeMessage(1).array());
        // The result is 16 bytes: type, count and element type take 3, then padding up to offset
        // 8, then the 8-byte double.
        assertEquals(16, STD.encodeMessage(List.of(1.5)).array().length);
        assertArrayEquals(new byte[] {9, 8}, (byte[]) STD.decodeMessage(STD.encodeMessage(new byte[] {9, 8})));
        // Both codecs turn an error envelope into a thrown exception when decoding.
        assertEquals("E: m", message(catchError(() -> STD.decodeEnvelope(STD.encodeErrorEnvelope("E", "m", null)))));
        assertEquals("E: m", message(catchError(() -> JSON.decodeEnvelope(JSON.encodeErrorEnvelope("E", "m", null)))));
    }

    /**
     * Returns what the runnable throws, or null if it finishes normally.
     */
    private static RuntimeException catchError(Runnable run) {
        try {
            run.run();
        } catch (RuntimeException e) {
            return e;
        }
        return null;
    }
}
