/*
 * Bridges a Flutter method channel to the phone-number authentication SDK. Engine attach creates
 * the channel and keeps the application context, the activity callbacks track the current
 * Activity, and onMethodCall dispatches each named call. The SDK helper is created lazily by
 * "init" or "prepare" against the current Activity, and "checkEnvAvailable", "getLoginToken" and
 * "getPreviewPhoneNumber" need it; "release" drops it. The asynchronous calls pair an SDK call
 * with a delayed main-thread task that is given the same Flutter result, coordinated through an
 * AtomicBoolean or the pendingResult field.
 */
package plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import channel.MethodCall;
import channel.MethodCallHandler;
import channel.MethodChannel;
import channel.Result;

import com.mobile.auth.gatewayauth.NumberAuthBridge;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * 号码认证插件，通过 MethodChannel 提供给 Flutter 侧。
 */
public final class NumberAuthPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {

    /**
     * Created in onAttachedToEngine; on engine detach only its handler is cleared, and the field
     * itself keeps the old channel.
     */
    public MethodChannel channel;
    /**
     * Application context from the engine binding, passed to the preview-number bridge call, so it
     * does not depend on an Activity being attached.
     */
    public Context context;
    /**
     * Null whenever no Activity is attached, including during a configuration change; "init" and
     * "getLoginToken" answer NO_ACTIVITY while it is null, and "prepare" replies with a
     * NO_ACTIVITY map.
     */
    public Activity activity;
    public PhoneNumberAuthHelper authHelper;
    /**
     * Holds the result of the getLoginToken call in flight; it is set just before the SDK call and
     * cleared when that call throws or on "release".
     */
    public Result pendingResult;
    /**
     * Replaced on each "checkEnvAvailable" call with a callback that shares that call's flag and
     * result; cleared when the SDK call throws and on "release".
     */
    public EnvCallback envCallback;

    /**
     * Bound to the main looper, so every timeout task posted here runs on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * One listener instance, handed to getInstance when the helper is first created and to each
     * preview-number bridge call.
     */
    public final AuthListener authListener = new AuthListener(11, this);

