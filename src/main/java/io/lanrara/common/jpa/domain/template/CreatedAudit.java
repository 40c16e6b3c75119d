package io.lanrara.common.jpa.domain.template;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.Getter;
import lombok.Setter;

/**
 * The creation time of an entity, mapped as {@code created.createdAt}.
 */
@Embeddable
@Getter
@Setter
public class CreatedAudit implements Serializable {

    @Column(name = "CREATED_AT")
    protected LocalDateTime createdAt;
}
