package io.lanrara.common.util;

import java.time.LocalDateTime;

/**
 * Date and time helpers.
 */
public final class LocalDateTimeUtil {

    private LocalDateTimeUtil() {
    }

    /**
     * Whether at least the given number of minutes has passed since the given time; a null time
     * counts as elapsed.
     */
    public static boolean hasElapsed(LocalDateTime since, int minutes) {
        return since == null || !since.plusMinutes(minutes).isAfter(LocalDateTime.now());
    }
}
