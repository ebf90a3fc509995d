/*
 * A Runnable whose kind picks the job, with owner and argument cast to match. Kind 3 fails a
 * still-pending getLoginToken with TIMEOUT; kind 4 fetches a push token on the running thread and
 * records it under "huawei". Any other kind does nothing.
 */
package plugin;

import android.content.Context;
import android.util.Log;

import channel.Result;

import com.huawei.hms.aaid.HmsInstanceId;

public final class PluginTask implements Runnable {

    private final int kind;
    private final Object owner;
    private final Object argument;

    public PluginTask(int kind, Object owner, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                NumberAuthPlugin p = (NumberAuthPlugin) owner;
                // This identity check makes a stale timer harmless: if pendingResult no longer
                // holds this Result, nothing is sent.
                if (p.pendingResult == argument) {
                    p.pendingResult = null;
                    ((Result) argument).error("TIMEOUT", "getLoginToken timed out", null);
                }
                break;
            }
            case 4:
                try {
                    // A failed token fetch is only logged, so any id recorded earlier stays in
                    // PushRegistry.
                    PushRegistry.record("huawei", HmsInstanceId.getInstance((Context) owner).getToken((String) argument, "HCM"));
                } catch (Exception e) {
                    Log.w("PushPlugin", "huawei token failed: " + e.getMessage());
                }
                break;
        }
    }
}
