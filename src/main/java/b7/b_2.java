package b7;

import channel.Result;

import java.util.concurrent.atomic.AtomicBoolean;

import plugin.NumberAuthPlugin;

// Kind 1: prepare's reply; only the first caller to set done answers.
public final class b_2 {
    private final AtomicBoolean done;
    private final Result result;

    public b_2(AtomicBoolean done, NumberAuthPlugin plugin, Result result, int kind) {
        this.done = done;
        this.result = result;
    }

    public void invoke(Object status) {
        if (done.compareAndSet(false, true)) {
            result.success(status);
        }
    }
}
