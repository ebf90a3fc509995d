/*
 * Five final fields set only by the constructor, plus a static mutable t of the same type.
 */
package x1;

import android.content.Context;

import d1.s_2;

import java.util.HashMap;

public final class f_2 {

    public static f_2 t;

    public final Context c;
    public final HashMap<?, ?> d;
    public final int a;
    public final s_2 e;
    public final boolean b;

    public f_2(Context c, HashMap<?, ?> d, int a, s_2 e, boolean b) {
        this.c = c;
        this.d = d;
        this.a = a;
        this.e = e;
        this.b = b;
    }
}
