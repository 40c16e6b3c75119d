package io.lanrara.common.webhook.event.dto;

/**
 * An entity that a webhook event carries as the payload T.
 */
public interface WebhookEntity<T> {

    T transform();
}
