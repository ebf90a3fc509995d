/*
 * Passes the phone-number auth library's callbacks back to the plugin and to channel results.
 * Token callbacks read and clear state on the owning NumberAuthPlugin: its environment callback
 * and its pending Result, which a success or failure completes at most once. The phone-number
 * callbacks complete the Result they were built with.
 */
package plugin;

import channel.Result;

import com.mobile.auth.gatewayauth.OnLoginPhoneListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;
import com.mobile.auth.gatewayauth.model.TokenRet;

// Kind 11 (owner: the plugin) takes the SDK's token events; kind 10 (owner: a result) the masked number.
public final class AuthListener implements TokenResultListener, OnLoginPhoneListener {
    private final Object owner;

    // Each instance is passed only as the listener of its kind.
    public AuthListener(int kind, Object owner) {
        this.owner = owner;
    }

    @Override
    public void onTokenSuccess(String ret) {
        NumberAuthPlugin plugin = (NumberAuthPlugin) owner;
        TokenRet tokenRet = TokenRet.fromJson(ret);
        // Only the two codes below act; any other success code is ignored.
        switch (tokenRet.getCode()) {
            case "600024": {
                EnvCallback env = plugin.envCallback;
                if (env != null) {
                    env.invoke(true);
                }
                break;
            }
            case "600000": {
                Result result = plugin.pendingResult;
                if (result != null) {
                    // Cleared before success so a later token callback cannot answer the same call
                    // twice; the login page is closed only when a result was waiting.
                    plugin.pendingResult = null;
                    result.success(tokenRet.getToken());
                    plugin.authHelper.quitLoginPage();
                }
                break;
            }
            default:
                // 600001: the login page is shown; the token follows.
        }
    }

    @Override
    public void onTokenFailed(String ret) {
        NumberAuthPlugin plugin = (NumberAuthPlugin) owner;
        TokenRet tokenRet = TokenRet.fromJson(ret);
        EnvCallback env = plugin.envCallback;
        Result result = plugin.pendingResult;
        // An environment callback takes precedence: while one is set, a failure is reported only
        // to it, and the pending result stays open.
        if (env != null) {
            env.invoke(false);
        } else if (result != null) {
            plugin.pendingResult = null;
            // A missing code becomes "UNKNOWN" so the error always carries a code.
            String code = tokenRet.getCode() != null ? tokenRet.getCode() : "UNKNOWN";
            result.error(code, NumberAuthPlugin.getErrorMessage(code, tokenRet.getMsg()), null);
        }
    }

    @Override
    public void onGetLoginPhone(LoginPhoneInfo info) {
        ((Result) owner).success(info.getPhoneNumber());
    }

    /**
     * A failed number lookup still answers success, with null, so the caller receives null rather
     * than an error.
     */
    @Override
    public void onGetFailed(String error) {
        ((Result) owner).success(null);
    }
}
