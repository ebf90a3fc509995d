/*
 * An Extractor holding a fixed mode, a PID-keyed reader table and a mutable remainingPmts count.
 */
package ts;

import android.util.SparseArray;

import extractor.Extractor;

public final class TsExtractor implements Extractor {
    public final int mode;
    // PID to payload reader.
    public final SparseArray payloadReaders = new SparseArray<>();
    public int remainingPmts;

    public TsExtractor(int mode) {
        this.mode = mode;
    }
}
