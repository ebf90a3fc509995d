/*
 * An empty final class with no fields or methods.
 */
package plugin;

public final class PluginState {
}
