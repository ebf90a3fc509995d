/*
 * A fixed view of a byte array at one position. Peeks never advance, so repeated peeks return the
 * same bytes.
 */
package extractor;

// The stream being searched, at a position.
public final class ExtractorInput {
    private final byte[] data;
    private final long position;

    public ExtractorInput(byte[] data, long position) {
        this.data = data;
        this.position = position;
    }

    public long getPosition() {
        return position;
    }

    /**
     * Returns the whole array length, not the bytes left after the position.
     */
    public long getLength() {
        return data.length;
    }

    // Copies from the current position into target at offset without moving.
    public void peekFully(int offset, byte[] target, int length) {
        // Throws IndexOutOfBoundsException when the position plus length passes the end of the
        // array.
        System.arraycopy(data, (int) position, target, offset, length);
    }
}
