package org.dalnovan.profile.web.core;

import org.dalnovan.common.web.BroadleafRequestCustomerResolverImpl;
import org.dalnovan.profile.core.domain.Customer;

/**
 * The customer of the current request, set by the CustomerStateRequestProcessor.
 */
public class CustomerState {

    /**
     * The customer of the current request, or null (no request, or nobody logged in).
     */
    public static Customer getCustomer() {
        return (Customer) BroadleafRequestCustomerResolverImpl.getRequestCustomerResolver().getCustomer();
    }

    public static void setCustomer(Customer customer) {
        BroadleafRequestCustomerResolverImpl.getRequestCustomerResolver().setCustomer(customer);
    }

}
