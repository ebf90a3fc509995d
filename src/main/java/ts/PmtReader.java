/*
 * Holds the owning TsExtractor and the PID it reads.
 */
package ts;

public final class PmtReader {
    public final TsExtractor extractor;
    public final int pid;

    public PmtReader(TsExtractor extractor, int pid) {
        this.extractor = extractor;
        this.pid = pid;
    }
}
