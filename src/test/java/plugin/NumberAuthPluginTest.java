/*
 * Drives the number-auth plugin through its method channel as the Dart side would. MainActivity is
 * set up under Robolectric, and the SIM operator and line number are set through the shadow
 * TelephonyManager. Every call goes through AppRun.call, which leaves its reply in the first
 * element of an array. The login helper answers from the secret and the SIM before a call returns,
 * so most replies are checked at once. Idling the looper afterwards shows that the plugin's
 * timeout tasks don't answer a call a second time.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.bridge.EngineBridge;

import channel.Result;
import channel.StandardMethodCodec;

import cn.suresay.shadowing.MainActivity;

import host.AppRun;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class NumberAuthPluginTest {
    private MainActivity app;

    @Before
    public void setUp() {
        app = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The operator decides the carrier and whether auth is available; a null number leaves no line
     * number to mask.
     */
    private void sim(String operator, String number) {
        ShadowTelephonyManager tm = Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        tm.setSimOperator(operator);
        tm.setLine1Number(number);
    }

    /**
     * Uses the standard codec on the plugin's channel; the first element stays AppRun.PENDING
     * while no reply has come.
     */
    private Object[] run(String method, Object args) throws Exception {
        return AppRun.call(app, StandardMethodCodec.INSTANCE, "com.suresay.shadowing/number_auth", method, args);
    }

    private Object call(String method, Object args) throws Exception {
        return run(method, args)[0];
    }

    private static Map<String, Object> secret(String s) {
        Map<String, Object> m = new HashMap<>();
        m.put("secretInfo", s);
        return m;
    }

    /**
     * Error replies are the RuntimeException AppRun records, whose message reads "CODE: MESSAGE".
     */
    private static String error(Object reply) {
        return ((RuntimeException) reply).getMessage();
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void initNeedsSecretAndActivity() throws Exception {
        assertEquals("INVALID_ARGS: Missing secretInfo", error(call("init", new HashMap<>())));
        assertEquals(true, call("init", secret("s")));
        // Once the plugin is detached from the activity, init refuses.
        app.numberAuth.onDetachedFromActivity();
        assertEquals("NO_ACTIVITY: Activity not available", error(call("init", secret("s"))));
    }

    @Test
    public void checkEnvAvailableFollowsSim() throws Exception {
        assertEquals("NOT_INITIALIZED: SDK not initialized", error(call("checkEnvAvailable", null)));
        call("init", secret("s"));
        // 46000 is one of the operators the helper maps to a carrier, so the check succeeds.
        sim("46000", null);
        assertEquals(true, call("checkEnvAvailable", null));
        // An empty operator fails the check, which is answered as false rather than as an error.
        sim("", null);
        Object[] r = run("checkEnvAvailable", null);
        assertEquals(false, r[0]);
        // The answered check no longer takes failures: they reach getLoginToken, and its 6 s task stays silent.
        assertEquals("600007: " + NumberAuthPlugin.getErrorMessage("600007", null), error(call("getLoginToken", null)));
        // Clearing the slot shows whether any later task writes into it.
        r[0] = null;
        idle(6000);
        assertNull(r[0]);
    }

    @Test
    public void getLoginTokenGivesTokenOnce() throws Exception {
        assertEquals("NOT_INITIALIZED: SDK not initialized", error(call("getLoginToken", null)));
        call("init", secret("s"));
        sim("46001", null);
        Object[] r = run("getLoginToken", null);
        // The name UUID of the secret followed by the operator, the same way the helper builds the
        // token.
        String token = UUID.nameUUIDFromBytes("s46001".getBytes(StandardCharsets.UTF_8)).toString();
        assertEquals(token, r[0]);
        // 15 s of looper time runs any pending timeout task, and the reply stays unchanged.
        idle(15000);
        assertEquals(token, r[0]);
    }

    @Test
    public void quitLoginPageAnswersNull() throws Exception {
        // Answers null whether or not init has run.
        assertNull(call("quitLoginPage", null));
        call("init", secret("s"));
        assertNull(call("quitLoginPage", null));
    }

    @Test
    public void getPreviewPhoneNumberMasksLineNumber() throws Exception {
        assertEquals("NOT_INITIALIZED: SDK not initialized", error(call("getPreviewPhoneNumber", null)));
        call("init", secret("s"));
        sim("46000", "13812345678");
        // 13812345678 keeps its first 3 and last 4 digits.
        assertEquals("138****5678", call("getPreviewPhoneNumber", null));
        sim("46000", null);
        // With no line number the helper reports failure, which the plugin answers with null
        // rather than an error.
        assertNull(call("getPreviewPhoneNumber", null));
    }

    @Test
    public void prepareReportsStatus() throws Exception {
        // No init call is needed: prepare takes the secret in its own arguments.
        sim("46011", "13812345678");
        Object[] r = run("prepare", secret("s"));
        Map<String, Object> ok = new HashMap<>();
        ok.put("available", true);
        ok.put("phone", "138****5678");
        // The helper names 46011 CTCC, and the plugin reports that carrier as ct_sjl.
        ok.put("carrier", "ct_sjl");
        ok.put("code", "600000");
        assertEquals(ok, r[0]);
        // 8 s on, the answered call is not answered again.
        idle(8000);
        assertEquals(ok, r[0]);
        // An empty secret gives a status map with code INVALID_ARGS, not an error reply.
        assertEquals("INVALID_ARGS", ((Map<?, ?>) call("prepare", secret(""))).get("code"));
        sim("", null);
        // With no operator: unavailable, code 600007 and the plugin's message for that code.
        Map<?, ?> noSim = (Map<?, ?>) call("prepare", secret("s"));
        assertEquals(false, noSim.get("available"));
        assertEquals("600007", noSim.get("code"));
        assertEquals(NumberAuthPlugin.getErrorMessage("600007", null), noSim.get("msg"));
    }

    @Test
    public void parseFailureAndTimeoutAnswerTheirPendingCall() {
        // Records a success's value but only an error's code, so the checks tell the two apart by
        // type.
        Object[] got = new Object[1];
        Result result = new Result() {
            public void success(Object r) {
                got[0] = r;
            }

            public void notImplemented() {
            }

            public void error(String code, String message, Object details) {
                got[0] = code;
            }
        };
        // A failure text that isn't TokenRet JSON is answered as a success map with code PARSE and
        // the raw text as msg.
        new PreLoginCallback(app.numberAuth, new PrepareReply(new AtomicBoolean(), app.numberAuth, result, 1)).onTokenFailed("CMCC", "oops");
        assertEquals("PARSE", ((Map<?, ?>) got[0]).get("code"));
        assertEquals("oops", ((Map<?, ?>) got[0]).get("msg"));
        got[0] = null;
        // The timeout task answers only while its result is the plugin's pendingResult; here it
        // isn't, so nothing is written.
        new PluginTask(3, app.numberAuth, result).run();
        assertNull(got[0]);
        app.numberAuth.pendingResult = result;
        // Now it is, so the task answers TIMEOUT and clears pendingResult.
        new PluginTask(3, app.numberAuth, result).run();
        assertEquals("TIMEOUT", got[0]);
        assertNull(app.numberAuth.pendingResult);
    }

    @Test
    public void releaseDropsHelper() throws Exception {
        call("init", secret("s"));
        // release answers null and drops the helper, so the other calls need init again.
        assertNull(call("release", null));
        assertEquals("NOT_INITIALIZED: SDK not initialized", error(call("getLoginToken", null)));
        // An unknown method gets no reply envelope, which AppRun.call records as NOT_IMPLEMENTED.
        assertSame(AppRun.NOT_IMPLEMENTED, call("nope", null));
    }

    @Test
    public void engineBridgeMakesRpcClientsForGateway() {
        // Built from a context and a gateway URL, the bridge makes two RPC clients for that
        // gateway and keeps them in field and holder; their toString names the service interface
        // and the gateway.
        EngineBridge bridge = new EngineBridge(app, "https://gw.test/mgw.htm");
        assertEquals("com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService@https://gw.test/mgw.htm", bridge.field.toString());
        assertEquals("com.alipay.tscenter.biz.rpc.report.general.DataReportService@https://gw.test/mgw.htm", bridge.holder.toString());
    }
}
