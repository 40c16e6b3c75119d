/*
 * Declares reads and writes of customer password history: the latest entry, saving a new one, and
 * counting entries that match an encoded password.
 */
package org.dalnovan.profile.core.dao;

import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerPasswordHistory;

public interface CustomerPasswordDao {
    
    CustomerPasswordHistory findCustomerPasswordHistory(Customer customer);
    
    void saveCustomerPasswordHistory(CustomerPasswordHistory passwordHistory);
    
    Integer getCustomerPasswordHistoryCount(Customer customer, String encodedPassword);

}