    /** SDK 错误码 → 中文描述。 */
    public static String getErrorMessage(String errCode, String defaultMsg) {
        switch (errCode) {
            case "600007":
                return "SIM 卡无法检测（未插卡或不支持）";
            case "600008":
                return "蜂窝网络未开启（请打开移动数据）";
            case "600009":
                return "无法判断运营商";
            case "600011":
                return "取号失败";
            case "600012":
                return "预取号失败";
            case "600013":
                return "系统维护，功能暂不可用";
            case "600014":
                return "该功能已达最大调用次数";
            case "600015":
                return "请求超时";
            case "600017":
                return "AppID/Secret 解析失败（包名或签名 MD5 与控制台方案不匹配）";
            case "600018":
                return "当前号码被运营商管控，暂时无法使用";
            default:
                return (defaultMsg != null) ? defaultMsg : "一键登录不可用";
        }
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.binaryMessenger, "com.suresay.shadowing/number_auth");
        // From here on, every call on this channel reaches onMethodCall.
        channel.setMethodCallHandler(this);
        context = binding.applicationContext;
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activity = binding.activity;
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        // A configuration change hands over a new Activity, which replaces the one cleared just
        // before.
        activity = binding.activity;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        activity = null;
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        switch (call.method) {
            case "init": {
                // Both checks answer with an error and return before the helper is touched.
                String secretInfo = call.argument("secretInfo");
                if (secretInfo == null) {
                    result.error("INVALID_ARGS", "Missing secretInfo", null);
                    return;
                }
                if (activity == null) {
                    result.error("NO_ACTIVITY", "Activity not available", null);
                    return;
                }

                try {
                    if (activity != null) {
                        // The helper is created only once; later "init" calls reuse it and only
                        // apply the new secretInfo. Success is reported as soon as setAuthSDKInfo
                        // returns, and any exception becomes INIT_ERROR.
                        if (authHelper == null) {
                            authHelper = PhoneNumberAuthHelper.getInstance(activity, authListener);
                        }
                        if (authHelper != null) {
                            authHelper.setAuthSDKInfo(secretInfo);
                        }
                    }
                    Log.d("NumberAuthPlugin", "SDK initialized");
                    result.success(Boolean.TRUE);
                } catch (Exception e) {
                    Log.e("NumberAuthPlugin", "Init error", e);
                    result.error("INIT_ERROR", e.getMessage(), null);
                }
                break;
            }

            case "checkEnvAvailable": {
                PhoneNumberAuthHelper helper = authHelper;
                if (helper == null) {
                    result.error("NOT_INITIALIZED", "SDK not initialized", null);
                    return;
                }

                // Shared by the stored callback, the timeout task and the catch block below, so
                // that each of them can test whether a reply has already happened.
                AtomicBoolean done = new AtomicBoolean(false);
                envCallback = new EnvCallback(done, this, result);
                // Posted before the SDK call, so the 6000 ms task is already scheduled even if the
                // SDK never calls back.
                handler.postDelayed(new EnvTimeout(done, this, result, 0), 6000);

                try {
                    helper.checkEnvAvailable(2);
                } catch (Exception e) {
                    Log.e("NumberAuthPlugin", "checkEnvAvailable error", e);
                    // A synchronous failure is reported as false rather than as an error, and only
                    // if the flag was still unset.
                    if (done.compareAndSet(false, true)) {
                        envCallback = null;
                        result.success(Boolean.FALSE);
                    }
                }
                break;
            }

            case "getLoginToken": {
                Integer timeoutValue = call.argument("timeout");
                // Falls back to 5000 when the Dart side sends no timeout; style may be null and is
                // passed to the builder unchanged.
                int timeout = timeoutValue != null ? timeoutValue : 5000;
                Map<?, ?> style = call.argument("style");

                PhoneNumberAuthHelper helper = authHelper;
                Activity act = this.activity;
                if (helper == null) {
                    result.error("NOT_INITIALIZED", "SDK not initialized", null);
                    return;
                }
                if (act == null) {
                    result.error("NO_ACTIVITY", "Activity not available", null);
                    return;
                }

                try {
                    // The UI configuration is built from the style and set before the login page
                    // is requested.
                    helper.setAuthUIConfig(AuthUIConfigBuilder.fromStyle(style).build(act));
                    // Stored before getLoginToken is called, so it is already in place while the
                    // SDK call runs.
                    pendingResult = result;
                    helper.getLoginToken(act, timeout);
                    Log.d("NumberAuthPlugin", "getLoginToken called");

                    // The 15000 ms task receives the same result, and it is posted only if
                    // getLoginToken did not throw.
                    handler.postDelayed(new PluginTask(3, this, result), 15000);
                } catch (Exception e) {
                    Log.e("NumberAuthPlugin", "getLoginToken error", e);
                    // On a synchronous failure the stored result is dropped and the error is sent
                    // straight away.
                    pendingResult = null;
                    result.error("GET_TOKEN_ERROR", e.getMessage(), null);
                }
                break;
            }

            case "quitLoginPage": {
                PhoneNumberAuthHelper helper = authHelper;
                if (helper != null) {
                    // Replies with null whether or not a helper exists.
                    helper.quitLoginPage();
                }
                result.success(null);
                break;
            }

            case "getPreviewPhoneNumber": {
                if (authHelper == null) {
                    result.error("NOT_INITIALIZED", "SDK not initialized", null);
                    return;
                }
                try {
                    // The second listener wraps this call's result; if the bridge call throws, the
                    // reply is null instead of an error.
                    NumberAuthBridge.getPreviewPhoneNumber(
                            context,
                            authListener,
                            new AuthListener(10, result));
                } catch (Exception e) {
                    Log.e("NumberAuthPlugin", "getPreviewPhoneNumber error", e);
                    result.success(null);
                }
                break;
            }

            case "prepare": {
                String secretInfo = call.argument("secretInfo");
                // Every outcome of "prepare" is sent as a success map with "available", "code" and
                // "msg" keys, never as a channel error.
                if (secretInfo == null || secretInfo.length() == 0) {
                    result.success(MapsKt.mapOf(
                            new Pair("available", Boolean.FALSE),
                            new Pair("code", "INVALID_ARGS"),
                            new Pair("msg", "缺少 secretInfo")));
                    return;
                }

                Activity act = this.activity;
                PhoneNumberAuthHelper helper = null;
                // Creates or reuses the helper and applies secretInfo in the same way as "init",
                // but a missing Activity turns into a NO_ACTIVITY map.
                if (act != null) {
                    if (authHelper == null) {
                        authHelper = PhoneNumberAuthHelper.getInstance(act, authListener);
                    }
                    if (authHelper != null) {
                        authHelper.setAuthSDKInfo(secretInfo);
                    }
                    helper = authHelper;
                }
                if (helper == null) {
                    result.success(MapsKt.mapOf(
                            new Pair("available", Boolean.FALSE),
                            new Pair("code", "NO_ACTIVITY"),
                            new Pair("msg", "Activity 不可用")));
                    return;
                }

                AtomicBoolean done = new AtomicBoolean(false);
                // respond holds the flag and the result; the timeout task, the pre-login callback
                // and the catch block all reply through it.
                PrepareReply respond = new PrepareReply(done, this, result, 1);

                // 8 秒后的兜底回调
                handler.postDelayed(new PrepareTimeout(4, respond), 8000);

                try {
                    // The callback may go on to request the masked number before it calls respond.
                    helper.accelerateLoginPage(5000, new PreLoginCallback(this, respond));
                } catch (Exception e) {
                    Log.e("NumberAuthPlugin", "accelerateLoginPage error", e);
                    // A synchronous failure goes through respond as well, so it shares the same
                    // flag as the other reply paths.
                    respond.invoke(MapsKt.mapOf(
                            new Pair("available", Boolean.FALSE),
                            new Pair("code", "ACCEL_ERROR"),
                            new Pair("msg", e.getMessage() != null ? e.getMessage() : "")));
                }
                break;
            }

            case "release": {
                try {
                    PhoneNumberAuthHelper helper = authHelper;
                    if (helper != null) {
                        Log.d("NumberAuthPlugin", "Releasing NumberAuthHelper instance");
                    }
                    // Only the references are cleared; the next "init" or "prepare" calls
                    // getInstance again.
                    authHelper = null;
                    pendingResult = null;
                    envCallback = null;
                } catch (Exception e) {
                    Log.e("NumberAuthPlugin", "release error", e);
                }
                result.success(null);
                break;
            }

            default:
                result.notImplemented();
        }
    }
}
