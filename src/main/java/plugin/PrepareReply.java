/*
 * One instance is held by both the prepare reply path and PrepareTimeout, so the Result sees a
 * single success.
 */
package plugin;

import channel.Result;

import java.util.concurrent.atomic.AtomicBoolean;

// Kind 1: prepare's reply; only the first caller to set done answers.
public final class PrepareReply {
    private final AtomicBoolean done;
    private final Result result;

    public PrepareReply(AtomicBoolean done, NumberAuthPlugin plugin, Result result, int kind) {
        this.done = done;
        this.result = result;
    }

    public void invoke(Object status) {
        if (done.compareAndSet(false, true)) {
            result.success(status);
        }
    }
}
