package io.lanrara.common.jpa.domain.template;

import java.io.Serializable;

/**
 * A history row; its creation time ({@code created.createdAt}) comes from
 * {@link AbstractAuditableEntity}.
 */
public interface Historical extends Serializable {
}
