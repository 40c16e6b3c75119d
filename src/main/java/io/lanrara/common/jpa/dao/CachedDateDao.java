package io.lanrara.common.jpa.dao;

import java.time.LocalDateTime;

/**
 * A DAO that compares against a cached "now", refreshed once it is older than the date
 * resolution, so repeated queries within the resolution share one value (and query cache entry).
 */
public interface CachedDateDao {

    Long getCurrentDateResolutionNano();

    LocalDateTime getCachedDate();

    void setCachedDate(LocalDateTime cachedDate);

    /**
     * The cached date, first moved to now if it is older than the resolution.
     */
    default LocalDateTime getCurrentDateAfterFactoringInDateResolution() {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime cachedDate = getCachedDate();
        if (cachedDate == null || !cachedDate.plusNanos(getCurrentDateResolutionNano()).isAfter(now)) {
            cachedDate = now;
            setCachedDate(cachedDate);
        }
        return cachedDate;
    }
}
