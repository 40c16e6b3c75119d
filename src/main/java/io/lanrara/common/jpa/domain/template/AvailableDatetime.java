package io.lanrara.common.jpa.domain.template;

import java.time.LocalDateTime;

/**
 * An entity available from {@code availableAt} until {@code availableUntil}; state in
 * {@link AbstractAvailableEntity}.
 */
public interface AvailableDatetime {

    LocalDateTime getAvailableAt();

    LocalDateTime getAvailableUntil();

    boolean isAvailableNow();
}
