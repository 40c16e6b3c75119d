package io.lanrara.common.jpa.domain.template;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * An entity with an id and creation and update times; the times come from
 * {@link AbstractAuditableEntity}.
 */
public interface EssentialEntity extends Serializable {

    Long getId();

    void setId(Long id);

    LocalDateTime getUpdatedAt();

    void setUpdatedAt(LocalDateTime updatedAt);

    /**
     * The update time, or the creation time when the entity was never updated.
     */
    LocalDateTime getLastUpdated();
}
