/*
 * Persists customer notification history through the platform entity manager: a caller gets a new
 * entry from createCustomerNotificationHistory, fills it, then passes it to
 * saveCustomerNotificationServiceHistory.
 */
package io.lanrara.profile.core.dao;

import io.lanrara.common.jpa.PlatformEntityManager;

import org.dalnovan.profile.core.domain.CustomerNotificationHistory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("rcmCustomerNotificationDao")
public class CustomerNotificationDaoImpl implements CustomerNotificationDao {

    @Autowired
    protected PlatformEntityManager em;

    /**
     * Transactional here too: CustomerNotificationServiceImpl.notifyCustomer reaches its own
     * transactional save by a self-call, which bypasses the proxy.
     */
    @Override
    @Transactional("rcmTransactionManager")
    public void saveCustomerNotificationServiceHistory(CustomerNotificationHistory history) {
        // The entry joins the rcmTransactionManager transaction opened by the annotation and is
        // written when that transaction commits.
        em.persist(history);
    }

    @Override
    public CustomerNotificationHistory createCustomerNotificationHistory() {
        return em.create(CustomerNotificationHistory.class);
    }
}
