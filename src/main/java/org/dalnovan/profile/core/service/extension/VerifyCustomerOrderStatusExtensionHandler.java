/*
 * Handler registered on rcmCustomerExtensionManager at priority 100 that joins only the withdrawal
 * verification hook.
 */
package org.dalnovan.profile.core.service.extension;

import org.dalnovan.common.extension.ExtensionResultHolder;
import org.dalnovan.common.extension.ExtensionResultStatusType;
import org.dalnovan.common.extension.RegisterExtensionHandler;
import org.dalnovan.profile.core.domain.Customer;

@RegisterExtensionHandler(manager = "rcmCustomerExtensionManager", priority = 100)
public class VerifyCustomerOrderStatusExtensionHandler implements CustomerExtensionHandler {

    @Override
    public ExtensionResultStatusType verifyCustomerWithdrawalProcess(ExtensionResultHolder<Customer> erh) {
        try {
            Customer result = erh.getResult();
        } catch (Exception e) {
            erh.setThrowable(e);
        }
        return ExtensionResultStatusType.NOT_HANDLED;
    }
}
