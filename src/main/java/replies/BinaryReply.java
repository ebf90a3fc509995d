/*
 * Sends one raw reply buffer back for a message.
 */
package replies;

import java.nio.ByteBuffer;

public interface BinaryReply {
    // null is the empty reply.
    void reply(ByteBuffer reply);
}
