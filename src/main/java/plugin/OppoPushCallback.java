/*
 * Handles the push SDK's registration result. Code 0 stores regId under "oppo" in PushRegistry;
 * any other code is logged and leaves an earlier entry untouched.
 */
package plugin;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;

public final class OppoPushCallback implements ICallBackResultService {

    public OppoPushCallback(Context context, boolean debug) {
    }

    @Override
    public void onRegister(int code, String regId) {
        if (code == 0) {
            PushRegistry.record("oppo", regId);
        } else {
            Log.w("PushPlugin", "oppo register code " + code);
        }
    }
}
