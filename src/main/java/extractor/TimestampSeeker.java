/*
 * Searches an input for a target time and is told when seeking ends.
 */
package extractor;

public interface TimestampSeeker {
    SearchResult searchForTimestamp(ExtractorInput input, long targetTimeUs);

    void onSeekFinished();
}
