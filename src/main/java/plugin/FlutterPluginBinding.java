/*
 * Two final references fixed at construction: the application Context and the Messenger for binary
 * channel traffic.
 */
package plugin;

import android.content.Context;

import messenger.Messenger;

// The engine binding handed to a plugin.
public final class FlutterPluginBinding {
    public final Context applicationContext;
    public final Messenger binaryMessenger;

    public FlutterPluginBinding(Context applicationContext, Messenger binaryMessenger) {
        this.applicationContext = applicationContext;
        this.binaryMessenger = binaryMessenger;
    }
}
