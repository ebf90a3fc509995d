/*
 * Abstract base shared by all the renderer types; it declares no members.
 */
package player;

public abstract class Renderer {}
