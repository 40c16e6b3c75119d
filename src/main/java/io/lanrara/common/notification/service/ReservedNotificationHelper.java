package io.lanrara.common.notification.service;

import io.lanrara.common.notification.domain.dto.MessageDTO;
import io.lanrara.common.notification.service.type.NotificationTemplateType;
import io.lanrara.common.notification.service.type.NotificationType;
import io.lanrara.profile.core.service.dto.CustomerDTO;

import java.util.Map;
import java.util.concurrent.Future;

import org.apache.commons.lang3.StringUtils;
import org.dalnovan.common.util.ApplicationContextHolder;

/**
 * Sends the platform's reserved customer notifications by email through the {@code rcmNotifyService}
 * bean. The template alias is "email_" plus the lower-case template type, e.g.
 * "email_customer_login_failed".
 */
public final class ReservedNotificationHelper {

    private ReservedNotificationHelper() {
    }

    /**
     * @param recipient a non-blank value replaces the customer's email address as the recipient
     * @param vars template model entries; the customer is added under "customer"
     */
    public static Future<Boolean> sendToCustomer(NotificationTemplateType templateType, CustomerDTO customer, String recipient, Map<String, Object> vars) {
        MessageDTO messageDTO = new MessageDTO(NotificationType.EMAIL, customer.getSiteDiscriminator())
                .withRecipient(NotificationType.EMAIL, customer.getFullName(),
                        StringUtils.isNotBlank(recipient) ? recipient : customer.getEmailAddress())
                .withTemplateAlias(NotificationType.EMAIL.getType().toLowerCase() + "_" + templateType.getType().toLowerCase());
        for (Map.Entry<String, Object> entry : vars.entrySet()) {
            messageDTO.addModelMap(entry.getKey(), entry.getValue());
        }
        messageDTO.addModelMap("customer", customer);

        NotifyService notifyService = ApplicationContextHolder.getApplicationContext().getBean("rcmNotifyService", NotifyService.class);
        return notifyService.notify(messageDTO);
    }
}
