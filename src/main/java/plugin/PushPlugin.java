/*
 * Serves two roles. As a Provider, get builds an object chosen by the type given to the
 * constructor. As a method handler, "register" starts each vendor push SDK (Xiaomi, HMS,
 * OPPO/Heytap, vivo) using IDs read from string resources, then replies with the map from
 * PushRegistry.regIds. "regIds" only returns that map. The Xiaomi, OPPO and vivo steps catch
 * Throwable and log it, so one failure does not stop the later vendors.
 */
package plugin;

import android.content.Context;
import android.util.Log;

import channel.MethodCall;
import channel.MethodCallHandler;
import channel.Result;

import cn.suresay.shadowing.R;

import com.heytap.msp.push.HeytapPushManager;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.xiaomi.mipush.sdk.MiPushClient;

import d1.s_2;

import java.util.HashMap;
import java.util.LinkedHashMap;

import q1.y_2;

import w1.p_2;

/**
 * 厂商推送注册的 MethodChannel 处理器；get() 按 type 提供对应实例。
 */
public final class PushPlugin implements MethodCallHandler, Provider {

    /**
     * Types 1, 2 and 3 have their own branches in get; every other value uses the default branch.
     */
    public final int type;
    public final Context context;

    public PushPlugin(Context context, int type) {
        this.type = type;
        this.context = context;
    }

    @Override
    public Object get() {
        switch (this.type) {
            case 1:
                return new b5.b_2(this.context);
            case 2: {
                new b2.m_2();
                new b5.b_2(8);
                this.context.getApplicationContext();
                return new y_2(28);
            }
            case 3:
                return new p_2(this.context);
            default: {
                x1.f_2 instance;
                // 懒加载单例
                synchronized (x1.f_2.class) {
                    // The static field is checked and set inside a lock on the class, so
                    // concurrent callers create one instance and every later call returns the same
                    // object.
                    if (x1.f_2.t == null) {
                        q1.b_2 builder = new q1.b_2(this.context);
                        x1.f_2.t = new x1.f_2(
                                (Context) builder.c,
                                (HashMap) builder.d,
                                builder.a,
                                (s_2) builder.e,
                                builder.b);
                    }
                    instance = x1.f_2.t;
                }
                return instance;
            }
        }
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        String method = call.method;
        if (method.equals("register")) {
            // 各厂商配置取不到时按空串处理
            String miAppId;
            try {
                miAppId = context.getString(R.string.mipush_app_id);
            } catch (Throwable e) {
                miAppId = "";
            }
            String miAppKey;
            try {
                miAppKey = context.getString(R.string.mipush_app_key);
            } catch (Throwable e) {
                miAppKey = "";
            }
            // Xiaomi registration runs only when both the app id and the key resolved to non-empty
            // strings.
            if (miAppId.length() != 0 && miAppKey.length() != 0) {
                try {
                    MiPushClient.registerPush(context, miAppId, miAppKey);
                } catch (Throwable e) {
                    Log.w("PushPlugin", "xiaomi register failed: " + e.getMessage());
                }
            }

            String hmsAppId;
            try {
                hmsAppId = context.getString(R.string.hms_app_id);
            } catch (Throwable e) {
                hmsAppId = "";
            }
            if (hmsAppId.length() != 0) {
                // HMS registration runs on a new thread, and the handler does not wait for it to
                // finish.
                new Thread(new PluginTask(4, context, hmsAppId)).start();
            }

            String oppoAppKey;
            try {
                oppoAppKey = context.getString(R.string.oppo_app_key);
            } catch (Throwable e) {
                oppoAppKey = "";
            }
            String oppoAppSecret;
            try {
                oppoAppSecret = context.getString(R.string.oppo_app_secret);
            } catch (Throwable e) {
                oppoAppSecret = "";
            }
            if (oppoAppKey.length() != 0 && oppoAppSecret.length() != 0) {
                try {
                    // init runs before the support check, and register is attempted only on
                    // devices that report push support.
                    HeytapPushManager.init(context, false);
                    if (HeytapPushManager.isSupportPush(context)) {
                        HeytapPushManager.register(context, oppoAppKey, oppoAppSecret, new OppoPushCallback(context, false));
                    }
                } catch (Throwable e) {
                    Log.w("PushPlugin", "oppo register failed: " + e.getMessage());
                }
            }

            try {
                PushClient client = PushClient.getInstance(context);
                // The static flag is set before initialize, so initialize runs at most once per
                // process even if it throws; turnOnPush runs on every "register" call, and vivo
                // needs no resource configuration.
                if (!PushRegistry.vivoInitialized) {
                    PushRegistry.vivoInitialized = true;
                    client.initialize(new PushConfig.Builder().agreePrivacyStatement(true).build());
                }
                client.turnOnPush(new VivoPushListener(0, client, context));
            } catch (Throwable e) {
                Log.w("PushPlugin", "vivo register failed: " + e.getMessage());
            }

            // Read immediately after the registrations are started, without waiting for the HMS
            // thread or any vendor callback.
            LinkedHashMap<?, ?> ids = PushRegistry.regIds(context);
            result.success(ids);
            return;
        }
        if (method.equals("regIds")) {
            LinkedHashMap<?, ?> ids = PushRegistry.regIds(context);
            result.success(ids);
            return;
        }
        result.notImplemented();
    }
}
