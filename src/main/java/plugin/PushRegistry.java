/*
 * record stores one id per vendor, replacing any earlier one; regIds reads the ids back for the
 * caller.
 */
package plugin;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.LinkedHashMap;

public final class PushRegistry {

    public static boolean vivoInitialized;
    // Guarded by the class lock: the HMS thread writes while the main thread reads.
    static final HashMap<String, String> ids = new HashMap<>();

    public static synchronized void record(String vendor, String id) {
        ids.put(vendor, id);
    }

    public static synchronized LinkedHashMap<String, String> regIds(Context context) {
        LinkedHashMap<String, String> out = new LinkedHashMap<>();
        // The xiaomi id is read from its client on each call, not from ids, and is left out when
        // null.
        String mi = MiPushClient.getRegId(context);
        if (mi != null) {
            out.put("xiaomi", mi);
        }
        // This fixed order keeps the LinkedHashMap's order stable. A vendor that never recorded is
        // absent, but a recorded null stays.
        for (String vendor : new String[] {"huawei", "oppo", "vivo"}) {
            if (ids.containsKey(vendor)) {
                out.put(vendor, ids.get(vendor));
            }
        }
        return out;
    }
}
