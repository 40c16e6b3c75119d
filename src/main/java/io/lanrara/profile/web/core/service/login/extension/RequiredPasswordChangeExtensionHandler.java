/*
 * Login extension handler that checks whether the customer's password is older than a configured
 * period. The check runs whenever the periodic-change property is on, which is its default. An
 * overdue password leads to one of two outcomes, chosen by the force setting: a
 * REQUIRED_CHANGE_PASSWORD login exception stored in the result holder, or a change-password popup
 * marker in the customer's transient properties. The handler returns HANDLED whenever the feature
 * is on, even when no change is due, and NOT_HANDLED otherwise. Unlike the email handler, the
 * forced branch does not return HANDLED_STOP.
 */
package io.lanrara.profile.web.core.service.login.extension;

import com.google.common.collect.ImmutableSet;

import org.dalnovan.common.extension.RegisterExtensionHandler;
import io.lanrara.common.util.LocalDateTimeUtil;
import org.dalnovan.profile.core.domain.CustomerPasswordHistory;
import org.dalnovan.profile.core.service.CustomerPasswordService;
import io.lanrara.profile.web.core.service.exception.CustomerLoginErrorType;
import io.lanrara.profile.web.core.service.exception.CustomerLoginException;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.util.BLCSystemProperty;
import org.dalnovan.profile.core.domain.Customer;

@RegisterExtensionHandler(manager = "rcmLoginServiceExtensionManager", priority = 100)
public class RequiredPasswordChangeExtensionHandler implements LoginServiceExtensionHandler {
    private static final String INFORM_OR_FORCE = "platform.config.profile.customer.change.password.inform.or.force";
    private static final String SHOULD_CHANGE_PASSWORD_PERIODIC = "platform.config.profile.customer.should.change.password.periodic";
    private static final String CHANGE_PASSWORD_PERIOD = "platform.config.profile.customer.change.password.period";
    private static final String CHANGE_PASSWORD_POPUP = "changePasswordPopup";
    @Resource(name = "rcmCustomerPasswordService")
    protected CustomerPasswordService customerPasswordService;


    @Override
    public ExtensionResultStatusType postLogin(HttpServletRequest servletRequest, HttpServletResponse servletResponse, Customer customer, ExtensionResultHolder<Customer> resultHolder) {
        if (shouldChangePasswordPeriodic()) {
            // Evaluates to false for a null customer, a missing password history, or a history
            // with no update time.
            boolean shouldChangePassword = getShouldChangePassword(servletRequest, customer);

            if (shouldChangePassword) {
                // Defaults to false, so the popup is used unless forcing is configured.
                if (getInformOrForce()) {
                    resultHolder.setThrowable(new CustomerLoginException(CustomerLoginErrorType.REQUIRED_CHANGE_PASSWORD));
                } else {
                    // Skip exception and Process with popup
                    customer.getTransientProperties().put("popup", ImmutableSet.of(CHANGE_PASSWORD_POPUP));
                }
            }
            // Returned whether or not a change was required, as long as the feature is enabled.
            return ExtensionResultStatusType.HANDLED;
        }
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    private boolean getInformOrForce() {
        return BLCSystemProperty.resolveBooleanSystemProperty(INFORM_OR_FORCE, false);
    }


    private boolean getShouldChangePassword(HttpServletRequest servletRequest, Customer customer) {
        if (customer != null) {
            CustomerPasswordHistory history = customerPasswordService.findCustomerPasswordHistory(customer);
            if (history != null && history.getUpdatedAt() != null) {
                // True once the last password update is older than the period. The period is
                // passed already converted, for example 129,600 for the default 90 days.
                return LocalDateTimeUtil.hasElapsed(history.getUpdatedAt(), getChangePasswordPeriod());
            }
        }
        return false;
    }

    private boolean shouldChangePasswordPeriodic() {
        // Defaults to true, unlike the other flags here, so the check runs unless it is explicitly
        // disabled.
        return BLCSystemProperty.resolveBooleanSystemProperty(SHOULD_CHANGE_PASSWORD_PERIODIC, true);
    }

    /**
     * Convert configured days into the number of elapsed minutes
     */
    private int getChangePasswordPeriod() {
        // Defaults to 90 days, giving 90 * 24 * 60 = 129,600 minutes. Values above 1,491,308 days
        // overflow int.
        return BLCSystemProperty.resolveIntSystemProperty(CHANGE_PASSWORD_PERIOD, 90) * 24 * 60;
    }
}
