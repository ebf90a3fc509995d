package plugin;

import android.content.Context;
import android.util.Log;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

public final class m_2 implements IPushActionListener {

    private final PushClient client;

    public m_2(int kind, PushClient client, Context context) {
        this.client = client;
    }

    @Override
    public void onStateChanged(int state) {
        if (state == 0) {
            PushRegistry.record("vivo", client.getRegId());
        } else {
            Log.w("PushPlugin", "vivo turnOnPush state " + state);
        }
    }
}
