// Stand-in for Xiaomi's push SDK client (no registry serves it): the id derives from the app id, key and package.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.UUID;

public final class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        // The id is derived and stored at once here, while Xiaomi's SDK registers asynchronously.
        String id = UUID.nameUUIDFromBytes((appId + "/" + appKey + "/" + context.getPackageName()).getBytes()).toString();
        context.getSharedPreferences("mipush", 0).edit().putString("regId", id).apply();
    }

    public static String getRegId(Context context) {
        return context.getSharedPreferences("mipush", 0).getString("regId", null);
    }
}
