/*
 * Pairs a channel name with the message codec used for it.
 */
package messagechannel;

import channel.MessageCodec;

public final class BasicMessageChannel {
    public final String name;
    public final MessageCodec codec;

    public BasicMessageChannel(String name, MessageCodec codec) {
        this.name = name;
        this.codec = codec;
    }
}
