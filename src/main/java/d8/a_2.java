package d8;

public interface a_2 {
    void onAttachedToActivity(b_2 binding);

    void onDetachedFromActivity();

    void onReattachedToActivityForConfigChanges(b_2 binding);

    void onDetachedFromActivityForConfigChanges();
}
