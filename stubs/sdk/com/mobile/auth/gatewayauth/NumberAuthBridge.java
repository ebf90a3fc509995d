// Stand-in for the carrier one-click login SDK's masked-number bridge (no registry serves it).
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.mobile.auth.gatewayauth.model.LoginPhoneInfo;

public final class NumberAuthBridge {
    public static void getPreviewPhoneNumber(Context context, TokenResultListener tokenListener, OnLoginPhoneListener listener) {
        getPreviewPhoneNumber(context, tokenListener, listener, null);
    }

    // Masks the device's line number as its first 3 digits, **** and its last 4.
    public static void getPreviewPhoneNumber(Context context, TokenResultListener tokenListener, OnLoginPhoneListener listener, String vendor) {
        String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        if (number == null || number.length() < 7) {
            listener.onGetFailed("no line number");
        } else {
            listener.onGetLoginPhone(new LoginPhoneInfo(
                    number.substring(0, 3) + "****" + number.substring(number.length() - 4), vendor));
        }
    }
}
