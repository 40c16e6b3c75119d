package io.lanrara.common.jpa.domain.template;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

/**
 * Adds the availability window (availableAt inclusive, availableUntil exclusive, a null bound
 * open) and the priority, lowest first.
 */
@MappedSuperclass
@Getter
@Setter
public abstract class AbstractAvailableEntity extends AbstractSoftDeleteEntity {

    @Column(name = "AVAILABLE_AT")
    protected LocalDateTime availableAt;

    @Column(name = "AVAILABLE_UNTIL")
    protected LocalDateTime availableUntil;

    @Column(name = "PRIORITY")
    protected Integer priority;

    public boolean isAvailableNow() {
        LocalDateTime now = LocalDateTime.now();
        return (availableAt == null || !availableAt.isAfter(now))
                && (availableUntil == null || availableUntil.isAfter(now));
    }
}
