package io.lanrara.common.util;

import java.lang.reflect.Array;
import java.util.List;

/**
 * Array helpers.
 */
public final class ArrayUtil {

    private ArrayUtil() {
    }

    /**
     * Copies the list into a new array of the given element type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(Class<T> type, List<T> list) {
        return list.toArray((T[]) Array.newInstance(type, list.size()));
    }
}
