/*
 * Declares the callbacks that login extension handlers can implement, for the steps before login,
 * after login and after a failed login. Every callback has a default that does nothing and returns
 * NOT_HANDLED, so an implementation overrides only the steps it needs.
 */
package io.lanrara.profile.web.core.service.login.extension;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;

public interface LoginServiceExtensionHandler extends ExtensionHandler {

    /**
     * The default leaves the credential check to other handlers.
     */
    default ExtensionResultStatusType preLogin(UserDetails principal, String username, String clearTextPassword) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    /**
     * The default adds nothing to the result holder, so the caller keeps its customer.
     */
    default ExtensionResultStatusType postLogin(HttpServletRequest servletRequest, HttpServletResponse servletResponse, Customer customer, ExtensionResultHolder<Customer> resultHolder) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    /**
     * Runs after a failed login; a handler may leave another failure URL in the holder. Default
     * does nothing and returns NOT_HANDLED.
     */
    default ExtensionResultStatusType postProcessAuthenticationFailure(HttpServletRequest servletRequest, HttpServletResponse servletResponse, AuthenticationException exception, String failureUrl, ExtensionResultHolder<String> resultHolder) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    /**
     * A handler that does not override this is treated as active.
     */
    default boolean isEnabled() {
        return true;
    }

}
