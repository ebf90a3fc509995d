/*
 * Carries one media-source format event until run, then delivers it to the listener of the
 * MediaSourceList held by the forwarder.
 */
package player;

import android.util.Pair;

import app.bridge.EngineBridge;

import source.MediaLoadData;
import source.MediaPeriodId;
import source.MediaSourceEventListener;

// Kind 0: upstream discarded, 1: downstream format changed.
public final class FormatEventTask implements Runnable {
    private final EngineBridge forwarder;
    private final Pair pair;
    private final MediaLoadData mediaLoadData;
    private final int kind;

    public FormatEventTask(EngineBridge forwarder, Pair pair, MediaLoadData mediaLoadData, int kind) {
        this.forwarder = forwarder;
        this.pair = pair;
        this.mediaLoadData = mediaLoadData;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The listener is looked up when the task runs, not when it is built, so the forwarder's
        // holder must be a MediaSourceList by then or the cast throws.
        MediaSourceEventListener listener = ((MediaSourceList) forwarder.holder).eventListener;
        if (kind == 0) {
            // The pair holds the window index (an Integer) first and the media period id second;
            // any kind other than 0 takes the downstream branch.
            listener.onUpstreamDiscarded((Integer) pair.first, (MediaPeriodId) pair.second, mediaLoadData);
        } else {
            listener.onDownstreamFormatChanged((Integer) pair.first, (MediaPeriodId) pair.second, mediaLoadData);
        }
    }
}
