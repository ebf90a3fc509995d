/*
 * init hands over a timestamp adjuster, an extractor output and a track-id generator; consume
 * receives section bytes.
 */
package ts;

import extractor.ExtractorOutput;

import mediautil.ParsableBytes;
import mediautil.TimestampAdjuster;

public interface SectionPayloadReader {
    void init(TimestampAdjuster timestampAdjuster, ExtractorOutput extractorOutput, TrackIdGenerator idGenerator);

    void consume(ParsableBytes sectionData);
}
