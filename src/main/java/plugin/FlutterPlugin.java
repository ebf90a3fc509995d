/*
 * Plugins receive a FlutterPluginBinding when attached to an engine and again when detached.
 */
package plugin;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);
}
