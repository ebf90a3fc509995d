package d8;

// The activity binding handed to a plugin.
public interface b_2 {
}
