/*
 * Text Renderer built from a player listener and a looper; it holds no state.
 */
package captions;

import android.os.Looper;

import player.PlayerListener;
import player.Renderer;

public final class TextRenderer extends Renderer {
    public TextRenderer(PlayerListener output, Looper outputLooper) {}
}
