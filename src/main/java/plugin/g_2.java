package plugin;

import g8.p_2;

import java.util.concurrent.atomic.AtomicBoolean;

// checkEnvAvailable's callback; shares done with the 6 s task and the catch.
public final class g_2 {
    public final AtomicBoolean done;
    private final NumberAuthPlugin plugin;
    private final p_2 result;

    public g_2(AtomicBoolean done, NumberAuthPlugin plugin, p_2 result) {
        this.done = done;
        this.plugin = plugin;
        this.result = result;
    }

    public void invoke(boolean available) {
        if (done.compareAndSet(false, true)) {
            if (plugin.envCallback == this) {
                plugin.envCallback = null;
            }
            result.a(available);
        }
    }
}
