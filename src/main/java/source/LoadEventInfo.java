/*
 * An empty class passed to MediaSourceEventListener load callbacks.
 */
package source;

public final class LoadEventInfo {}
