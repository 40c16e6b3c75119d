/*
 * Runs for each request, looks up the logged-in customer through the customer service and stores
 * the result in CustomerState. It has to run before CustomerLoginRequestProcessor.process, which
 * reads the customer from CustomerState.
 */
package org.dalnovan.profile.web.core.security;

import javax.annotation.Resource;

import org.dalnovan.common.web.AbstractBroadleafWebRequestProcessor;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.CustomerService;
import org.dalnovan.profile.web.core.CustomerState;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.WebRequest;

/**
 * Resolves the logged-in customer (principal name = username) and makes it the customer of the
 * request; anonymous requests get none.
 */
@Component("blCustomerStateRequestProcessor")
public class CustomerStateRequestProcessor extends AbstractBroadleafWebRequestProcessor {

    @Resource(name = "blCustomerService")
    protected CustomerService customerService;

    @Override
    public void process(WebRequest request) {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        Customer customer = null;
        // Also requires isAuthenticated, which the login processor's own test does not, so an
        // authentication marked unauthenticated yields no customer here.
        if (authentication != null && authentication.isAuthenticated()
                && !(authentication instanceof AnonymousAuthenticationToken)) {
            customer = customerService.readCustomerByUsername(authentication.getName());
        }
        // Set on every path, null included, so the customer is always overwritten for this
        // request.
        CustomerState.setCustomer(customer);
    }

}
