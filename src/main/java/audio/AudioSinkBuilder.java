/*
 * Sink settings: a context fixed at construction, plus a built flag, processor chain and platform
 * helper that callers set directly; an AudioSink keeps a reference to it.
 */
package audio;

import android.content.Context;

import audioprocessing.ProcessorChain;

public final class AudioSinkBuilder {
    public final Context context;
    public boolean built;
    public ProcessorChain processorChain;
    public PlatformHelper platformHelper;

    public AudioSinkBuilder(Context context) {
        this.context = context;
    }
}
