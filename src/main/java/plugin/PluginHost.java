/*
 * An empty interface that declares no methods at all.
 */
package plugin;

public interface PluginHost {
}
