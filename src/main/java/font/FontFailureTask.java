/*
 * Reports a font request failure, with its reason code, to the callback when run, on whatever
 * thread executes the task.
 */
package font;

import replies.FontRequestCallback;

public final class FontFailureTask implements Runnable {
    private final FontRequestCallback callback;
    private final int reason;

    public FontFailureTask(FontRequestCallback callback, int reason) {
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public void run() {
        callback.onTypefaceRequestFailed(reason);
    }
}
