/*
 * Immutable outcome of a timestamp search: a time in microseconds, a byte position and a type
 * code, with NO_RESULT as a shared preset.
 */
package extractor;

public final class SearchResult {
    public static final SearchResult NO_RESULT = new SearchResult(-9223372036854775807L, -1, -3);
    public final long timeUs;
    public final long position;
    public final int type;

    public SearchResult(long timeUs, long position, int type) {
        this.timeUs = timeUs;
        this.position = position;
        this.type = type;
    }
}
