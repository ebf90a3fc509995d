/*
 * Keeps one handler per channel name in a map. setMessageHandler replaces or removes an entry, and
 * handleMessageFromDart looks it up for each message.
 */
package messenger;

import channel.BinaryMessageHandler;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import replies.BinaryReply;

// Carries the Dart side's messages to the handler that each channel registered.
public final class Messenger {
    private final HashMap<String, BinaryMessageHandler> handlers = new HashMap<>();

    /**
     * Registering a name again replaces the earlier handler; null removes it.
     */
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public void handleMessageFromDart(String channel, ByteBuffer message, BinaryReply reply) throws IOException {
        BinaryMessageHandler handler = handlers.get(channel);
        // A message for an unregistered channel is answered at once with a null reply rather than
        // dropped.
        if (handler == null) {
            reply.reply(null);
        } else {
            // Exceptions from the handler, including IOException, propagate to the caller.
            handler.onMessage(message, reply);
        }
    }
}
