package io.lanrara.common.jpa.domain.template;

/**
 * An entity known to another system under an id of its own.
 */
public interface ExternalId {

    String getExternalId();
}
