package audio;

import android.content.Context;

import audioprocessing.ProcessorChain;

import io.flutter.plugin.platform.s_2;

public final class AudioSinkBuilder {
    public final Context context;
    public boolean built;
    public ProcessorChain processorChain;
    public s_2 platformHelper;

    public AudioSinkBuilder(Context context) {
        this.context = context;
    }
}
