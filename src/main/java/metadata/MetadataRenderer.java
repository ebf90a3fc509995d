/*
 * Metadata Renderer built from a player listener and a looper; it holds no state.
 */
package metadata;

import android.os.Looper;

import player.PlayerListener;
import player.Renderer;

public final class MetadataRenderer extends Renderer {
    public MetadataRenderer(PlayerListener output, Looper outputLooper) {}
}
