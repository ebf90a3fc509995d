/*
 * An empty class passed to every MediaSourceEventListener callback.
 */
package source;

public final class MediaLoadData {}
