package io.lanrara.common.notification.domain.dto;

import io.lanrara.common.notification.service.type.NotificationType;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;

/**
 * One outgoing notification: channel, site, recipient, template alias, endpoint type and the
 * template model. Built fluently; every with/add method returns this message.
 */
@Getter
public class MessageDTO {

    protected NotificationType notificationType;

    protected Long siteDiscriminator;

    protected String recipientName;

    protected String recipient;

    protected String templateAlias;

    protected String endpointType;

    /**
     * Model entries in the order they were added.
     */
    protected Map<String, Object> modelMap = new LinkedHashMap<>();

    public MessageDTO(NotificationType notificationType, Long siteDiscriminator) {
        this.notificationType = notificationType;
        this.siteDiscriminator = siteDiscriminator;
    }

    public MessageDTO withRecipient(String recipient) {
        this.recipient = recipient;
        return this;
    }

    /**
     * Sets the channel together with the recipient's display name and address.
     */
    public MessageDTO withRecipient(NotificationType notificationType, String recipientName, String recipient) {
        this.notificationType = notificationType;
        this.recipientName = recipientName;
        this.recipient = recipient;
        return this;
    }

    public MessageDTO withTemplateAlias(String templateAlias) {
        this.templateAlias = templateAlias;
        return this;
    }

    public MessageDTO withEndpointType(String endpointType) {
        this.endpointType = endpointType;
        return this;
    }

    public MessageDTO addModelMap(String key, Object value) {
        this.modelMap.put(key, value);
        return this;
    }
}
