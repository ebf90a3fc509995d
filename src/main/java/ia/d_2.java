package ia;

import android.app.Activity;

import com.mobile.auth.gatewayauth.AuthUIConfig;

import java.util.Collections;
import java.util.Map;

// Builds the login page's AuthUIConfig from the style the Dart side sent.
public final class d_2 {
    private final Map<?, ?> style;

    private d_2(Map<?, ?> style) {
        this.style = style;
    }

    public static d_2 A(Map<?, ?> style) {
        return new d_2(style);
    }

    public AuthUIConfig a(Activity activity) {
        return new AuthUIConfig(style != null ? style : Collections.emptyMap());
    }
}
