/*
 * Contract for customer password handling: reading and saving a customer's password history, and
 * building a history entry for an updated customer. It also covers changing a password according
 * to a ChangePasswordType, with validation errors collected in the given BindingResult, and
 * extending a customer's password.
 */
package io.lanrara.profile.core.service;

import io.lanrara.profile.core.domain.CustomerPasswordHistory;
import io.lanrara.profile.core.service.dto.PasswordChangeResultDTO;
import io.lanrara.profile.core.service.type.ChangePasswordType;

import org.dalnovan.common.security.util.PasswordChange;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.validation.BindingResult;

public interface CustomerPasswordService {
    CustomerPasswordHistory findCustomerPasswordHistory(Customer customer);

    CustomerPasswordHistory saveCustomerPasswordHistory(CustomerPasswordHistory customerPasswordHistory);

    PasswordChangeResultDTO changePassword(ChangePasswordType changePasswordType, final Customer customer, final PasswordChange passwordChange, final BindingResult errors);

    CustomerPasswordHistory createPasswordHistory(Customer updatedCustomer);

    void extendPassword(Customer customer);
}
