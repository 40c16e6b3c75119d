/*
 * Static helpers that fetch the customer bound to the current web request and reload it through
 * the customer service.
 */
package org.dalnovan.profile.core.service;

import org.dalnovan.common.util.ApplicationContextHolder;
import org.dalnovan.common.web.BroadleafRequestContext;
import org.dalnovan.common.web.BroadleafRequestCustomerResolverImpl;
import org.dalnovan.profile.core.domain.Customer;

public class CustomerUtil {

    public static boolean isCustomerRegistered() {
        Customer customer = getCustomer();
        // Having no current customer counts as not registered.
        return customer != null ? customer.isRegistered() : false;
    }

    /**
     * 현재 고객 정보를 취득한다.
     *
     * @return 현재 고객 정보
     */
    public static Customer getCustomer() {
        // Returns null outside a request context, when there is no web request, or for admin
        // requests; otherwise the resolver's customer is cast to Customer.
        if (BroadleafRequestContext.getBroadleafRequestContext() == null) {
            return null;
        }

        if (BroadleafRequestContext.getBroadleafRequestContext().getWebRequest() == null) {
            return null;
        }

        if (BroadleafRequestContext.getBroadleafRequestContext().isAdmin()) {
            return null;
        }

        return (Customer) BroadleafRequestCustomerResolverImpl.getRequestCustomerResolver().getCustomer();
    }

    /**
     * 현재의 고객정보를 다시 읽어온다.
     *
     * @return 최신 고객 정보
     */
    public static Customer refresh() {
        Customer oldCustomer = getCustomer();
        // A missing or inactive customer is returned as is, with no database read.
        if (oldCustomer == null || !oldCustomer.isActiveUser()) {
            return oldCustomer;
        }
        Customer customer = getCustomerService().readCustomerById(oldCustomer.getId());

        // reset transient info
        customer.resetTransientFields(oldCustomer);

        return customer;
    }

    private static CustomerService getCustomerService() {
        // The bean named blCustomerService is looked up from the application context on every
        // call, since static methods get no injection.
        return (CustomerService) ApplicationContextHolder.getApplicationContext().getBean("blCustomerService");
    }
}
