/*
 * Drives the push plugin on its channel as the Dart side would and checks which vendors'
 * registration ids it gathers. The registry keeps the ids, and whether vivo was initialized, in
 * static fields, so each test resets them before building MainActivity. The main looper is idled
 * after each call so that replies posted to it arrive. Huawei's id comes from a background thread,
 * so a test that needs it polls the registry. Which vendors register depends on the keys the
 * context's string resources give.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import channel.MethodChannel;
import channel.StandardMethodCodec;

import cn.suresay.shadowing.MainActivity;

import com.vivo.push.PushClient;

import host.AppRun;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushPluginTest {

    private static final String CH = "com.suresay.shadowing/push";
    private MainActivity app;

    @Before
    public void start() {
        // Static state outlives a test in Robolectric's shared sandbox.
        PushRegistry.vivoInitialized = false;
        PushRegistry.ids.clear();
        app = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Object call(String method) throws Exception {
        // Sends no arguments; idling afterwards lets replies posted to the main looper land before
        // the slot is read.
        Object[] r = AppRun.call(app, StandardMethodCodec.INSTANCE, CH, method, null);
        ShadowLooper.idleMainLooper();
        return r[0];
    }

    private static HashSet<Object> keys(Object ids) {
        return new HashSet<>(((Map<?, ?>) ids).keySet());
    }

    @Test
    public void registerAsShippedRegistersOnlyVivo() throws Exception {
        // With the shipped resources the id map has vivo alone, holding PushClient's regId.
        Map<?, ?> ids = (Map<?, ?>) call("register");
        assertEquals(new HashSet<>(Arrays.asList("vivo")), keys(ids));
        assertEquals(PushClient.getInstance(app).getRegId(), ids.get("vivo"));
    }

    @Test
    public void registerWithKeysFilledIn() throws Exception {
        Resources res = app.getResources();
        // Answers "key" plus the id for every string, so every vendor finds a key.
        Resources filled = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public String getString(int id) {
                return "key" + id;
            }
        };
        Context ctx = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return filled;
            }
        };
        // Replaces the channel's handler with a plugin on the wrapped context.
        new MethodChannel(app.messenger, CH).setMethodCallHandler(new PushPlugin(ctx, 0));
        int inits = PushClient.getInstance(ctx).initCount;
        assertTrue(keys(call("register")).containsAll(Arrays.asList("xiaomi", "oppo", "vivo")));
        call("register");
        // The second register doesn't initialize vivo again, because the registry's static flag
        // records the first time.
        assertEquals(inits + 1, PushClient.getInstance(ctx).initCount);
        // Huawei's id arrives from a background thread; this polls for up to 200 × 10 ms.
        for (int i = 0; i < 200 && !PushRegistry.regIds(ctx).containsKey("huawei"); i++) {
            Thread.sleep(10);
        }
        assertEquals(new HashSet<>(Arrays.asList("xiaomi", "huawei", "oppo", "vivo")), keys(call("regIds")));
    }

    @Test
    public void regIdsGivesTheIdsKnownNow() throws Exception {
        assertEquals(new HashMap<>(), call("regIds"));
        Object registered = call("register");
        // regIds answers from the registry without registering, so it equals the last register
        // reply.
        assertEquals(registered, call("regIds"));
    }

    @Test
    public void unknownMethodIsNotImplemented() throws Exception {
        assertSame(AppRun.NOT_IMPLEMENTED, call("unregister"));
    }

    @Test
    public void getGivesProvidersByType() {
        // Types 1, 2 and 3 each give their own object; any other type, 9 here, gives the one
        // shared object app.push gives.
        assertTrue(new PushPlugin(app, 1).get() instanceof b5.b_2);
        assertEquals(28, ((q1.y_2) new PushPlugin(app, 2).get()).a);
        assertTrue(new PushPlugin(app, 3).get() instanceof w1.p_2);
        Object shared = app.push.get();
        assertTrue(shared instanceof x1.f_2);
        assertSame(shared, new PushPlugin(app, 9).get());
    }
}
