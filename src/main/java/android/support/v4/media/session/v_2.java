package android.support.v4.media.session;

public final class v_2 {
    public final Object b;

    public v_2(Object b) {
        this.b = b;
    }
}
