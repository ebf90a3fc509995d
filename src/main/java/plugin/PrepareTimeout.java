/*
 * When run, offers a failure map through the shared PrepareReply, with available false, code
 * TIMEOUT and a fixed msg. If prepare has already answered, the map is dropped.
 */
package plugin;

import kotlin.Pair;
import kotlin.collections.MapsKt;

// Kind 4: prepare's 8 s fallback.
public final class PrepareTimeout implements Runnable {
    private final PrepareReply respond;

    public PrepareTimeout(int kind, PrepareReply respond) {
        this.respond = respond;
    }

    @Override
    public void run() {
        respond.invoke(MapsKt.mapOf(
                new Pair("available", Boolean.FALSE),
                new Pair("code", "TIMEOUT"),
                new Pair("msg", "预取号超时")));
    }
}
