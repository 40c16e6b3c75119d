package io.lanrara.profile.core.dao;

import org.dalnovan.profile.core.domain.CustomerNotificationHistory;

/**
 * Stores the history of notifications sent to customers.
 */
public interface CustomerNotificationDao {

    void saveCustomerNotificationServiceHistory(CustomerNotificationHistory history);

    /**
     * A new, unsaved history entry.
     */
    CustomerNotificationHistory createCustomerNotificationHistory();
}
