package c8;

import android.content.Context;

import messenger.Messenger;

// The engine binding handed to a plugin.
public final class a_2 {
    public final Context a;
    public final Messenger c;

    public a_2(Context a, Messenger c) {
        this.a = a;
        this.c = c;
    }
}
