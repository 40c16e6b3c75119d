/*
 * Contract for the dormancy lifecycle of customer accounts: finding the customer ids due for a
 * dormancy stage, and activating, deactivating or withdrawing a customer.
 */
package io.lanrara.profile.core.service;

import io.lanrara.profile.core.service.type.CustomerDormancyType;

import java.util.List;

import org.dalnovan.common.exception.ServiceException;
import org.dalnovan.profile.core.domain.Customer;

public interface CustomerDormancyService {

    List<Long> getDormancyCustomerIds(CustomerDormancyType type);

    void activateCustomer(Customer customer) throws ServiceException;

    void deactivateCustomer(Customer customer) throws ServiceException;

    void withDrawalCustomer(Customer customer);

}
