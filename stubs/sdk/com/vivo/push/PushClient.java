// Stand-in for vivo's push SDK client (no registry serves it): the id derives from the package name.
package com.vivo.push;

import android.content.Context;

import java.util.UUID;

public final class PushClient {

    private static PushClient instance;

    private final String packageName;
    private PushConfig config;
    private String regId;
    public int initCount;

    private PushClient(String packageName) {
        this.packageName = packageName;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context.getPackageName());
        }
        return instance;
    }

    public void initialize(PushConfig config) {
        this.config = config;
        initCount++;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (config == null || !config.agreePrivacyStatement) {
            listener.onStateChanged(101);
            return;
        }
        // Here the id is a fixed UUID of the package name, while vivo's SDK obtains it from its
        // push server.
        regId = UUID.nameUUIDFromBytes(("vivo/" + packageName).getBytes()).toString();
        listener.onStateChanged(0);
    }

    public String getRegId() {
        return regId;
    }
}
