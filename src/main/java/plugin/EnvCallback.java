/*
 * Answers one environment check at most once. The AtomicBoolean it shares with EnvTimeout decides
 * whether this callback or the timer replies.
 */
package plugin;

import channel.Result;

import java.util.concurrent.atomic.AtomicBoolean;

// checkEnvAvailable's callback; shares done with the 6 s task and the catch.
public final class EnvCallback {
    public final AtomicBoolean done;
    private final NumberAuthPlugin plugin;
    private final Result result;

    public EnvCallback(AtomicBoolean done, NumberAuthPlugin plugin, Result result) {
        this.done = done;
        this.plugin = plugin;
        this.result = result;
    }

    public void invoke(boolean available) {
        if (done.compareAndSet(false, true)) {
            // The slot is emptied only while it still points here, so a newer check's callback
            // survives.
            if (plugin.envCallback == this) {
                plugin.envCallback = null;
            }
            result.success(available);
        }
    }
}
