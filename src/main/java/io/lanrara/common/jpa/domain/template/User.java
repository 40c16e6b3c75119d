package io.lanrara.common.jpa.domain.template;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * A user account entity with creation and update times.
 */
public interface User extends Serializable {

    Long getId();

    LocalDateTime getCreatedAt();

    LocalDateTime getUpdatedAt();
}
