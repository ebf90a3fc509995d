/*
 * Defers handing a retrieved typeface to a font request callback until the task is run, so the
 * delivery happens on whatever thread executes it.
 */
package app.bridge;

import android.graphics.Typeface;

import replies.FontRequestCallback;

// Kind 3 hands the typeface in second to the font request callback in first.
public final class BridgeTask implements Runnable {
    private final Object first;
    private final Object second;
    public final int kind;

    public BridgeTask(Object first, Object second, int kind, boolean marker) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    /**
     * Both casts happen only when run, so mismatched constructor arguments fail at that point, not
     * at construction.
     */
    @Override
    public void run() {
        ((FontRequestCallback) first).onTypefaceRetrieved((Typeface) second);
    }
}
