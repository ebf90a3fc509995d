/*
 * Decoder factory with one shared DEFAULT instance and no members of its own.
 */
package image;

public class ImageDecoderFactory {
    public static final ImageDecoderFactory DEFAULT = new ImageDecoderFactory();
}
