/*
 * Turns the style map sent from Dart into an AuthUIConfig. fromStyle only captures the map, and
 * build wraps it when called.
 */
package plugin;

import android.app.Activity;

import com.mobile.auth.gatewayauth.AuthUIConfig;

import java.util.Collections;
import java.util.Map;

// Builds the login page's AuthUIConfig from the style the Dart side sent.
public final class AuthUIConfigBuilder {
    private final Map<?, ?> style;

    private AuthUIConfigBuilder(Map<?, ?> style) {
        this.style = style;
    }

    public static AuthUIConfigBuilder fromStyle(Map<?, ?> style) {
        return new AuthUIConfigBuilder(style);
    }

    public AuthUIConfig build(Activity activity) {
        // A null style becomes an empty map, so AuthUIConfig is never handed null.
        return new AuthUIConfig(style != null ? style : Collections.emptyMap());
    }
}
