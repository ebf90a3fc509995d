/*
 * Keeps flags as sorted, deduplicated SparseBooleanArray keys. get(i) returns the i-th smallest,
 * so FlagSet(5, 2, 5).get(1) is 5.
 */
package support;

import android.util.SparseBooleanArray;

public final class FlagSet {
    public final SparseBooleanArray flags = new SparseBooleanArray();

    public FlagSet(int... flags) {
        for (int flag : flags) {
            this.flags.put(flag, true);
        }
    }

    public int get(int index) {
        return flags.keyAt(index);
    }
}
