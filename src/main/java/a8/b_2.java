package a8;

import kotlin.Pair;
import kotlin.collections.MapsKt;

// Kind 4: prepare's 8 s fallback.
public final class b_2 implements Runnable {
    private final b7.b_2 respond;

    public b_2(int kind, b7.b_2 respond) {
        this.respond = respond;
    }

    @Override
    public void run() {
        respond.invoke(MapsKt.mapOf(
                new Pair("available", Boolean.FALSE),
                new Pair("code", "TIMEOUT"),
                new Pair("msg", "预取号超时")));
    }
}
