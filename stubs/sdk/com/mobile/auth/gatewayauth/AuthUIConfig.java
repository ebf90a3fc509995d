// Stand-in for the carrier one-click login SDK's login page style (no registry serves it).
package com.mobile.auth.gatewayauth;

import java.util.Map;

public final class AuthUIConfig {
    public final Map<?, ?> entries;

    public AuthUIConfig(Map<?, ?> entries) {
        this.entries = entries;
    }
}
