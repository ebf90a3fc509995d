package s8;

public final class c_2<A, B> {
    public final A a;
    public final B b;

    public c_2(A a, B b) {
        this.a = a;
        this.b = b;
    }
}
