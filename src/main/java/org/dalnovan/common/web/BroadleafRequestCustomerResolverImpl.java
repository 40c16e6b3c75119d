package org.dalnovan.common.web;

import org.springframework.web.context.request.WebRequest;

/**
 * Keeps the customer of the current request as a request attribute of the thread-bound
 * {@link BroadleafRequestContext}.
 */
public class BroadleafRequestCustomerResolverImpl {

    protected static final String CUSTOMER_REQUEST_ATTRIBUTE = "customer";

    private static final BroadleafRequestCustomerResolverImpl RESOLVER = new BroadleafRequestCustomerResolverImpl();

    public static BroadleafRequestCustomerResolverImpl getRequestCustomerResolver() {
        return RESOLVER;
    }

    /**
     * The customer of the current request, or null outside a request or when none is set.
     */
    public Object getCustomer() {
        WebRequest request = getWebRequest();
        return request == null ? null : request.getAttribute(CUSTOMER_REQUEST_ATTRIBUTE, WebRequest.SCOPE_REQUEST);
    }

    /**
     * Sets (or, with null, clears) the customer of the current request; no-op outside a request.
     */
    public void setCustomer(Object customer) {
        WebRequest request = getWebRequest();
        if (request == null) {
            return;
        }
        if (customer == null) {
            request.removeAttribute(CUSTOMER_REQUEST_ATTRIBUTE, WebRequest.SCOPE_REQUEST);
        } else {
            request.setAttribute(CUSTOMER_REQUEST_ATTRIBUTE, customer, WebRequest.SCOPE_REQUEST);
        }
    }

    protected WebRequest getWebRequest() {
        BroadleafRequestContext brc = BroadleafRequestContext.getBroadleafRequestContext();
        return brc == null ? null : brc.getWebRequest();
    }

}
