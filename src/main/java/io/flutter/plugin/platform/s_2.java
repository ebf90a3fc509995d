package io.flutter.plugin.platform;

import android.content.Context;

// The audio sink's platform helper for a context.
public final class s_2 {
    public final Context context;

    public s_2(Context context) {
        this.context = context;
    }
}
