/*
 * Image Renderer built from a decoder factory; it holds no state.
 */
package image;

import player.Renderer;

public final class ImageRenderer extends Renderer {
    public ImageRenderer(ImageDecoderFactory decoderFactory) {}
}
