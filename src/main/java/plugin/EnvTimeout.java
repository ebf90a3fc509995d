/*
 * Acts as the delayed fallback of an environment check. When run, it claims the check's shared
 * done flag if still unclaimed, empties the plugin's envCallback when that callback belongs to the
 * same check, and answers false.
 */
package plugin;

import channel.Result;

import java.util.concurrent.atomic.AtomicBoolean;

// Kind 0: checkEnvAvailable's 6 s task, answering false.
public final class EnvTimeout implements Runnable {
    private final AtomicBoolean done;
    private final NumberAuthPlugin plugin;
    private final Result result;

    public EnvTimeout(AtomicBoolean done, NumberAuthPlugin plugin, Result result, int kind) {
        this.done = done;
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void run() {
        // Whichever of this and EnvCallback.invoke flips done first sends the reply; the other
        // does nothing.
        if (done.compareAndSet(false, true)) {
            // A later check may have set its own callback; only this check's one is cleared.
            if (plugin.envCallback != null && plugin.envCallback.done == done) {
                plugin.envCallback = null;
            }
            result.success(Boolean.FALSE);
        }
    }
}
