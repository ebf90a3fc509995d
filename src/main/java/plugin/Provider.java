/*
 * Supplies one value on demand through get, typed as Object.
 */
package plugin;

public interface Provider {

    Object get();
}
