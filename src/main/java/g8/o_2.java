package g8;

public interface o_2 {
    void onMethodCall(n_2 call, p_2 result);
}
