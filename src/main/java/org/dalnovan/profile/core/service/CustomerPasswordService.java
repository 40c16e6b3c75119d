/*
 * Contract for changing customer passwords and for the password history those changes are checked
 * against; getCustomerPasswordHistoryCount takes an already encoded password.
 */
package org.dalnovan.profile.core.service;

import org.dalnovan.common.exception.ServiceException;
import org.dalnovan.common.security.util.PasswordChange;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.domain.CustomerPasswordHistory;

public interface CustomerPasswordService {

    CustomerPasswordHistory findCustomerPasswordHistory(final Customer customer);

    void saveCustomerPasswordHistory(final CustomerPasswordHistory history);

    void changePassword(Customer customer, PasswordChange pc) throws ServiceException;

    Integer getCustomerPasswordHistoryCount(final Customer customer, final String encodedPassword);
}
