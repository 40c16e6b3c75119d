/*
 * Keeps creation and update times in two embedded objects and fills them through JPA lifecycle
 * callbacks. onCreate sets createdAt once and stamps updatedAt with the same instant, and onUpdate
 * restamps updatedAt on each update. The null checks cover embedded objects that Hibernate loads
 * as null when all their columns are null.
 */
package io.lanrara.common.jpa.domain.template;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Embedded;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

/**
 * Columns behind the template interfaces: creation and update times, set on persist and update.
 */
@MappedSuperclass
public abstract class AbstractAuditableEntity implements Serializable {

    @Embedded
    protected CreatedAudit created = new CreatedAudit();

    @Embedded
    protected UpdatedAudit updated = new UpdatedAudit();

    @PrePersist
    protected void onCreate() {
        LocalDateTime now = LocalDateTime.now();
        if (created == null) {
            created = new CreatedAudit();
        }
        // A creation time set before persisting is kept.
        if (created.getCreatedAt() == null) {
            created.setCreatedAt(now);
        }
        // When createdAt was unset, a new entity starts with updatedAt equal to createdAt, because
        // both use the same now.
        setUpdatedAt(now);
    }

    @PreUpdate
    protected void onUpdate() {
        setUpdatedAt(LocalDateTime.now());
    }

    public LocalDateTime getCreatedAt() {
        return created == null ? null : created.getCreatedAt();
    }

    public LocalDateTime getUpdatedAt() {
        return updated == null ? null : updated.getUpdatedAt();
    }

    public void setUpdatedAt(LocalDateTime updatedAt) {
        if (updated == null) {
            updated = new UpdatedAudit();
        }
        updated.setUpdatedAt(updatedAt);
    }

    /**
     * Falls back to the creation time when no update time is stored.
     */
    public LocalDateTime getLastUpdated() {
        return getUpdatedAt() != null ? getUpdatedAt() : getCreatedAt();
    }
}
