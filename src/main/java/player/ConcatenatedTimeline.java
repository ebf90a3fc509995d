package player;

public final class ConcatenatedTimeline {
    public static final int DEFAULT_VALUE = 0;
}
