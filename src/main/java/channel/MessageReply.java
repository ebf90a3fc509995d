/*
 * Sends one answer back for a received message.
 */
package channel;

public interface MessageReply {
    void reply(Object message);
}
