/*
 * Declares the hooks that customer dormancy extension handlers can implement to take part in
 * turning a customer's dormancy on or off, working on a result holder that wraps a Customer.
 */
package org.dalnovan.profile.core.service.extension;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.profile.core.domain.Customer;

public interface CustomerDormancyExtensionHandler extends ExtensionHandler {

    /**
     * Returns NOT_HANDLED unless a handler overrides it, so an implementer only writes the hooks
     * it needs.
     */
    default ExtensionResultStatusType activateCustomerDormancy(ExtensionResultHolder<Customer> erh) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    default ExtensionResultStatusType deactivateCustomerDormancy(ExtensionResultHolder<Customer> erh) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    @Override
    default boolean isEnabled() {
        return true;
    }
}
