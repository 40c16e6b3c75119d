// Stand-in for the platform's webhook sender (README, "Stand-ins"): logs each raised profile webhook event
// instead of calling the endpoint.
package io.lanrara.common.webhook.service;

import io.lanrara.profile.core.webhook.event.WebhookProfileEvent;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * Logs the endpoint type and the payload of each WebhookProfileEvent: the customer's DTO under
 * "customer", then the added entities.
 */
@Component
public class WebhookProfileEventListener {

    private static final Logger log = LoggerFactory.getLogger(WebhookProfileEventListener.class);

    @EventListener
    public void onWebhookProfileEvent(WebhookProfileEvent event) {
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("customer", event.getCustomer().transform());
        payload.putAll(event.getEntities());
        log.info("webhook endpoint={} payload={}", event.getEndpointType().getType(), payload);
    }
}
