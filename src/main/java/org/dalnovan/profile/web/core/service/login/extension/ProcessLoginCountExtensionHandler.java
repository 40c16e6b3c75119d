/*
 * After a login, increases the customer's stored login count through the customer service. It then
 * returns NOT_HANDLED, so the handler does not mark the login as taken over.
 */
package org.dalnovan.profile.web.core.service.login.extension;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.extension.RegisterExtensionHandler;
import org.dalnovan.profile.core.domain.Customer;
import org.dalnovan.profile.core.service.CustomerService;
import org.springframework.beans.factory.annotation.Autowired;

@RegisterExtensionHandler(manager = "blLoginServiceExtensionManager", priority = 100)
public class ProcessLoginCountExtensionHandler implements LoginServiceExtensionHandler {

    @Autowired
    protected CustomerService customerService;

    @Override
    public ExtensionResultStatusType postLogin(HttpServletRequest servletRequest, HttpServletResponse servletResponse, Customer customer) {
        customerService.increaseLoginCount(customer);
        return ExtensionResultStatusType.NOT_HANDLED;
    }
}
