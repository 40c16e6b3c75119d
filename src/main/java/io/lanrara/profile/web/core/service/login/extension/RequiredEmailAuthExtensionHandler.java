/*
 * Login extension handler that enforces email verification after login when the
 * required-email-auth system property is true (its default is false). For a customer who is not
 * registered, the force setting decides the outcome. When set, the handler stores a
 * REQUIRED_EMAIL_AUTH login exception in the result holder and stops the chain. Otherwise it
 * records an email-auth popup marker in the customer's transient properties and returns HANDLED.
 * In every other case it returns NOT_HANDLED.
 */
package io.lanrara.profile.web.core.service.login.extension;

import com.google.common.collect.ImmutableSet;

import org.dalnovan.common.extension.RegisterExtensionHandler;
import io.lanrara.profile.web.core.service.exception.CustomerLoginErrorType;
import io.lanrara.profile.web.core.service.exception.CustomerLoginException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.util.BLCSystemProperty;
import org.dalnovan.profile.core.domain.Customer;

@RegisterExtensionHandler(manager = "rcmLoginServiceExtensionManager", priority = 200)
public class RequiredEmailAuthExtensionHandler implements LoginServiceExtensionHandler {
    private static final String INFORM_OR_FORCE = "platform.config.profile.customer.email.auth.inform.or.force";
    private static final String EMAIL_AUTH_REQUIRED = "platform.config.profile.customer.email.auth.required";
    private static final String EMAIL_AUTH_POPUP = "emailAuthPopup";
    @Override
    public ExtensionResultStatusType postLogin(HttpServletRequest servletRequest, HttpServletResponse servletResponse, Customer customer, ExtensionResultHolder<Customer> resultHolder) {
        // Because of short-circuit evaluation, the customer's registration state is read only when
        // the feature flag is on.
        if (shouldAuthorizationEmailAddress() && !customer.isRegistered()) {
            if (getInformOrForce()) {
                // With the force setting true, the login is rejected through the holder's
                // throwable rather than by throwing.
                resultHolder.setThrowable(new CustomerLoginException(CustomerLoginErrorType.REQUIRED_EMAIL_AUTH));
                return ExtensionResultStatusType.HANDLED_STOP;
            } else {
                // Replaces any earlier value under "popup", such as the set the password-change
                // handler stores under the same key, with a single-element immutable set.
                customer.getTransientProperties().put("popup", ImmutableSet.of(EMAIL_AUTH_POPUP));
                return ExtensionResultStatusType.HANDLED;
            }
        }
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    private boolean shouldAuthorizationEmailAddress() {
        // Off unless configured.
        return BLCSystemProperty.resolveBooleanSystemProperty(EMAIL_AUTH_REQUIRED, false);
    }

    private boolean getInformOrForce() {
        // Defaults to false, which selects the popup rather than the exception.
        return BLCSystemProperty.resolveBooleanSystemProperty(INFORM_OR_FORCE, false);
    }


}
