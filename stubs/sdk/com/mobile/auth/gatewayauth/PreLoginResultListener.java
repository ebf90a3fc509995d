// Stand-in for the carrier one-click login SDK's pre-login listener (no registry serves it).
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String error);
}
