/*
 * Wraps the Activity that a plugin is attached to in a final field.
 */
package plugin;

import android.app.Activity;

// The activity binding handed to a plugin.
public final class ActivityPluginBinding {
    public final Activity activity;

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }
}
