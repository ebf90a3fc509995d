package d;

import android.content.Context;
import android.util.Log;

import channel.Result;

import com.huawei.hms.aaid.HmsInstanceId;

import plugin.NumberAuthPlugin;
import plugin.PushRegistry;

public final class c_2 implements Runnable {

    private final int kind;
    private final Object a;
    private final Object b;

    public c_2(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                NumberAuthPlugin p = (NumberAuthPlugin) a;
                if (p.pendingResult == b) {
                    p.pendingResult = null;
                    ((Result) b).error("TIMEOUT", "getLoginToken timed out", null);
                }
                break;
            }
            case 4:
                try {
                    PushRegistry.record("huawei", HmsInstanceId.getInstance((Context) a).getToken((String) b, "HCM"));
                } catch (Exception e) {
                    Log.w("PushPlugin", "huawei token failed: " + e.getMessage());
                }
                break;
        }
    }
}
