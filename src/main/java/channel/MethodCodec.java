/*
 * Converts method calls and their reply envelopes to and from bytes. Both ends of a channel must
 * use the same implementation so that decodeEnvelope can read what the encode methods wrote.
 */
package channel;

import java.nio.ByteBuffer;

public interface MethodCodec {
    MethodCall decodeMethodCall(ByteBuffer message);

    ByteBuffer encodeSuccessEnvelope(Object result);

    ByteBuffer encodeErrorEnvelope(String code, String message, Object details);

    // Code "error" and no details, with the stack trace after them.
    ByteBuffer encodeErrorEnvelope(String message, String stackTrace);

    ByteBuffer encodeMethodCall(MethodCall call);

    // The result, or an exception with the error envelope's "CODE: MESSAGE".
    Object decodeEnvelope(ByteBuffer envelope);
}
