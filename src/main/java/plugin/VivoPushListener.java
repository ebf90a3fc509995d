/*
 * Handles the result of turning push on. State 0 records the client's current regId under "vivo";
 * any other state is only logged.
 */
package plugin;

import android.content.Context;
import android.util.Log;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public final class VivoPushListener implements IPushActionListener {

    private final PushClient client;

    public VivoPushListener(int kind, PushClient client, Context context) {
        this.client = client;
    }

    @Override
    public void onStateChanged(int state) {
        if (state == 0) {
            // getRegId is read at callback time, so a null id is still recorded.
            PushRegistry.record("vivo", client.getRegId());
        } else {
            Log.w("PushPlugin", "vivo turnOnPush state " + state);
        }
    }
}
