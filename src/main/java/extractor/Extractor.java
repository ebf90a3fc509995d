/*
 * Marker type for media extractors; it declares no methods.
 */
package extractor;

public interface Extractor {}
