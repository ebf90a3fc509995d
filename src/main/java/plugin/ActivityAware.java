/*
 * Lifecycle callbacks for a plugin that is attached to, detached from or reattached to an
 * activity.
 */
package plugin;

public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivity();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();
}
