/*
 * The bytes {0, 0, 1, 2} at offset 0 read as 258. Masking each byte with 0xFF stops sign
 * extension.
 */
package ps;

public final class ByteReader {
    // The big-endian int at offset.
    public static int peekInt(byte[] data, int offset) {
        return (data[offset] & 0xFF) << 24 | (data[offset + 1] & 0xFF) << 16 | (data[offset + 2] & 0xFF) << 8 | data[offset + 3] & 0xFF;
    }
}
