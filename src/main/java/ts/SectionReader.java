/*
 * Wraps the PmtReader it is built with in a final field.
 */
package ts;

public final class SectionReader {
    public final PmtReader reader;

    public SectionReader(PmtReader reader) {
        this.reader = reader;
    }
}
