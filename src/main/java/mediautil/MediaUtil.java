/*
 * Holds a shared zero-length byte array used as the default buffer.
 */
package mediautil;

public final class MediaUtil {
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
}
