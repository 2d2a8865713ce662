package cn.com.qualezo.sdk.base.util;

import java.util.Collection;

/** Null-or-empty checks; core.util.CollectionUtils is the same. */
public class EmptyUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
