// Stand-in for Huawei HMS push's token client (no registry serves it): the token derives from the app id, scope and package.
package com.huawei.hms.aaid;

import android.content.Context;
import android.os.Looper;

import java.util.UUID;

public final class HmsInstanceId {

    private final String packageName;

    private HmsInstanceId(String packageName) {
        this.packageName = packageName;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context.getPackageName());
    }

    // Blocking call, as in HMS: refused on the main thread.
    public String getToken(String appId, String scope) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new Exception("getToken must not run on the main thread");
        }
        return UUID.nameUUIDFromBytes((appId + "/" + scope + "/" + packageName).getBytes()).toString();
    }
}
