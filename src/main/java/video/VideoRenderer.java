/*
 * A Renderer that keeps the CodecSelector it is built with in a public final field.
 */
package video;

import android.content.Context;
import android.os.Handler;

import codec.CodecSelector;

import player.PlayerListener;
import player.Renderer;

public final class VideoRenderer extends Renderer {
    public final CodecSelector codecSelector;

    public VideoRenderer(Context context, CodecSelector codecSelector, Handler eventHandler, PlayerListener eventListener) {
        this.codecSelector = codecSelector;
    }
}
