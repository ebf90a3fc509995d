/*
 * Multiplying by 1000000 before dividing keeps precision, so 90 ticks give 1000 microseconds.
 */
package mediautil;

public final class TimestampAdjuster {
    // Turns a 90 kHz clock value into microseconds.
    public long adjustTsTimestamp(long pts90Khz) {
        return pts90Khz * 1000000L / 90000L;
    }
}
