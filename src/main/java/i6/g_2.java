package i6;

public interface g_2 {

    Object get();
}
