/*
 * Keeps a context and a forceEnable flag, both fixed at construction.
 */
package codec;

import android.content.Context;

public final class CodecSelector {
    public final Context context;
    public final boolean forceEnable;

    public CodecSelector(Context context, boolean forceEnable) {
        this.context = context;
        this.forceEnable = forceEnable;
    }
}
