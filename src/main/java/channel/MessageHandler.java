/*
 * Handles one decoded message and answers it through the given reply.
 */
package channel;

public interface MessageHandler {
    void onMessage(Object message, MessageReply reply);
}
