/*
 * Carries one load-error event, with its IOException and canceled flag, until run, then reports it
 * to the listener of the MediaSourceList held by the forwarder.
 */
package player;

import android.util.Pair;

import app.bridge.EngineBridge;

import java.io.IOException;

import source.LoadEventInfo;
import source.MediaLoadData;
import source.MediaPeriodId;

public final class LoadErrorTask implements Runnable {
    private final EngineBridge forwarder;
    private final Pair pair;
    private final LoadEventInfo loadEventInfo;
    private final MediaLoadData mediaLoadData;
    private final IOException error;
    private final boolean wasCanceled;

    public LoadErrorTask(EngineBridge forwarder, Pair pair, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled, int kind) {
        this.forwarder = forwarder;
        this.pair = pair;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.error = error;
        this.wasCanceled = wasCanceled;
    }

    /**
     * The pair's first element must be an Integer window index and its second a MediaPeriodId. The
     * holder cast and the listener lookup happen only when the task runs, so a wrong holder type
     * fails then.
     */
    @Override
    public void run() {
        ((MediaSourceList) forwarder.holder).eventListener.onLoadError((Integer) pair.first, (MediaPeriodId) pair.second, loadEventInfo, mediaLoadData, error, wasCanceled);
    }
}
