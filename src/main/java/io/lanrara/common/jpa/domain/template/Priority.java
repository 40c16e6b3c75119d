package io.lanrara.common.jpa.domain.template;

/**
 * An entity sorted by its {@code priority}, lowest first; state in {@link AbstractAvailableEntity}.
 */
public interface Priority {
}
