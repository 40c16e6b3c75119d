package io.lanrara.common.jpa.domain.template;

/**
 * An entity whose creation audit fields ({@code created.createdAt}) come from
 * {@link AbstractAuditableEntity}.
 */
public interface AuditCreated {
}
