/*
 * An audio Renderer that holds the codec selector and the audio sink it was given, both as final
 * public fields.
 */
package audio;

import android.content.Context;
import android.os.Handler;

import codec.CodecSelector;

import player.PlayerListener;
import player.Renderer;

public final class AudioRenderer extends Renderer {
    public final CodecSelector codecSelector;
    public final AudioSink audioSink;

    public AudioRenderer(Context context, CodecSelector codecSelector, Handler eventHandler, PlayerListener eventListener, AudioSink audioSink) {
        this.codecSelector = codecSelector;
        this.audioSink = audioSink;
    }
}
