/*
 * Audio sink that keeps the builder it was made from as a final field.
 */
package audio;

public final class AudioSink {
    public final AudioSinkBuilder builder;

    public AudioSink(AudioSinkBuilder builder) {
        this.builder = builder;
    }
}
