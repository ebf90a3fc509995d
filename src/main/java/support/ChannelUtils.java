/*
 * parseBrightness maps names to int codes. putIntPair writes two ints, and the second wins if both
 * keys match.
 */
package support;

import java.util.HashMap;

public final class ChannelUtils {
    // 0 stays for an absent brightness; an unknown name throws NoSuchFieldException unchecked.
    public static int parseBrightness(String name) {
        switch (name) {
            case "Brightness.light":
                return 1;
            case "Brightness.dark":
                return 2;
            default:
                // T is inferred as RuntimeException, so the checked exception escapes with no
                // throws clause. The outer throw only tells the compiler this branch ends.
                throw ChannelUtils.<RuntimeException>sneakyThrow(new NoSuchFieldException("No such Brightness: " + name));
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static void putIntPair(int first, HashMap map, String firstKey, int second, String secondKey) {
        map.put(firstKey, first);
        map.put(secondKey, second);
    }
}
