package g8;

// a: success, b: not implemented, c: error.
public interface p_2 {
    void a(Object result);

    void b();

    void c(String code, String message, Object details);
}
