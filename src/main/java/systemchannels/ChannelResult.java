/*
 * Turns Result calls into raw replies. success and error become envelopes in the codec of the
 * channel's MethodChannel, and notImplemented sends the empty reply.
 */
package systemchannels;

import app.bridge.EngineBridge;

import channel.MethodChannel;
import channel.MethodCodec;
import channel.Result;


import replies.BinaryReply;

// Answers an incoming call with the codec of the MethodChannel held in incoming.holder.
public final class ChannelResult implements Result {
    public final int kind;
    public final EngineBridge incoming;
    public final BinaryReply reply;

    public ChannelResult(int kind, EngineBridge incoming, BinaryReply reply) {
        this.kind = kind;
        this.incoming = incoming;
        this.reply = reply;
    }

    private MethodCodec codec() {
        // holder is cast on every reply, so a holder that is not a MethodChannel fails only when
        // an answer is sent.
        return ((MethodChannel) incoming.holder).codec;
    }

    @Override
    public void success(Object result) {
        reply.reply(codec().encodeSuccessEnvelope(result));
    }

    @Override
    public void error(String code, String message, Object details) {
        reply.reply(codec().encodeErrorEnvelope(code, message, details));
    }

    @Override
    public void notImplemented() {
        // Sending no envelope at all is what callers read as an unknown method.
        reply.reply(null);
    }
}
