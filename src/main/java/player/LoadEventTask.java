/*
 * Carries one load lifecycle event until run, then calls the matching method on the listener of
 * the MediaSourceList held by the forwarder.
 */
package player;

import android.util.Pair;

import app.bridge.EngineBridge;

import source.LoadEventInfo;
import source.MediaLoadData;
import source.MediaPeriodId;
import source.MediaSourceEventListener;

// Kind 0: load started, 1: completed, 2: canceled.
public final class LoadEventTask implements Runnable {
    private final EngineBridge forwarder;
    private final Pair pair;
    private final LoadEventInfo loadEventInfo;
    private final MediaLoadData mediaLoadData;
    private final int kind;

    public LoadEventTask(EngineBridge forwarder, Pair pair, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int kind) {
        this.forwarder = forwarder;
        this.pair = pair;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Resolved when the task runs, so the forwarder's holder must already be a
        // MediaSourceList.
        MediaSourceEventListener listener = ((MediaSourceList) forwarder.holder).eventListener;
        // Unboxing throws NullPointerException if the pair holds no window index.
        int windowIndex = (Integer) pair.first;
        MediaPeriodId periodId = (MediaPeriodId) pair.second;
        switch (kind) {
            case 0:
                listener.onLoadStarted(windowIndex, periodId, loadEventInfo, mediaLoadData);
                return;
            case 1:
                listener.onLoadCompleted(windowIndex, periodId, loadEventInfo, mediaLoadData);
                return;
            // Any kind other than 0 or 1, not only 2, reports a cancel.
            default:
                listener.onLoadCanceled(windowIndex, periodId, loadEventInfo, mediaLoadData);
                return;
        }
    }
}
