// Stand-in for the carrier one-click login SDK's token listener (no registry serves it).
package com.mobile.auth.gatewayauth;

// Each call carries a TokenRet JSON text.
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
