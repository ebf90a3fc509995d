package g8;

import channel.MethodChannel;
import channel.StandardMethodCodec;

import messenger.Messenger;

// The plugins' method channel, on the standard codec.
public final class q extends MethodChannel {
    public q(Messenger messenger, String name) {
        super(messenger, name, StandardMethodCodec.INSTANCE, null);
    }

    public void b(o_2 handler) {
        setMethodCallHandler(handler == null ? null : (call, result) -> handler.onMethodCall(new n_2(call.method, call.arguments), (p_2) result));
    }
}
