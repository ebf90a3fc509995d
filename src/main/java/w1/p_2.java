/*
 * Holds one Context, set once at construction, in field a.
 */
package w1;

import android.content.Context;

public final class p_2 {

    public final Context a;

    public p_2(Context a) {
        this.a = a;
    }
}
