/*
 * An empty interface that declares no methods at all.
 */
package processing;

public interface AudioProcessor {}
