package io.lanrara.common.jpa.domain.template;

/**
 * An entity that is archived or deactivated instead of deleted; state in
 * {@link AbstractSoftDeleteEntity}.
 */
public interface SoftDelete {

    boolean isActive();
}
