package org.dalnovan.profile.web.core.service.login.extension;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.profile.core.domain.Customer;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * Hooks around customer login. Every method has a default, so a handler overrides only what it
 * needs.
 */
public interface LoginServiceExtensionHandler extends ExtensionHandler {

    default ExtensionResultStatusType preLogin(UserDetails principal, String username, String clearTextPassword) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    /**
     * Default does nothing and returns NOT_HANDLED.
     */
    default ExtensionResultStatusType postLogin(HttpServletRequest servletRequest, HttpServletResponse servletResponse, Customer customer) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    /**
     * Handlers count as enabled unless they override this.
     */
    default boolean isEnabled() {
        return true;
    }

}
