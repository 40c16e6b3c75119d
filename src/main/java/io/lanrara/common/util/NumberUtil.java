package io.lanrara.common.util;

/**
 * Number helpers.
 */
public final class NumberUtil {

    private NumberUtil() {
    }

    /**
     * The value, or 0 for null.
     */
    public static int getInt(Integer value) {
        return value == null ? 0 : value;
    }
}
