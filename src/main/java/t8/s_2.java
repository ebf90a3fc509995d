package t8;

import java.util.LinkedHashMap;

public final class s_2 {
    // A map of the pairs in the given order; null values are kept.
    public static LinkedHashMap<Object, Object> p(s8.c_2<?, ?>... pairs) {
        LinkedHashMap<Object, Object> map = new LinkedHashMap<>();
        for (s8.c_2<?, ?> pair : pairs) {
            map.put(pair.a, pair.b);
        }
        return map;
    }
}
