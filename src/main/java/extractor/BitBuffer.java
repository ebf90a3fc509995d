/*
 * Reads bits from a byte array at a bit cursor that setPosition, readBits and skipBits all move.
 */
package extractor;

public final class BitBuffer {
    public final byte[] data;
    private int bitPosition;

    public BitBuffer(byte[] data, int limit) {
        this.data = data;
    }

    public void setPosition(int bitPosition) {
        this.bitPosition = bitPosition;
    }

    // Most significant bit first.
    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++, bitPosition++) {
            // bitPosition >> 3 picks the byte and 7 - (bitPosition & 7) picks the bit within it.
            // Reading 3 bits from position 0 of byte 0b10110000 gives 0b101 = 5; the & 1 also
            // drops the sign extension of negative bytes.
            value = value << 1 | data[bitPosition >> 3] >> (7 - (bitPosition & 7)) & 1;
        }
        return value;
    }

    public void skipBits(int count) {
        // Moves the cursor without a bounds check; a later read past the array throws.
        bitPosition += count;
    }
}
