package md.cc.base;

import java.util.Collection;

public class JDKUtils {

    /** True when the collection is null or has no element. */
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
