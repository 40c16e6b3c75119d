package org.dalnovan.profile.core.service;

import io.lanrara.common.jpa.domain.type.LoginUsernameType;
import io.lanrara.profile.core.domain.CustomerAgreement;
import io.lanrara.profile.core.domain.CustomerReceiveAgreement;

import org.dalnovan.common.exception.ServiceException;
import org.dalnovan.common.security.util.PasswordChange;
import org.dalnovan.profile.core.domain.Customer;

/**
 * Reads and saves customers and encodes their passwords.
 */
public interface CustomerService {

    /**
     * Merges the customer. A set unencoded password is encoded into the password first and then
     * cleared. Returns the merged instance, carrying the argument's transient state.
     */
    Customer saveCustomer(Customer customer);

    Customer readCustomerById(Long id);

    /**
     * @return the customer with this username, or null
     */
    Customer readCustomerByUsername(String username);

    /**
     * Deterministic: the same input always gives the same output, so encoded passwords can be
     * compared. Null stays null.
     */
    String encodePassword(String rawPassword);

    /**
     * Stores the encoded new password on the customer named by the change's username and records
     * it in the customer's password history. No checks are made here (see CustomerPasswordService).
     *
     * @throws ServiceException if no customer has that username
     */
    Customer changePassword(PasswordChange passwordChange) throws ServiceException;

    /**
     * A new, unsaved agreement.
     */
    CustomerAgreement createCustomerAgreement();

    /**
     * A new, unsaved receive agreement.
     */
    CustomerReceiveAgreement createCustomerReceiveAgreement();

    /**
     * Which customer value serves as the login username, from the setting
     * platform.config.profile.customer.login.username.type (default EMAIL_ADDRESS).
     */
    LoginUsernameType getLoginUserNameType();
}
