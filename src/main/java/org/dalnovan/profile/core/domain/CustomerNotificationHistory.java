/*
 * Records one notification sent to a customer. It holds the customer, a customer-specific type and
 * a general NotificationType, the template alias, and whether and when the notification was sent
 * and received.
 */
package org.dalnovan.profile.core.domain;

import io.lanrara.common.jpa.domain.template.Historical;
import io.lanrara.common.notification.service.type.NotificationType;

import java.time.LocalDateTime;

import org.dalnovan.profile.core.service.type.CustomerNotificationType;

public interface CustomerNotificationHistory extends Historical {

    Long getId();

    void setId(final Long customerNotificationHistoryId);

    Customer getCustomer();

    void setCustomer(final Customer customer);

    CustomerNotificationType getCustomerNotificationType();

    void setCustomerNotificationType(CustomerNotificationType customerNotificationType);

    String getTemplateAlias();

    void setTemplateAlias(final String templateAlias);

    /**
     * Both status accessors return boxed Booleans; the entity implementation reports a stored null
     * as false.
     */
    Boolean isSent();

    void setSent(final Boolean sent);

    Boolean isReceived();

    void setReceived(final Boolean received);

    LocalDateTime getReceivedAt();

    void setReceivedAt(final LocalDateTime receivedAt);

    void setNotificationType(NotificationType notificationType);

    NotificationType getNotificationType();

}
