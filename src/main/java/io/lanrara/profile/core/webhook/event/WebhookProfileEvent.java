package io.lanrara.profile.core.webhook.event;

import io.lanrara.profile.core.webhook.event.type.CustomerEndpointType;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;

import org.dalnovan.common.util.ApplicationContextHolder;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.context.ApplicationEvent;

/**
 * A customer webhook event: the endpoint, the customer and any further entities. {@link #raise()}
 * publishes it as a Spring application event; the webhook sender listens for it.
 */
@Getter
public class WebhookProfileEvent extends ApplicationEvent {

    protected final CustomerEndpointType endpointType;

    protected final Customer customer;

    /**
     * Extra entities by name, in the order they were added.
     */
    protected final Map<String, Object> entities = new LinkedHashMap<>();

    protected WebhookProfileEvent(CustomerEndpointType endpointType, Customer customer) {
        super(customer);
        this.endpointType = endpointType;
        this.customer = customer;
    }

    public static WebhookProfileEvent event(CustomerEndpointType endpointType, Customer customer) {
        return new WebhookProfileEvent(endpointType, customer);
    }

    public WebhookProfileEvent addEntity(String name, Object entity) {
        entities.put(name, entity);
        return this;
    }

    public void raise() {
        ApplicationContextHolder.getApplicationContext().publishEvent(this);
    }
}
