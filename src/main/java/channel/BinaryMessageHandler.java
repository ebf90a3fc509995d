/*
 * Receives one raw channel message with the reply that answers it; Messenger dispatches to it by
 * channel name.
 */
package channel;

import java.io.IOException;
import java.nio.ByteBuffer;

import replies.BinaryReply;

public interface BinaryMessageHandler {
    void onMessage(ByteBuffer message, BinaryReply reply) throws IOException;
}
