/*
 * Holds the handler and listener for media-source events; the event tasks read eventListener
 * through the forwarder's holder when they run.
 */
package player;

import android.os.Handler;

import source.MediaSourceEventListener;

public final class MediaSourceList {
    public final Handler eventHandler;
    // The player's listener that forwarded events reach.
    public final MediaSourceEventListener eventListener;

    public MediaSourceList(Handler eventHandler, MediaSourceEventListener eventListener) {
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }
}
