package io.lanrara.common.jpa.domain.template;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import org.apache.commons.lang3.BooleanUtils;

import lombok.Getter;
import lombok.Setter;

/**
 * Adds the soft-delete state: an entity is active unless archived is true or active is false.
 */
@MappedSuperclass
@Getter
@Setter
public abstract class AbstractSoftDeleteEntity extends AbstractAuditableEntity {

    @Column(name = "ARCHIVED")
    protected Boolean archived;

    @Column(name = "ACTIVE")
    protected Boolean active;

    public boolean isActive() {
        return !BooleanUtils.isTrue(archived) && !BooleanUtils.isFalse(active);
    }
}
