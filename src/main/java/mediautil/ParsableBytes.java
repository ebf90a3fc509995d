/*
 * Big-endian reader over a byte array, with a read position and a limit that resetData and
 * resetCapacity set together.
 */
package mediautil;

public final class ParsableBytes {
    public byte[] data = MediaUtil.EMPTY_BYTE_ARRAY;
    public int position;
    public int limit;

    public void resetCapacity(int capacity) {
        // Reuses the array when it is already large enough: with length 10 and capacity 4, the
        // same array stays and the limit becomes 4, while capacity 16 allocates a fresh zeroed
        // array.
        resetData(data.length < capacity ? new byte[capacity] : data, capacity);
    }

    public void resetData(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
        position = 0;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void skipBytes(int count) {
        position += count;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        // Big-endian: bytes 01 02 give 258. The left call runs first, so the high byte is read
        // first.
        return readUnsignedByte() << 8 | readUnsignedByte();
    }

    // Copies from the position into target at offset and advances.
    public void readBytes(int offset, byte[] target, int length) {
        System.arraycopy(data, position, target, offset, length);
        position += length;
    }
}
