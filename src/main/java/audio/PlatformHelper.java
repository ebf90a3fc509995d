/*
 * Keeps one Android context, fixed at construction, in a final public field.
 */
package audio;

import android.content.Context;

// The audio sink's platform helper for a context.
public final class PlatformHelper {
    public final Context context;

    public PlatformHelper(Context context) {
        this.context = context;
    }
}
