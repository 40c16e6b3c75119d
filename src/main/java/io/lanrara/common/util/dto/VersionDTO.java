package io.lanrara.common.util.dto;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * The version of a table's contents: row count and latest creation and update times. The string
 * form is the version and changes when any of the three does.
 */
public class VersionDTO implements Serializable {

    private final Long count;

    private final LocalDateTime maxCreatedAt;

    private final LocalDateTime maxUpdatedAt;

    public VersionDTO(Long count, LocalDateTime maxCreatedAt, LocalDateTime maxUpdatedAt) {
        this.count = count;
        this.maxCreatedAt = maxCreatedAt;
        this.maxUpdatedAt = maxUpdatedAt;
    }

    @Override
    public String toString() {
        return count + "_" + maxCreatedAt + "_" + maxUpdatedAt;
    }
}
