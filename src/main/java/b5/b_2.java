/*
 * Each constructor sets one field, leaving the other null or zero.
 */
package b5;

import android.content.Context;

public final class b_2 {

    public Context a;
    public int b;

    public b_2(Context a) {
        this.a = a;
    }

    public b_2(int b) {
        this.b = b;
    }
}
