/*
 * Contract for messaging a customer about an account event over a given notification channel, and
 * for storing the record of each such notification.
 */
package io.lanrara.profile.core.service;

import io.lanrara.common.notification.service.type.NotificationType;

import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerNotificationHistory;
import org.dalnovan.profile.core.service.type.CustomerNotificationType;

public interface CustomerNotificationService {

    void notifyCustomer(Customer customer, CustomerNotificationType customerNotificationType, NotificationType notificationType);

    void saveCustomerNotificationServiceHistory(CustomerNotificationHistory history);

}
