package a8;

import t8.s_2;

// Kind 4: prepare's 8 s fallback.
public final class b_2 implements Runnable {
    private final b7.b_2 respond;

    public b_2(int kind, b7.b_2 respond) {
        this.respond = respond;
    }

    @Override
    public void run() {
        respond.invoke(s_2.p(
                new s8.c_2("available", Boolean.FALSE),
                new s8.c_2("code", "TIMEOUT"),
                new s8.c_2("msg", "预取号超时")));
    }
}
