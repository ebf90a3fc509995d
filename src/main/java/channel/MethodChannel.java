/*
 * Names a channel on a Messenger together with the method codec used on it. Setting a call handler
 * registers a bridge under that name.
 */
package channel;

import app.bridge.EngineBridge;

import messenger.Messenger;

public class MethodChannel {
    public final Messenger messenger;
    public final String name;
    public final MethodCodec codec;

    /**
     * Uses StandardMethodCodec when no codec is given.
     */
    public MethodChannel(Messenger messenger, String name) {
        this(messenger, name, StandardMethodCodec.INSTANCE, null);
    }

    public MethodChannel(Messenger messenger, String name, MethodCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    // Kind 1 takes EngineBridge.onMessage's default branch, the incoming-call dispatcher.
    public void setMethodCallHandler(MethodCallHandler handler) {
        // A null handler removes the name from the Messenger, which then answers that channel's
        // messages with a null reply.
        messenger.setMessageHandler(name, handler == null ? null : new EngineBridge(this, handler, 1, false));
    }
}
