/*
 * Holds a Context in c, a fresh HashMap in d and a fresh s_2 in e, plus the mutable fields a and
 * b.
 */
package q1;

import android.content.Context;

import d1.s_2;

import java.util.HashMap;

public final class b_2 {

    public int a;
    public boolean b;
    public final Object c;
    public final Object d = new HashMap<>();
    public final Object e = new s_2();

    public b_2(Context context) {
        c = context;
    }
}
