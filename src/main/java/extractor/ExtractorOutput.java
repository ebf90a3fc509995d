/*
 * Marker type for extractor output; it declares no methods.
 */
package extractor;

public interface ExtractorOutput {}
