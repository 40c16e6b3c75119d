package org.dalnovan.profile.core.service;

import io.lanrara.common.web.response.Paging;

import java.util.List;

import org.dalnovan.profile.core.domain.CustomerAddress;

/**
 * Reads a customer's active addresses: those neither archived nor deactivated.
 */
public interface CustomerAddressService {

    /**
     * One page of the customer's active addresses, oldest first.
     */
    List<CustomerAddress> readActiveCustomerAddressesByCustomerId(Long customerId, Paging paging);

    Integer countActiveCustomerAddressesByCustomerId(Long customerId);
}
