/*
 * Turns the SDK's pre-login and masked-number callbacks into one result map, which it passes to a
 * PrepareReply. onTokenSuccess normalises the vendor and asks for the preview number, passing a
 * new instance that shares the same reply, and that instance's onGetLoginPhone or onGetFailed then
 * reports available=true. onTokenFailed reports available=false with a code and a message. The
 * plugin is read at callback time for the helper, the context and the listener.
 */
package plugin;

import android.content.Context;
import android.util.Log;

import com.mobile.auth.gatewayauth.NumberAuthBridge;
import com.mobile.auth.gatewayauth.OnLoginPhoneListener;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;
import com.mobile.auth.gatewayauth.model.TokenRet;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * 预取号响应回调，桥接 Flutter MethodChannel 的 result。
 */
public final class PreLoginCallback implements OnLoginPhoneListener, PreLoginResultListener {
    /**
     * The same reply is shared by an instance and the one it creates in onTokenSuccess.
     */
    public final PrepareReply callback;
    /**
     * Fields are read when a callback fires, so after "release" the helper is null and the carrier
     * fallback gives null.
     */
    public final NumberAuthPlugin plugin;

    public PreLoginCallback(NumberAuthPlugin plugin, PrepareReply callback) {
        this.plugin = plugin;
        this.callback = callback;
    }

    // 空字符串视为 null。
    private static String nonEmpty(String value) {
        return value != null && value.length() > 0 ? value : null;
    }

    @Override
    public void onGetFailed(String error) {
        // Still reports available=true, because this only runs after pre-login succeeded; only the
        // masked number is missing.
        Log.d("NumberAuthPlugin", "取脱敏号失败(环境仍可用): " + error);
        callback.invoke(MapsKt.mapOf(
                new Pair("available", Boolean.TRUE),
                new Pair("phone", null),
                new Pair("carrier", nonEmpty(plugin.authHelper != null ? plugin.authHelper.getCurrentCarrierName() : null)),
                new Pair("code", "MASK_FAIL"),
                new Pair("msg", error != null ? error : "")));
    }

    @Override
    public void onGetLoginPhone(LoginPhoneInfo res) {
        String phone = res != null ? res.getPhoneNumber() : null;
        // An empty number becomes null. The carrier comes from the result's vendor, then from the
        // helper's current carrier name, then null.
        String phoneNorm = phone != null && phone.length() > 0 ? phone : null;
        String vendor = res != null ? res.getVendor() : null;
        String carrier = vendor != null && vendor.length() > 0
                ? vendor
                : plugin.authHelper != null
                        ? nonEmpty(plugin.authHelper.getCurrentCarrierName())
                        : null;

        Log.d("NumberAuthPlugin", "脱敏号: " + phoneNorm + " (" + carrier + ")");
        callback.invoke(MapsKt.mapOf(
                new Pair("available", Boolean.TRUE),
                new Pair("phone", phoneNorm),
                new Pair("carrier", carrier),
                new Pair("code", "600000")));
    }

    @Override
    public void onTokenSuccess(String vendor) {
        Log.d("NumberAuthPlugin", "预取号成功 vendor=" + vendor);
        // 运营商名称统一为 SDK 的 vendor 标识，未知时为空串
        String returnVendor;
        // Different spellings of a vendor collapse to one identifier, so both "CMCC" and "中国移动"
        // give "cm_zyhl"; null and unknown values such as "abc" give "".
        if (vendor == null) {
            returnVendor = "";
        } else switch (vendor) {
            case "ct_sjl":
            case "CTCC":
            case "中国电信":
                returnVendor = "ct_sjl";
                break;
            case "cu_xw":
            case "CUCC":
            case "中国联通":
                returnVendor = "cu_xw";
                break;
            case "cm_zyhl":
            case "CMCC":
            case "中国移动":
                returnVendor = "cm_zyhl";
                break;
            case "cm_ntyd":
                returnVendor = "cm_ntyd";
                break;
            default:
                returnVendor = "";
        }

        try {
            Context ctx = plugin.context;
            // A new instance receives the preview result; this is what makes onGetLoginPhone or
            // onGetFailed report through the same reply.
            NumberAuthBridge.getPreviewPhoneNumber(
                    ctx,
                    plugin.authListener,
                    new PreLoginCallback(plugin, callback),
                    returnVendor);
        } catch (Exception e) {
            Log.e("NumberAuthPlugin", "getPreviewPhoneNumber error", e);
            // Even if the request throws, the environment is reported as available, with no
            // carrier key.
            callback.invoke(MapsKt.mapOf(
                    new Pair("available", Boolean.TRUE),
                    new Pair("phone", null),
                    new Pair("code", "MASK_ERROR"),
                    new Pair("msg", e.getMessage() != null ? e.getMessage() : "")));
        }
    }

    @Override
    public void onTokenFailed(String vendor, String error) {
        Log.e("NumberAuthPlugin", "预取号失败 vendor=" + vendor + " msg=" + error);
        Pair<String, String> errorCodeAndMsg;
        try {
            // The error string is parsed as a TokenRet; a missing code becomes "UNKNOWN", and
            // known codes replace the SDK message, so code "600008" yields the mobile-data text.
            // If parsing throws, the code is "PARSE" and the raw string becomes the message.
            TokenRet tokenRet = TokenRet.fromJson(error);
            String errCode = tokenRet.getCode() != null ? tokenRet.getCode() : "UNKNOWN";
            errorCodeAndMsg = new Pair<>(
                    errCode,
                    NumberAuthPlugin.getErrorMessage(errCode, tokenRet.getMsg()));
        } catch (Exception ignored) {
            errorCodeAndMsg = new Pair<>("PARSE", error != null ? error : "未知错误");
        }

        callback.invoke(MapsKt.mapOf(
                new Pair("available", Boolean.FALSE),
                new Pair("code", errorCodeAndMsg.getFirst()),
                new Pair("msg", errorCodeAndMsg.getSecond())));
    }
}
