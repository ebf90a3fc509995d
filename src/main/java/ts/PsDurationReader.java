/*
 * Reads the 33-bit SCR base of a pack header.
 */
package ts;

import mediautil.ParsableBytes;

public final class PsDurationReader {
    // The SCR base of the pack header whose 6 SCR and 3 mux-rate bytes start at the position,
    // which does not move. Layout: '01', SCR[32..30], marker, SCR[29..15], marker, SCR[14..0],
    // marker, 9-bit extension, marker; 22-bit mux rate, '11'.
    public static long readScrValueFromPack(ParsableBytes packet) {
        byte[] d = packet.data;
        int p = packet.position;
        // Fewer than 9 bytes, or any clear marker bit, returns the fixed sentinel below.
        if (packet.bytesLeft() < 9 || (d[p] & 4) == 0 || (d[p + 2] & 4) == 0 || (d[p + 4] & 4) == 0 || (d[p + 5] & 1) == 0 || (d[p + 8] & 3) != 3) {
            return -9223372036854775807L;
        }
        // Each SCR slice is masked out of its byte and shifted into place. For example, a first
        // byte of 0x4C with all other SCR bits zero yields 1 << 30.
        return (d[p] & 0x38L) << 27 | (d[p] & 3L) << 28 | (d[p + 1] & 0xFFL) << 20 | (d[p + 2] & 0xF8L) << 12
                | (d[p + 2] & 3L) << 13 | (d[p + 3] & 0xFFL) << 5 | (d[p + 4] & 0xF8L) >> 3;
    }
}
