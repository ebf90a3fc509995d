/*
 * An empty interface, handed to SectionPayloadReader.init.
 */
package ts;

public interface TrackIdGenerator {}
