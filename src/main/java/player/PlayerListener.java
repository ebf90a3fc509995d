/*
 * Listener type for player events; it declares no methods.
 */
package player;

public interface PlayerListener {}
