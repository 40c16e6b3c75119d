/*
 * Declares the customer lifecycle hooks a handler can join: accumulated order calculation, steps
 * before and after an enhanced registration or update, and a check plus a follow-up step for
 * withdrawal. Each hook takes a result holder wrapping a Customer and reports a status. Handlers
 * are bound to the matching manager by name, as VerifyCustomerOrderStatusExtensionHandler does
 * with rcmCustomerExtensionManager.
 */
package org.dalnovan.profile.core.service.extension;

import org.dalnovan.common.extension.ExtensionHandler;
import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.profile.core.domain.Customer;

public interface CustomerExtensionHandler extends ExtensionHandler {

    /**
     * Every hook in this interface defaults to NOT_HANDLED, so a handler that overrides one hook
     * leaves the others inert.
     */
    default ExtensionResultStatusType calculateAccumulatedOrder(ExtensionResultHolder<Customer> erh) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    default ExtensionResultStatusType preEnhancedCustomerRegisterProcess(ExtensionResultHolder<Customer> erh) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    default ExtensionResultStatusType postEnhancedCustomerRegisterProcess(ExtensionResultHolder<Customer> erh) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    default ExtensionResultStatusType preEnhancedCustomerUpdateProcess(ExtensionResultHolder<Customer> erh) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    default ExtensionResultStatusType postEnhancedCustomerUpdateProcess(ExtensionResultHolder<Customer> erh) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    default ExtensionResultStatusType verifyCustomerWithdrawalProcess(ExtensionResultHolder<Customer> erh) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    default ExtensionResultStatusType postCustomerWithdrawalProcess(ExtensionResultHolder<Customer> erh) {
        return ExtensionResultStatusType.NOT_HANDLED;
    }

    /**
     * Defaults to enabled, so a handler only has to override this to switch itself off.
     */
    @Override
    default boolean isEnabled() {
        return true;
    }
}
