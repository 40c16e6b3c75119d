package io.lanrara.common.jpa.domain.template;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.Getter;
import lombok.Setter;

/**
 * The last update time of an entity, mapped as {@code updated.updatedAt}.
 */
@Embeddable
@Getter
@Setter
public class UpdatedAudit implements Serializable {

    @Column(name = "UPDATED_AT")
    protected LocalDateTime updatedAt;
}
