// Stand-in for the carrier one-click login SDK's helper (no registry serves it): answers at once from the secret and the SIM.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class PhoneNumberAuthHelper {
    private final Context context;
    private final TokenResultListener listener;
    private String secret;

    private PhoneNumberAuthHelper(Context context, TokenResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(context, listener);
    }

    public void setAuthSDKInfo(String secret) {
        this.secret = secret;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        // This stand-in shows no login page to style.
    }

    private String operator() {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
    }

    public String getCurrentCarrierName() {
        String op = operator();
        switch (op != null ? op : "") {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "CMCC";
            case "46001": case "46006": case "46009":
                return "CUCC";
            case "46003": case "46005": case "46011":
                return "CTCC";
            default:
                return "";
        }
    }

    // The TokenRet JSON of the failure for the secret and SIM, or null when both are usable.
    private String failure() {
        String code = TextUtils.isEmpty(secret) ? "600017"
                : TextUtils.isEmpty(operator()) ? "600007"
                : getCurrentCarrierName().isEmpty() ? "600009" : null;
        return code == null ? null : TokenRet.toJson(code, "auth unavailable: " + code, null);
    }

    public void checkEnvAvailable(int type) {
        String failure = failure();
        if (failure == null) {
            listener.onTokenSuccess(TokenRet.toJson("600024", "auth available", null));
        } else {
            listener.onTokenFailed(failure);
        }
    }

    /**
     * Ignores the timeout and calls back before returning; the carrier SDK answers later.
     */
    public void accelerateLoginPage(int timeout, PreLoginResultListener preLogin) {
        String failure = failure();
        if (failure == null) {
            preLogin.onTokenSuccess(getCurrentCarrierName());
        } else {
            preLogin.onTokenFailed(getCurrentCarrierName(), failure);
        }
    }

    /**
     * Ignores the timeout and the activity and shows no page, so both results reach the listener
     * before this returns. The carrier SDK gives the token only after the user confirms on its
     * login page.
     */
    public void getLoginToken(Context activity, int timeout) {
        String failure = failure();
        if (failure != null) {
            listener.onTokenFailed(failure);
            return;
        }
        listener.onTokenSuccess(TokenRet.toJson("600001", "login page shown", null));
        String token = UUID.nameUUIDFromBytes((secret + operator()).getBytes(StandardCharsets.UTF_8)).toString();
        listener.onTokenSuccess(TokenRet.toJson("600000", "token obtained", token));
    }

    public void quitLoginPage() {
        // No login page is shown by this stand-in.
    }
}
