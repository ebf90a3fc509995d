package d6;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;

import plugin.PushRegistry;

public final class a_2 implements ICallBackResultService {

    public a_2(Context context, boolean debug) {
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
