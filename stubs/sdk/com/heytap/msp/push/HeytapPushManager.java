// Stand-in for OPPO's push SDK manager (no registry serves it): the id derives from the key, secret and package.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public final class HeytapPushManager {

    private static boolean initialized;

    public static void init(Context context, boolean debug) {
        initialized = true;
    }

    /**
     * True after init on any device; OPPO's SDK checks device support.
     */
    public static boolean isSupportPush(Context context) {
        return initialized;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        callback.onRegister(0, UUID.nameUUIDFromBytes((appKey + "/" + appSecret + "/" + context.getPackageName()).getBytes()).toString());
    }
}
